// Stand-in for the HLog SDK's trace.ConnectionMonitor, which holds the user-trace config and tells
// the logger what to write, print, flush and upload. The cache count set by setLimits is the number
// of lines kept in memory before a flush.
package trace;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

public class ConnectionMonitor {
    private UserTraceConfigDto traceConfig;
    private String traceContext;
    private int cacheCount = 1;
    private int fileCount;
    private int pendingLines;

    public UserTraceConfigDto getTraceConfig() {
        return traceConfig;
    }

    public String getTraceContext() {
        return traceContext;
    }

    public synchronized void setLimits(int cacheCount, int fileCount) {
        this.cacheCount = Math.max(cacheCount, 1);
        this.fileCount = fileCount;
    }

    /**
     * An upload is due only while a trace config is held.
     */
    public boolean shouldUpload() {
        return traceConfig != null;
    }

    /**
     * Types 1 to 5 (verbose to error) are written.
     */
    public boolean shouldWrite(byte type) {
        return type >= 1 && type <= 5;
    }

    /**
     * Errors reach logcat even when the logger's level hides the others.
     */
    public boolean shouldPrint(byte type) {
        return type == 5;
    }

    /**
     * True for every cacheCount-th written line, so the buffered lines go to the file.
     */
    public synchronized boolean shouldFlush(String tag, String msg) {
        pendingLines++;
        if (pendingLines >= cacheCount) {
            pendingLines = 0;
            return true;
        }
        return false;
    }
}
