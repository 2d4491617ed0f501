// Stand-in for the HLog SDK's logan.LoganWriter, the writer that keeps log lines in day files
// ("<prefix><yyyyMMdd>") under the config's cache path. Lines are buffered and appended on flush;
// nothing is written once stopped or shut down.
package logan;

import com.oplus.log.core.LoganConfig;
import com.oplus.log.core.LoganModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.format.TaskInfo;
import app.hlog.LogWriter;

public class LoganWriter implements LogWriter {
    private static final int STATUS_OK = 0;
    private static final int STATUS_STOPPED = -1;
    private static final int STATUS_WRITE_FAILED = -2;

    private LoganConfig config;
    private LoganModel.Callback callback;
    private final StringBuilder buffer = new StringBuilder();
    private boolean stopped;
    private int status = STATUS_OK;

    public LoganWriter(LoganConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void close() {
        flush();
        stopped = true;
        status = STATUS_STOPPED;
    }

    @Override
    public synchronized void flush() {
        if (stopped || buffer.length() == 0 || config == null || config.getCachePath() == null) {
            return;
        }
        File dir = new File(config.getCachePath());
        if (!dir.exists() && !dir.mkdirs()) {
            report("flush", STATUS_WRITE_FAILED);
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(dir, config.getFilePrefix() + day);
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(buffer.toString());
            buffer.setLength(0);
            status = STATUS_OK;
        } catch (IOException e) {
            status = STATUS_WRITE_FAILED;
        }
        report("flush", status);
    }

    @Override
    public synchronized int getStatus() {
        return status;
    }

    @Override
    public synchronized void setCallback(LoganModel.Callback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void setConfig(LoganConfig config) {
        this.config = config;
    }

    /**
     * Writes one processed entry: label as tag, package name as message, priority as level and
     * retry count as source id; an enabled entry is flushed at once.
     */
    @Override
    public void writeEvent(TaskInfo filter) {
        if (filter == null) {
            return;
        }
        if (filter.isEnabled()) {
            writeWithFlush(filter.getLabel(), filter.getPackageName(), filter.getPriority(),
                    filter.getRetryCount(), true);
        } else {
            write(filter.getLabel(), filter.getPackageName(), filter.getPriority(), filter.getRetryCount());
        }
    }

    @Override
    public synchronized void write(String process, String message, byte level, int sdkInit) {
        if (stopped) {
            return;
        }
        buffer.append(System.currentTimeMillis()).append(' ').append(level).append(' ')
                .append(sdkInit).append(' ').append(process).append(": ").append(message).append('\n');
    }

    @Override
    public synchronized void writeWithFlush(String process, String message, byte logLevel, int sdkInit,
            boolean systemTime) {
        write(process, message, logLevel, sdkInit);
        flush();
    }

    /**
     * Stops writing; buffered lines that were not flushed are dropped.
     */
    public synchronized void stop() {
        buffer.setLength(0);
        stopped = true;
        status = STATUS_STOPPED;
    }

    public void shutdown() {
        close();
    }

    private void report(String cmd, int code) {
        if (callback != null) {
            callback.onLoganProtocolStatus(cmd, code);
        }
    }
}
