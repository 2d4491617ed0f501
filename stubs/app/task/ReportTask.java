// Stand-in for the OEM log SDK's app.task.ReportTask: at start, reports the device's details (model,
// OS version, RAM size and free internal space in KB) once as a "device_info" event.
package app.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.backend.LogcatLogger;
import app.backend.Reporter;
import app.collect.EventRecord;

import java.util.HashMap;

public class ReportTask {
    private final Reporter reporter;
    private final LogcatLogger logger;

    public ReportTask(Reporter reporter, LogcatLogger logger) {
        this.reporter = reporter;
        this.logger = logger;
    }

    public void start(final Context context) {
        if (reporter == null || context == null) return;
        new Thread(() -> {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("Model", Build.MODEL);
            extras.put("OSVersion", Build.VERSION.RELEASE);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                extras.put("RAMSize", String.valueOf(info.totalMem / 1024));
            }
            try {
                StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
                extras.put("InternalFreeSpace", String.valueOf(fs.getAvailableBytes() / 1024));
            } catch (IllegalArgumentException ignored) {
            }
            EventRecord record = new EventRecord("device_info", "", (byte) 3, "DeviceInfo", extras, null);
            reporter.report(record, logger != null ? logger.getSourceId() : 0);
        }, "HLog-ReportTask").start();
    }
}
