// Stand-in for the OEM log SDK's task.ReportingListener: reports each activity start/stop as a
// "lifecycle" event, through the logger's queue when one is given, else to the reporter.
package task;

import android.content.Context;

import app.backend.LogcatLogger;
import app.backend.Reporter;
import app.collect.EventRecord;
import app.task.CrashListener;

public class ReportingListener implements CrashListener {
    private final Reporter reporter;
    private final LogcatLogger callback;

    public ReportingListener(Reporter reporter) {
        this(reporter, null);
    }

    public ReportingListener(Reporter reporter, LogcatLogger callback) {
        this.reporter = reporter;
        this.callback = callback;
    }

    @Override
    public void start(Context context) {
        report(context, "resumed");
    }

    @Override
    public void stop(Context context) {
        report(context, "stopped");
    }

    private void report(Context context, String state) {
        if (context == null) return;
        EventRecord record = new EventRecord("lifecycle", context.getClass().getName() + " " + state,
                (byte) 3, "Lifecycle", null, null);
        if (callback != null) {
            callback.publish(record, callback.getSourceId());
        } else if (reporter != null) {
            reporter.report(record, 0);
        }
    }
}
