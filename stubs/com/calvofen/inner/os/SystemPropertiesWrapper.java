// Stand-in for the OEM compat SDK's SystemPropertiesWrapper: reads and writes system properties
// through the platform's android.os.SystemProperties.
package com.calvofen.inner.os;

import com.calvofen.inner.HiddenApi;

public class SystemPropertiesWrapper {

    private static final String SP = "android.os.SystemProperties";

    public static String get(String key) throws ReflectiveOperationException {
        return (String) HiddenApi.invokeStatic(SP, "get", new Class<?>[]{String.class}, key);
    }

    public static String get(String key, String def) throws ReflectiveOperationException {
        return (String) HiddenApi.invokeStatic(SP, "get", new Class<?>[]{String.class, String.class}, key, def);
    }

    public static boolean getBoolean(String key, boolean def) throws ReflectiveOperationException {
        return (Boolean) HiddenApi.invokeStatic(SP, "getBoolean", new Class<?>[]{String.class, boolean.class}, key, def);
    }

    public static int getInt(String key, int def) throws ReflectiveOperationException {
        return (Integer) HiddenApi.invokeStatic(SP, "getInt", new Class<?>[]{String.class, int.class}, key, def);
    }

    public static long getLong(String key, long def) throws ReflectiveOperationException {
        return (Long) HiddenApi.invokeStatic(SP, "getLong", new Class<?>[]{String.class, long.class}, key, def);
    }

    public static void set(String key, String val) throws ReflectiveOperationException {
        HiddenApi.invokeStatic(SP, "set", new Class<?>[]{String.class, String.class}, key, val);
    }
}
