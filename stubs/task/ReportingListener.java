// Stand-in for the HLog SDK's task.ReportingListener: reports each activity start and stop as an
// event record through the reporter, and logs it through the logger when one is given.
package task;

import android.content.Context;

import app.backend.LogcatLogger;
import app.backend.Reporter;
import app.collect.EventRecord;
import app.task.CrashListener;

public class ReportingListener implements CrashListener {
    private final Reporter reporter;
    private final LogcatLogger logger;

    public ReportingListener(Reporter reporter) {
        this(reporter, null);
    }

    public ReportingListener(Reporter reporter, LogcatLogger logger) {
        this.reporter = reporter;
        this.logger = logger;
    }

    @Override
    public void start(Context context) {
        report("activity_start", context);
    }

    @Override
    public void stop(Context context) {
        report("activity_stop", context);
    }

    private void report(String name, Context context) {
        String value = context == null ? "" : context.getClass().getName();
        if (reporter != null) {
            reporter.report(new EventRecord(name, value, (byte) 3, "Activity", null, null), 0);
        }
        if (logger != null) {
            logger.i("Activity", name + " " + value);
        }
    }
}
