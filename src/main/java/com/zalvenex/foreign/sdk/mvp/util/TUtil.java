package com.zalvenex.foreign.sdk.mvp.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments of an object's direct generic superclass.
 */
public class TUtil {

    /**
     * Type arguments of the direct superclass; an empty array when the superclass is raw.
     */
    public static Type[] getSuperTypes(Object o) {
        // Only the direct superclass is read. A class two levels below the generic base sees its
        // intermediate class instead, and a raw one gives an empty array.
        Type superType = o.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments();
        }
        return new Type[0];
    }

    /**
     * Class of the i-th type argument of the direct superclass, or null when there is none.
     */
    public static <T> Class<T> getTClass(Object o, int i) {
        Type[] types = getSuperTypes(o);
        if (i < 0 || i >= types.length) {
            return null;
        }
        Type type = types[i];
        if (type instanceof ParameterizedType) {
            // For an argument such as List<String>, the raw List class is used.
            type = ((ParameterizedType) type).getRawType();
        }
        // Type variables and wildcards are not a Class, so they give null.
        return type instanceof Class ? (Class<T>) type : null;
    }

    /**
     * New instance of the i-th type argument, made with its no-arg constructor; null on failure.
     */
    public static <T> T getT(Object o, int i) {
        try {
            Class<T> clazz = getTClass(o, i);
            if (clazz == null) {
                return null;
            }
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            // setAccessible lets a private no-arg constructor be used too.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            // A missing constructor or one that throws is printed here, and null is returned.
            e.printStackTrace();
        }
        return null;
    }
}
