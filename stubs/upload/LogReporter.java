// Stand-in for the HLog SDK's upload.LogReporter, which uploads the log files of a time window:
// its upload record (LogEntry) and the listeners through which it reports each outcome.
package upload;

public class LogReporter {
    private ReportListener reportListener;
    private UploadListener uploadListener;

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
}
