// Stand-in for the OEM log SDK's trace.ConnectionMonitor: holds the current trace context and trace
// config and decides, per log line, whether it is written, flushed at once, printed, and whether the
// configured trace window is due for upload.
package trace;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import util.UploadRecords;

public class ConnectionMonitor {
    private UserTraceConfigDto traceConfig;
    private String traceContext;
    private int cacheCount = 3;
    private int fileCount = 3;
    private int pending;

    public UserTraceConfigDto getTraceConfig() {
        return traceConfig;
    }

    public String getTraceContext() {
        return traceContext;
    }

    /**
     * cacheCount: lines buffered before a flush; fileCount: log files kept.
     */
    public void setLimits(int cacheCount, int fileCount) {
        this.cacheCount = cacheCount;
        this.fileCount = fileCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    /**
     * Due when a trace config is held, its window has (nearly) ended and it was not uploaded yet.
     */
    public boolean shouldUpload() {
        UserTraceConfigDto config = traceConfig;
        return config != null && System.currentTimeMillis() >= config.getEndTime() - 60000
                && !UploadRecords.getInstance().isUploaded(config.getTraceId());
    }

    // Types 1..5 (verbose..error) are written.
    public boolean shouldWrite(byte type) {
        return type >= 1 && type <= 5;
    }

    // Errors always reach logcat.
    public boolean shouldPrint(byte type) {
        return type == 5;
    }

    // Every cacheCount-th line is written with a flush.
    public synchronized boolean shouldFlush(String tag, String msg) {
        pending++;
        if (pending >= cacheCount) {
            pending = 0;
            return true;
        }
        return false;
    }
}
