/*
 * Stand-in for Fabric: with registers the kits (the first of each class stays, as Fabric starts
 * once); getKit returns the registered one.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

    private static final Map<Class<?>, Kit> KITS = new HashMap<>();

    private Fabric() {
    }

    /**
     * context is ignored here, while the real Fabric throws on a null Context.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            if (!KITS.containsKey(kit.getClass())) {
                KITS.put(kit.getClass(), kit);
            }
        }
        return new Fabric();
    }

    /**
     * The kit of that class given to with, or null.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        return kitClass.cast(KITS.get(kitClass));
    }
}
