package app.util2;

import android.util.Log;

/**
 * 自定义的Log类
 *
 */
public class Logger {

    private static boolean debugEnabled;

    /**
     * Send a DEBUG log message
     *
     * @param tag     TAG
     * @param message 日志内容
     */
    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Send a DEBUG log message with the throwable, then an ERROR log message.
     *
     * @param tag     TAG
     * @param message 日志内容
     */
    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        String errMsg = "throwable is null";
        if (throwable != null) {
            if (debugEnabled) {
                Log.d(tag, message + "##Throwable##" + Log.getStackTraceString(throwable));

            } else {
                Log.d(tag, message + throwable.getMessage());
            }
            errMsg = null;
        }
        error(tag, message + errMsg);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        debugWithThrowable(tag, "", throwable);
    }

    /**
     * Send an ERROR log message
     *
     * @param tag     TAG
     * @param message 日志内容
     */
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Send an INFO log message
     *
     * @param tag     TAG
     * @param message 日志内容
     */
    public static void info(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }
}
