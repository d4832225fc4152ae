/*
 * Keeps one static context, preferring the application context and keeping the given one when it
 * is null or returns none.
 */
package com.zalvenex.foreign.sdk.tools.kiss;

import android.content.Context;

/**
 * Holds the application context for the kiss utilities.
 */
public class KissTools {

    private static Context applicationContext;

    public static void setContext(Context context) {
        applicationContext = context == null || context.getApplicationContext() == null
                ? context : context.getApplicationContext();
    }

    /**
     * Null until setContext runs.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
