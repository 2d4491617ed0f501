/*
 * Reads and writes system properties through SystemPropertiesWrapper and keeps any Throwable from
 * reaching callers. Each call logs the failure at error level and falls back. The typed getters
 * and the two-argument get return the caller's default, the one-argument get returns null, and set
 * only logs.
 */
package com.calvofen.compat.os;

import android.util.Log;

import com.calvofen.inner.os.SystemPropertiesWrapper;

public class SystemPropertiesNative {

    private static final String TAG = "SystemPropertiesNative";

    /**
     * The private constructor blocks instances, so all access goes through the static methods.
     */
    private SystemPropertiesNative() {
    }

    public static String get(String key) {
        String ret = null;
        try {
            ret = SystemPropertiesWrapper.get(key);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
        return ret;
    }

    public static String get(String key, String def) {
        // ret starts as def so that the default comes back when the wrapper throws. For example,
        // get(key, "x") returns "x" on failure.
        String ret = def;
        try {
            ret = SystemPropertiesWrapper.get(key, def);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
        return ret;
    }

    public static boolean getBoolean(String key, boolean def) {
        boolean ret = def;
        try {
            ret = SystemPropertiesWrapper.getBoolean(key, def);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
        return ret;
    }

    public static int getInt(String key, int def) {
        int ret = def;
        try {
            ret = SystemPropertiesWrapper.getInt(key, def);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
        return ret;
    }

    public static long getLong(String key, long def) {
        long ret = def;
        try {
            ret = SystemPropertiesWrapper.getLong(key, def);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
        return ret;
    }

    public static void set(String key, String val) {
        try {
            SystemPropertiesWrapper.set(key, val);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
    }
}
