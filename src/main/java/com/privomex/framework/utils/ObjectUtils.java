package com.privomex.framework.utils;

/**
 * Reflection helpers.
 */
public class ObjectUtils {

    /**
     * Creates an instance with the no-argument constructor, or returns null if that fails.
     */
    public static Object createInstance(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
