/*
 * Each call reopens the preferences file by name, and writes use commit, so they are on disk when
 * the method returns; the boolean result is dropped.
 */
package com.zalvenex.foreign.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Login history: login time (yyyyMMddHHmmss) to account name, in its own preferences file.
 */
public class HistoryUserUtils {

    private static final String FILE_NAME = "robust_foreign_history_user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Map<String, ?> getAll(Context context) {
        return prefs(context).getAll();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static void put(Context context, String key, String value) {
        // A key already present has its account name replaced.
        prefs(context).edit().putString(key, value).commit();
    }
}
