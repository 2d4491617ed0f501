// Stand-in for the OEM log SDK's (Logan) logan.LoganWriter: writes log lines, in order on one thread,
// as plain text to one file per day (prefix + date) under the configured folder, and deletes the
// files older than the configured days.
package logan;

import com.oplus.log.core.LoganConfig;
import com.oplus.log.core.LoganModel;

import app.format.TaskInfo;
import app.hlog.LogWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoganWriter implements LogWriter {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private LoganConfig config;
    private LoganModel.Callback callback;
    private Writer out;
    private String day;

    public LoganWriter(LoganConfig config) {
        this.config = config;
    }

    @Override
    public void write(String process, String message, byte level, int sdkInit) {
        final String line = format(System.currentTimeMillis(), level, process, Thread.currentThread().getName(), message);
        post(() -> append(line, false));
    }

    @Override
    public void writeWithFlush(String process, String message, byte logLevel, int sdkInit, boolean systemTime) {
        final String line = format(System.currentTimeMillis(), logLevel, process, Thread.currentThread().getName(), message);
        post(() -> append(line, true));
    }

    // Writes a processed log event (tag in label, message in packageName, type in priority,
    // source id in retryCount, flush wanted in enabled).
    @Override
    public void setFilter(TaskInfo event) {
        if (event == null) return;
        final String line = format(System.currentTimeMillis(), event.getPriority(), event.getLabel(), event.getThreadName(), event.getPackageName());
        final boolean flush = event.isEnabled();
        post(() -> append(line, flush));
    }

    @Override
    public void flush() {
        post(() -> {
            try {
                if (out != null) out.flush();
                report("flush", 0);
            } catch (IOException e) {
                report("flush", -1);
            }
        });
    }

    public void stop() {
        post(this::closeFile);
    }

    @Override
    public void close() {
        post(this::closeFile);
    }

    public void shutdown() {
        post(this::closeFile);
        executor.shutdown();
    }

    @Override
    public int getStatus() {
        return out != null ? 1 : 0;
    }

    @Override
    public void setCallback(LoganModel.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setConfig(LoganConfig config) {
        post(() -> {
            closeFile();
            this.config = config;
        });
    }

    private void post(Runnable r) {
        if (!executor.isShutdown()) executor.execute(r);
    }

    private static String format(long time, byte level, String tag, String thread, String msg) {
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
        return ts + " " + level + " [" + thread + "] " + tag + ": " + msg + "\n";
    }

    private void append(String line, boolean flush) {
        try {
            Writer w = open();
            if (w == null) return;
            w.write(line);
            if (flush) w.flush();
        } catch (IOException e) {
            report("write", -1);
            closeFile();
        }
    }

    private Writer open() throws IOException {
        if (config == null || config.getCachePath() == null) return null;
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (out != null && today.equals(day)) return out;
        closeFile();
        File dir = new File(config.getCachePath());
        if (!dir.exists() && !dir.mkdirs()) return null;
        expire(dir);
        day = today;
        out = new FileWriter(new File(dir, prefix() + today), true);
        return out;
    }

    private String prefix() {
        return config.getFilePrefix() == null ? "" : config.getFilePrefix();
    }

    private void expire(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        long limit = System.currentTimeMillis() - config.getKeepDays() * DAY_MS;
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(prefix()) && f.lastModified() < limit) {
                f.delete();
            }
        }
    }

    private void closeFile() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    private void report(String cmd, int code) {
        if (callback != null) callback.onLoganProtocolStatus(cmd, code);
    }
}
