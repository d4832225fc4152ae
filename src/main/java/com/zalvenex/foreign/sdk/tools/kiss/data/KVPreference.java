package com.zalvenex.foreign.sdk.tools.kiss.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Key-value store in the SDK's own SharedPreferences file, apart from the app's default one.
 */
public class KVPreference implements KVDataSet {

    private static final String FILE_NAME = "robust_foreign_kv";

    private final Context context;
    private final SharedPreferences prefs;

    public KVPreference(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app.
        this.prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value as text, null when the key is absent.
     */
    @Override
    public String get(String key) {
        // Reads through getAll, so values stored with another type come back as text, e.g. a
        // setBoolean true gives "true".
        Object value = prefs.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public boolean set(String key, String value) {
        // commit writes synchronously and returns whether the write reached disk.
        return prefs.edit().putString(key, value).commit();
    }

    @Override
    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    @Override
    public boolean clear() {
        return prefs.edit().clear().commit();
    }

    /**
     * Empties the store and deletes its file where the system allows it.
     */
    @Override
    public boolean delete() {
        boolean cleared = clear();
        // deleteSharedPreferences exists only from API 24; below that the emptied file remains.
        if (Build.VERSION.SDK_INT >= 24) {
            return context.deleteSharedPreferences(FILE_NAME);
        }
        return cleared;
    }

    /**
     * False when the key is absent.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean setBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }
}
