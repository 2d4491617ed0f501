// Part of the stand-in for the OEM compat SDK's inner wrappers (com.calvofen.inner.*): reaches the
// platform's non-public classes and members by reflection. A member the platform does not have makes
// the call throw, which the compat classes catch and report.
package com.calvofen.inner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class HiddenApi {

    private HiddenApi() {
    }

    public static Object invokeStatic(String className, String method, Class<?>[] types, Object... args)
            throws ReflectiveOperationException {
        Method m = Class.forName(className).getDeclaredMethod(method, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    public static Object invoke(Object target, String method, Class<?>[] types, Object... args)
            throws ReflectiveOperationException {
        Method m = findMethod(target.getClass(), method, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    public static Object getField(Object target, String field) throws ReflectiveOperationException {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(field);
    }

    public static void setField(Object target, String field, Object value) throws ReflectiveOperationException {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(field);
    }

    private static Method findMethod(Class<?> c, String method, Class<?>[] types) throws NoSuchMethodException {
        Class<?> k = c;
        while (k != null) {
            try {
                return k.getDeclaredMethod(method, types);
            } catch (NoSuchMethodException e) {
                k = k.getSuperclass();
            }
        }
        throw new NoSuchMethodException(method);
    }
}
