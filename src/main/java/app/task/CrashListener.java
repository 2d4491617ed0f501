/*
 * Declares a start and stop pair of callbacks, each given an Android Context.
 */
package app.task;

import android.content.Context;

public interface CrashListener {
    void start(Context context);
    void stop(Context context);
}
