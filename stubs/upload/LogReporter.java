// Stand-in for the HLog SDK's upload.LogReporter, which uploads the log files of a time window:
// its upload record (LogEntry) and the listeners through which it reports each outcome. On a
// background thread it flushes the writer, zips the log files written in the window into the cache
// folder and hands the zip to the app's HttpDelegate; this stand-in knows no upload server, so with
// no address set the upload is reported as failed (the zip stays in the cache folder).
package upload;

import app.hlog.LogConfig;
import app.hlog.LogSink;
import app.hlog.LogWriter;
import trace.ConnectionMonitor;
import util.UploadRecords;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogReporter {
    // The SDK's upload server is not known to this stand-in.
    private static final String UPLOAD_URL = "";

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final LogConfig config;
    private final ConnectionMonitor monitor;
    private final LogSink logger;
    private LogWriter writer;
    private ReportListener reportListener;
    private UploadListener uploadListener;

    public LogReporter(LogConfig config, ConnectionMonitor monitor, LogSink logger) {
        this.config = config;
        this.monitor = monitor;
        this.logger = logger;
    }

    public void setWriter(LogWriter writer) {
        this.writer = writer;
    }

    public void scheduleEntry(final LogEntry entry, int delayMs) {
        executor.schedule(() -> upload(entry), delayMs, TimeUnit.MILLISECONDS);
    }

    public void scheduleUpload(UploadRecord record, long delayMs) {
        executor.schedule(() -> upload(record), delayMs, TimeUnit.MILLISECONDS);
    }

    public void startUpload(final String cacheDir, final UploadRequest request) {
        if (request != null) executor.execute(() -> request.upload(cacheDir));
    }

    private void upload(LogEntry entry) {
        if (writer != null) writer.flush();
        File zip;
        try {
            zip = zipLogs(entry);
        } catch (IOException e) {
            fail("zip failed: " + e.getMessage(), entry);
            return;
        }
        if (zip == null) {
            fail("no log files in the time window", entry);
            return;
        }
        HttpDelegate delegate = config.getUploadConfig();
        if (delegate == null || UPLOAD_URL.isEmpty()) {
            fail("no upload server configured", entry);
            return;
        }
        UploadResult result = delegate.uploadFile(UPLOAD_URL, zip);
        if (result != null && result.getCode() == 200) {
            try {
                UploadRecords.getInstance().markUploaded(Long.parseLong(entry.logId));
            } catch (NumberFormatException ignored) {
            }
            if (reportListener != null) reportListener.onReportSuccess(result);
            if (uploadListener != null) uploadListener.onUploadSuccess();
        } else {
            fail("upload failed: " + result, entry);
        }
    }

    private void fail(String reason, LogEntry entry) {
        if (logger != null) logger.w("NearX-HLog", reason);
        if (reportListener != null) reportListener.onReportFailed(reason, entry);
        if (uploadListener != null) uploadListener.onUploadFailed(reason);
    }

    // The files of the log folder last written within [startTime, endTime + 1 day).
    private File zipLogs(LogEntry entry) throws IOException {
        File[] files = new File(config.getDirPath()).listFiles();
        if (files == null) return null;
        File cache = new File(config.getCacheDir());
        if (!cache.exists() && !cache.mkdirs()) throw new IOException("no cache folder " + cache);
        File zip = new File(cache, entry.dir + "_" + entry.logId + ".zip");
        int count = 0;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                long t = f.lastModified();
                if (!f.isFile() || t < entry.startTime || t > entry.endTime + 24L * 60 * 60 * 1000) continue;
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                out.closeEntry();
                count++;
            }
        }
        if (count == 0) {
            zip.delete();
            return null;
        }
        return zip;
    }

    public void setReportListener(ReportListener listener) {
        this.reportListener = listener;
    }

    public void setUploadListener(UploadListener listener) {
        this.uploadListener = listener;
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

    /** An upload order without the versions. */
    public static class UploadRecord extends LogEntry {
        public UploadRecord(String dir, long startTime, long endTime, boolean overwrite, String logId,
                String accessToken) {
            super(dir, startTime, endTime, overwrite, logId, accessToken, null, null, null);
        }
    }

    /** Work run with the cache folder on the reporter's thread. */
    public interface UploadRequest {
        void upload(String cacheDir);
    }
}
