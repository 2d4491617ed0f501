// Stand-in for the HLog SDK's upload.LogReporter, which uploads the log files of a time window:
// its upload record (LogEntry) and the listeners through which it reports each outcome.
package upload;

import android.os.Handler;
import android.os.HandlerThread;

import app.backend.LogcatLogger;
import app.hlog.LogConfig;
import app.hlog.LogWriter;
import trace.ConnectionMonitor;

public class LogReporter {
    private ReportListener reportListener;
    private UploadListener uploadListener;
    private LogConfig config;
    private ConnectionMonitor monitor;
    private LogcatLogger logger;
    private LogWriter writer;
    private Handler handler;

    public LogReporter() {
    }

    public LogReporter(LogConfig config, ConnectionMonitor monitor, LogcatLogger logger) {
        this.config = config;
        this.monitor = monitor;
        this.logger = logger;
    }

    public void setWriter(LogWriter writer) {
        this.writer = writer;
    }

    /**
     * Runs the upload order after the delay on the reporter's own thread: the buffered lines are
     * flushed first; the upload host is not part of this stand-in, so the order is reported as
     * failed with that reason.
     */
    public synchronized void scheduleEntry(final LogEntry entry, long delayMillis) {
        if (entry == null) {
            return;
        }
        if (handler == null) {
            HandlerThread thread = new HandlerThread("LogReporter");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (writer != null) {
                    writer.flush();
                }
                String reason = "no upload host for " + entry.dir + " (" + entry.logId + ")";
                if (logger != null) {
                    logger.w("LogReporter", reason);
                }
                if (reportListener != null) {
                    reportListener.onReportFailed(reason, entry);
                }
                if (uploadListener != null) {
                    uploadListener.onUploadFailed(reason);
                }
            }
        }, Math.max(delayMillis, 0L));
    }

    public void setReportListener(ReportListener listener) {
        this.reportListener = listener;
    }

    public void setUploadListener(UploadListener listener) {
        this.uploadListener = listener;
    }

    /**
     * Runs the request on the reporter's thread once the buffered lines of the folder are flushed.
     */
    public synchronized void startUpload(String dir, final UploadRequest request) {
        if (request == null) {
            return;
        }
        if (handler == null) {
            HandlerThread thread = new HandlerThread("LogReporter");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (writer != null) {
                    writer.flush();
                }
                request.run();
            }
        });
    }

    /**
     * An upload the caller runs itself through startUpload.
     */
    public interface UploadRequest extends Runnable {
    }

    public interface UploadListener {
        void onUploadFailed(String reason);

        void onUploadSuccess();
    }

    public interface ReportListener {
        void onReportFailed(String reason, LogEntry entry);

        void onReportSuccess(UploadResult response);
    }

    /**
     * One upload order: the log folder, the time window, whether to overwrite, the log id and the
     * credentials and versions sent with it.
     */
    public static class LogEntry {
        public final String dir;
        public final long startTime;
        public final long endTime;
        public final boolean overwrite;
        public final String logId;
        public final String accessToken;
        public final String appVer;
        public final String buildNo;
        public final String osVer;

        public LogEntry(String dir, long startTime, long endTime, boolean overwrite, String logId,
                String accessToken) {
            this(dir, startTime, endTime, overwrite, logId, accessToken, null, null, null);
        }

        public LogEntry(String dir, long startTime, long endTime, boolean overwrite, String logId,
                String accessToken, String appVer, String buildNo, String osVer) {
            this.dir = dir;
            this.startTime = startTime;
            this.endTime = endTime;
            this.overwrite = overwrite;
            this.logId = logId;
            this.accessToken = accessToken;
            this.appVer = appVer;
            this.buildNo = buildNo;
            this.osVer = osVer;
        }
    }
}
