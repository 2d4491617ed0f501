/*
 * Wraps android.util.Log with a shared static switch. Verbose, info and debug output appear only
 * while enabled is true; warn and error always log. Messages arrive as a Supplier, so a gated
 * message's string is only built when it is actually logged. Every tag gets the "OplusTrack-"
 * prefix.
 */
package util;

import android.util.Log;

import com.oplus.drs.statistics.util.Supplier;

public class OplusTrackLog {
    /**
     * Starts false, so gated logging stays off until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    static public void setEnabled(boolean b) {
        enabled = b;
    }

    static public boolean isEnabled() {
        return enabled;
    }

    static public void verbose(String TAG, Supplier<String> msg) {
        if (enabled) {
            Log.v("OplusTrack-" + TAG, msg.get());
        }
    }

    static public void info(String TAG, Supplier<String> msg) {
        if (enabled) {
            Log.i("OplusTrack-" + TAG, msg.get());
        }
    }

    static public void debug(String TAG, Supplier<String> msg) {
        if (enabled) {
            Log.d("OplusTrack-" + TAG, msg.get());
        }
    }

    /**
     * Ignores the enabled flag, so the supplier is always evaluated and the message always logged.
     */
    static public void warn(String TAG, Supplier<String> msg) {
        Log.w("OplusTrack-" + TAG, msg.get());
    }

    static public void error(String TAG, Supplier<String> msg) {
        Log.e("OplusTrack-" + TAG, msg.get());
    }
}
