package com.zalvenex.foreign.sdk.tools;

import java.lang.reflect.Field;

/**
 * Small reflection helper: walks private fields by name. A missing field or a null along the way
 * gives null instead of an exception.
 */
public class Reflect {

    private final Object object;

    private Reflect(Object object) {
        this.object = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    /**
     * Wraps the value of the named field.
     */
    public Reflect field(String name) {
        // A missing field wraps null, so chained field calls keep giving null instead of throwing.
        return new Reflect(get(name));
    }

    /**
     * Value of the named field, declared on the object's class or a superclass.
     */
    public <T> T get(String name) {
        if (object == null) {
            return null;
        }
        // The first class that declares the name wins, so a subclass field hides a same-named
        // superclass field.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked, so a wrong T fails only where the caller uses the value.
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
