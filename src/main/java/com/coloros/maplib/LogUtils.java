/*
 * Gates Android logging behind a level taken from the persist.sys.assert.panic system property.
 * When it is true, every level down to verbose prints and develop mode is on; otherwise only info,
 * warn and error print. Every tag gets the "MapLib." prefix. The property is read at class load,
 * and again whenever the observer installed by registerLogSwitchObserver sees the log_switch_type
 * system setting change; that recomputes sDebug and then reruns init so the level follows.
 */
package com.coloros.maplib;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.oplus.wrapper.os.SystemProperties;

import java.lang.reflect.Method;

public class LogUtils {
    private static final String TAG_HEAD = "MapLib.";
    /**
     * Static initializers run in textual order, so this is set before the static block below calls
     * init, which reads it.
     */
    public static boolean sDebug = isAssertPanicLog();

    private static int sLevel;
    private static boolean sIsDevelopMode;

    static {
        init();
    }

    private static void init() {
        if (sDebug) {
            sLevel = Log.VERBOSE;
            sIsDevelopMode = true;
        } else {
            sLevel = Log.INFO;
            sIsDevelopMode = false;
        }
    }

    public static void e(String tag, String msg) {
        // Log priorities rise from VERBOSE to ERROR, and a message prints when the threshold is at
        // or below its priority. With INFO as the threshold, e, w and i print while d and v do
        // not; with VERBOSE, all of them print.
        if (sLevel <= Log.ERROR) {
            Log.e(TAG_HEAD + tag, msg);
        }
    }

    public static void e(String msg) {
        if (sLevel <= Log.ERROR) {
            Log.e(TAG_HEAD, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (sLevel <= Log.ERROR) {
            Log.e(TAG_HEAD, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.ERROR) {
            Log.e(TAG_HEAD + tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (sLevel <= Log.WARN) {
            Log.w(TAG_HEAD + tag, msg);
        }
    }

    public static void w(String msg) {
        if (sLevel <= Log.WARN) {
            Log.w(TAG_HEAD, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO) {
            Log.i(TAG_HEAD + tag, msg);
        }
    }

    public static void i(String msg) {
        if (sLevel <= Log.INFO) {
            Log.i(TAG_HEAD, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(TAG_HEAD + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sLevel <= Log.DEBUG) {
            Log.d(TAG_HEAD + tag, msg, tr);
        }
    }

    public static void d(String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(TAG_HEAD, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(TAG_HEAD + tag, msg);
        }
    }

    public static void v(String msg) {
        if (sLevel <= Log.VERBOSE) {
            Log.v(TAG_HEAD, msg);
        }
    }

    private static boolean isAssertPanicLog() {
        boolean bPanic = false;
        Object invoker = null;
        try {
            // On releases newer than TIRAMISU the wrapper class is called directly. Older releases
            // reach android.os.SystemProperties.getBoolean by reflection, passing a null receiver
            // because that method is static.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                return SystemProperties.getBoolean("persist.sys.assert.panic", false);
            }
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method m = systemProperties.getDeclaredMethod("getBoolean", String.class, boolean.class);
            invoker = m.invoke(invoker, "persist.sys.assert.panic", Boolean.FALSE);
            // A null result or any exception caught below leaves bPanic false, so logging falls
            // back to the INFO threshold.
            bPanic = invoker != null ? (boolean) ((Boolean) invoker) : false;
        } catch (Exception e) {
            Log.e(TAG_HEAD, "isAssertPanic(): ", e);
        }
        return bPanic;
    }

    public static boolean isDevelopMode() {
        return sIsDevelopMode;
    }

    private static void oppoRefreshLogSwitch(Context context) {
        // A null context skips the refresh, leaving sDebug, the level and develop mode unchanged.
        if (context == null) {
            return;
        }
        // sDebug must be refreshed before init runs, because init picks the level and develop mode
        // from it.
        sDebug = isAssertPanicLog();
        Log.w("LogUtils", "oppoRefreshLogSwitch sDebug : " + sDebug);
        init();
    }

    public static void registerLogSwitchObserver(Context context) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, and onChange runs on that thread.
        ContentObserver observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                oppoRefreshLogSwitch(context);
            }
        };
        context.getContentResolver().registerContentObserver(Settings.System
                .getUriFor("log_switch_type"), true, observer);
    }
}
