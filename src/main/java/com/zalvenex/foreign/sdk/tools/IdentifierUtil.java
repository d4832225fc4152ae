package com.zalvenex.foreign.sdk.tools;

import android.content.Context;

/**
 * Looks resources up by name in the package of the context given to init, so the SDK works with
 * the host's merged resources.
 */
public class IdentifierUtil {

    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context when there is one, so a passed Activity is not held by
        // this static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * 0 when the resource does not exist or init has not run.
     */
    private static int getIdentifier(String name, String type) {
        if (context == null) {
            return 0;
        }
        // Looks in the host's package, so the SDK's resources must be merged into the app. A
        // missing name gives 0, which Android treats as no resource.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static int getAnimId(String name) {
        return getIdentifier(name, "anim");
    }
}
