/*
 * Static debug logging under a tag prefix built from the process id. setEnabled switches the
 * threshold between VERBOSE and INFO, and in the enabled mode messages also carry the calling
 * thread's name.
 */
package app.metis;

import android.util.Log;

public class Logger {
    private static final String tagPrefix =
            "MetisSDK." + android.os.Process.myPid() + ".";

    /**
     * Starts at 0, below Log.DEBUG, so d() logs until setEnabled first runs.
     */
    private static int level;
    private static boolean enabled;
    private static boolean verbose = false;

    public static void d(String tag, String msg) {
        if (level > Log.DEBUG) return;
        if (verbose) {
            Log.d(tagPrefix + tag, "(" +
                    Thread.currentThread().getName() + ")" + msg);
        } else {
            Log.d(tagPrefix + tag, msg);
        }
    }

    public static void setEnabled(boolean enable) {
        Logger.enabled = enable;
        Log.i(tagPrefix, "enableLog: " + Logger.enabled);
        updateLevel();
    }

    private static void updateLevel() {
        if (enabled) {
            level = Log.VERBOSE;
            verbose = true;
        } else {
            level = Log.INFO;
            verbose = false;
        }
    }
}
