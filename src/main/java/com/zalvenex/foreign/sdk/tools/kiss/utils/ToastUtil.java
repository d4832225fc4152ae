package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.widget.Toast;

import com.zalvenex.foreign.sdk.tools.kiss.KissTools;

public class ToastUtil {

    /** A short toast on the application context. */
    public static void show(String msg) {
        // Uses the application context, so the toast holds on to no activity.
        Toast.makeText(KissTools.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
