/*
 * Stand-in for blankj utilcode's Utils (1.x, android.support era): keeps the application that the
 * other stand-in utils start activities from.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

public final class Utils {

    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    /**
     * The application given to init; throws when init has not run yet.
     */
    static Context getApp() {
        if (app == null) {
            throw new IllegalStateException("Utils.init(Application) has not been called");
        }
        return app;
    }
}
