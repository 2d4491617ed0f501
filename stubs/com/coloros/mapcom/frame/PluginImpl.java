// Stand-in for the map plugin's entry com.coloros.mapcom.frame.PluginImpl, which the map wrapper
// (com.coloros.maplib.plugin.PluginUtils) loads when the map is built into the app: it runs the named
// public method of one of the plugin's objects with the given arguments.
package com.coloros.mapcom.frame;

import com.coloros.maplib.plugin.IPlugin;

import java.lang.reflect.Method;

public class PluginImpl implements IPlugin {

    @Override
    public Object invokePluginMethod(Object target, String methodName, Object[] args) throws Exception {
        Object[] values = args == null ? new Object[0] : args;
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), values)) {
                return method.invoke(target, values);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (values[i] != null && !box(types[i]).isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        return type;
    }
}
