/*
 * A static wrapper over one private SharedPreferences file opened by init; every other method goes
 * through prefs(), which throws until init has run. All writes share one edit path that picks the
 * typed setter from the value's runtime type, with null meaning remove, and end in apply (put,
 * putA) or commit (putC). Doubles are kept as raw long bits and string lists as Gson JSON, so they
 * must be read back with getDouble and getListOfStrings.
 */
package com.telnovo.labz.utils.java_utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The SDK's key-value store: one SharedPreferences file, named by the host app through
 * TestmLabz.with(..., prefName), set up by init() before any other call.
 */
public class ShPref {

    private static final String DEFAULT_FILE = "testm_labz_prefs";
    private static SharedPreferences prefs;
    private static int version;

    /**
     * Opens the store. An empty or null name falls back to the SDK's own file; version tags the
     * layout of the stored values.
     */
    public static void init(Context context, int version, String prefName) {
        String name = prefName == null || prefName.isEmpty() ? DEFAULT_FILE : prefName;
        // The application context keeps the static field from pointing at an activity passed in.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        ShPref.version = version;
    }

    public static int getVersion() {
        return version;
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            // Every read and write fails fast here when init has not run.
            throw new IllegalStateException("ShPref.init was not called");
        }
        return prefs;
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    /** Stores a value by its type; null removes the key. Written in the background. */
    public static void put(String key, Object value) {
        edit(key, value).apply();
    }

    /** Same as put, written in the background (apply). */
    public static void putA(String key, Object value) {
        put(key, value);
    }

    /** Same as put, written at once (commit). */
    public static boolean putC(String key, Object value) {
        // commit writes synchronously and returns whether the write succeeded, unlike apply.
        return edit(key, value).commit();
    }

    public static void putList(String key, List<String> list) {
        // The list is stored as a JSON string, e.g. ["a","b"]; a null list removes the key.
        put(key, list == null ? null : new Gson().toJson(list));
    }

    @SuppressWarnings("unchecked")
    private static SharedPreferences.Editor edit(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // SharedPreferences has no double type, so the raw bits go in as a long, which
            // getDouble turns back into a double.
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type, Strings included, is stored as its toString text.
            editor.putString(key, value.toString());
        }
        return editor;
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        // Reading through getAll turns any stored type into text, so an int stored as 5 reads back
        // as "5" instead of failing a string cast.
        Object value = prefs().getAll().get(key);
        return value == null ? defValue : value.toString();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public static float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public static double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    public static double getDouble(String key, double defValue) {
        if (!prefs().contains(key)) return defValue;
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToRawLongBits(defValue)));
    }

    public static List<String> getListOfStrings(String key) {
        String json = getString(key);
        // A missing key yields a new empty list rather than null.
        if (json == null) return new ArrayList<>();
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
        // Gson returns null for the JSON text null, which also becomes an empty list.
        return list == null ? new ArrayList<>() : list;
    }
}
