/*
 * Stand-in for blankj utilcode's ActivityUtils (1.x): starts an activity from the application
 * context given to Utils.init.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Starts clz in a new task (the context is the application) with the given extras.
     */
    public static void startActivity(Bundle extras, Class<?> clz) {
        Context context = Utils.getApp();
        Intent intent = new Intent(context, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
