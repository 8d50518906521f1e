package abbi.io.abbisdk.providers;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.Map;

public class MultiprocessPerferencesProvider extends ContentProvider {
    /**
     * authority, baseUri and uriMatcher are static and set together by initUris.
     */
    public static String authority;
    public static Uri baseUri;
    private static String cachedAuthority;
    private static UriMatcher uriMatcher;

    public static String getAuthority(Context context) {
        // Cached after the first call, so the package name of the first context passed in is the
        // one used.
        if (cachedAuthority == null) {
            cachedAuthority = context.getPackageName() + ".abbi.io.abbisdk.providers";
        }

        return cachedAuthority;
    }

    public static MultiprocessPerferencesProvider.PreferencesReader preferencesReader(Context context) {
        return new MultiprocessPerferencesProvider.PreferencesReader(context);
    }

    private static final Uri buildUri(Context context, String key, String type) {
        if (baseUri == null) {
            initUris(context);
        }

        return baseUri.buildUpon().appendPath(key).appendPath(type).build();
    }

    /**
     * Reads column 0 of the first row and closes the cursor. A null cursor or an empty one, which
     * means the key is absent, yields defaultValue.
     */
    private static String readFirstString(Cursor cursor, String defaultValue) {
        String value = defaultValue;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }

            cursor.close();
        }

        return value;
    }

    private static void initUris(Context context) {
        authority = getAuthority(context);
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI(authority, "*/*", 65536);
        baseUri = Uri.parse("content://" + authority);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch(uriMatcher.match(uri)) {
            case 65536:
                // Clears every preference whatever the path names. commit writes synchronously,
                // and the method returns 0 rather than a count of rows.
                PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).edit().clear().commit();
                return 0;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd." + authority + ".item";
    }

    @Override
    @SuppressLint({"NewApi"})
    public Uri insert(Uri uri, ContentValues values) {
        switch(uriMatcher.match(uri)) {
            case 65536:
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext()).edit();
                Iterator<Map.Entry<String, Object>> entries = values.valueSet().iterator();

                // The outer loop runs once: it returns as soon as the inner loop has drained the
                // entries.
                while(true) {
                    while(entries.hasNext()) {
                        Map.Entry<String, Object> e = entries.next();
                        Object value = e.getValue();
                        String key = e.getKey();
                        // A null value removes the key instead of storing anything.
                        if (value == null) {
                            editor.remove(key);
                        } else if (value instanceof String) {
                            editor.putString(key, (String)value);
                        } else if (value instanceof Boolean) {
                            editor.putBoolean(key, (Boolean)value);
                        } else if (value instanceof Long) {
                            editor.putLong(key, (Long)value);
                        } else if (value instanceof Integer) {
                            editor.putInt(key, (Integer)value);
                        } else {
                            // Any other type, such as Double, throws before apply runs, so none of
                            // the entries from this call are written.
                            if (!(value instanceof Float)) {
                                throw new IllegalArgumentException("Unsupported type " + uri);
                            }

                            editor.putFloat(key, (Float)value);
                        }
                    }

                    // apply updates the in-memory preferences at once and writes to disk
                    // asynchronously. The method returns null instead of a row URI.
                    editor.apply();
                    return null;
                }
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // Skips initialisation if a client-side buildUri in the same process has already run it.
        if (uriMatcher == null) {
            initUris(this.getContext());
        }

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch(uriMatcher.match(uri)) {
            case 65536:
                // The first path segment is the preference key and the second is the type name.
                String key = (String)uri.getPathSegments().get(0);
                String type = (String)uri.getPathSegments().get(1);
                // The column is named after the key. The cursor stays empty when the key is
                // absent, and readFirstString then returns the caller's default.
                MatrixCursor cursor = new MatrixCursor(new String[]{key});
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getContext().getApplicationContext());
                if (sharedPreferences.contains(key)) {
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    Object value;
                    if ("string".equals(type)) {
                        value = sharedPreferences.getString(key, null);
                    } else if ("boolean".equals(type)) {
                        // Booleans are returned as 1 or 0.
                        value = sharedPreferences.getBoolean(key, false) ? 1 : 0;
                    } else if ("long".equals(type)) {
                        value = sharedPreferences.getLong(key, 0L);
                    } else if ("integer".equals(type)) {
                        value = sharedPreferences.getInt(key, 0);
                    } else {
                        // An unknown type throws only when the key exists. For an absent key, the
                        // empty cursor is returned before the type is checked.
                        if (!"float".equals(type)) {
                            throw new IllegalArgumentException("Unsupported type " + uri);
                        }

                        value = sharedPreferences.getFloat(key, 0.0F);
                    }

                    builder.add(value);
                }

                return cursor;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Writes go through insert instead.
        throw new UnsupportedOperationException();
    }

    public static class PreferencesEditor {
        Context context;
        /**
         * Collects puts so that save() sends them all in one insert.
         */
        private ContentValues values = new ContentValues();

        private PreferencesEditor(Context context) {
            this.context = context;
        }

        public MultiprocessPerferencesProvider.PreferencesEditor putString(String key, String value) {
            this.values.put(key, value);
            return this;
        }

        public void save() {
            // The segments "key" and "type" only have to match the two-segment pattern. Insert
            // reads keys from the ContentValues and ignores the path.
            this.context.getContentResolver().insert(MultiprocessPerferencesProvider.buildUri(this.context, "key", "type"), this.values);
        }

        public void remove() {
            // Clears all preferences, not only those put into this editor.
            this.context.getContentResolver().delete(MultiprocessPerferencesProvider.buildUri(this.context, "key", "type"), null, null);
        }
    }

    public static class PreferencesReader {
        private Context context;

        private PreferencesReader(Context context) {
            this.context = context;
        }

        public MultiprocessPerferencesProvider.PreferencesEditor edit() {
            return new MultiprocessPerferencesProvider.PreferencesEditor(this.context);
        }

        public String getString(String key, String defaultValue) {
            // Queries the key as type "string". If the key is absent, the default is returned.
            return MultiprocessPerferencesProvider.readFirstString(this.context.getContentResolver().query(MultiprocessPerferencesProvider.buildUri(this.context, key, "string"), null, null, null, null), defaultValue);
        }
    }
}
