// Stand-in for the HLog SDK's app.task.ReportTask: at start it reports the device's memory and free
// internal space (in KB, as DeviceInfoReporter formats them) as one event record.
package app.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.HashMap;

import app.backend.LogcatLogger;
import app.backend.Reporter;
import app.collect.EventRecord;

public class ReportTask {
    private final Reporter reporter;
    private final LogcatLogger logger;

    public ReportTask(Reporter reporter, LogcatLogger logger) {
        this.reporter = reporter;
        this.logger = logger;
    }

    public void start(Context context) {
        if (context == null || reporter == null) {
            return;
        }
        HashMap<String, String> extras = new HashMap<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            extras.put("RAMSize", String.valueOf(info.totalMem / 1024));
        }
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        extras.put("InternalFreeSpace", String.valueOf(stat.getAvailableBytes() / 1024));
        extras.put("Model", Build.MODEL);
        reporter.report(new EventRecord("device_info", "", (byte) 3, "DeviceInfo", extras, null), 0);
        if (logger != null) {
            logger.i("DeviceInfo", extras.toString());
        }
    }
}
