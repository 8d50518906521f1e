/*
 * Every call fetches the default shared preferences through ApplicationStarter.instance, so none
 * may run before the Application's onCreate has set it. The typed getters pass through the
 * overloaded get methods; put picks the typed writer from the value's runtime type and stores a
 * double, or any other type not listed, as its text.
 */
package com.telnovo.app.helpers.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telnovo.app.main.ApplicationStarter;

/**
 * Reads and writes the app's values in the default shared preferences (the file that the settings
 * screen writes too). A double is kept as its text, since the preferences have no double type.
 */
public class PrefsHelper {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationStarter.instance);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static long get(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public static String getString(String key) {
        // Returns null when the key is absent.
        return get(key, (String) null);
    }

    public static int getInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public static int getInt(String key) {
        // An absent key reads as 0.
        return get(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        return get(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return get(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return get(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public static double getDouble(String key, double defaultValue) {
        String text = prefs().getString(key, null);
        // Reads the text that put stores for a Double: put 2.5 stores "2.5" and this returns 2.5.
        // Text that is not a number throws NumberFormatException.
        return text == null ? defaultValue : Double.parseDouble(text);
    }

    /** Stores a String, Integer, Long, Boolean, Float or Double; null removes the key. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings, Doubles and any other objects are stored as toString text, which getDouble
            // later parses.
            editor.putString(key, value.toString());
        }
        // apply changes the in-memory values at once and writes the file in the background, so an
        // immediate read sees the new value.
        editor.apply();
    }
}
