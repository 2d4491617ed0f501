/*
 * Builds and wires one logging pipeline. Builder collects settings into a LogConfig, resolves a
 * per-process directory and calls init. init builds a LoganConfig whose key and IV come from the
 * key table, then a LoganWriter, a ConnectionMonitor, a DeviceInfoReporter, a LogcatLogger and a
 * LogReporter. startCollectors then attaches activity, crash, network and report collectors to
 * them. destroy drops the upload and logging references, unregisters collectors with the saved
 * context, and shuts the writer down.
 */
package app.hlog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.backend.DeviceInfoReporter;
import app.backend.LogDispatcher;
import app.backend.LogcatLogger;
import app.backend.Reporter;
import app.collect.ActivityTracker;
import app.task.CrashReporter;
import app.task.ReportTask;
import logan.LoganWriter;
import com.oplus.log.collect.auto.NetworkChangeCollect;
import com.oplus.log.core.LoganConfig;
import trace.ConnectionMonitor;
import upload.HttpDelegate;
import upload.LogReporter;
import util.AppUtil;
import util.KeyCodec;
import util.ProcessUtil;

public final class HLogger {
    /**
     * Static, so every instance's LogcatLogger receives the same dispatcher.
     */
    private static LogDispatcher sharedSink;

    private LoganConfig loganCore;
    private LogcatLogger logImpl;

    /**
     * Holds the DeviceInfoReporter over the writer; init casts it back to that type when building
     * the logger.
     */
    private Reporter sinkConfig;
    private ActivityTracker collector;
    /**
     * After init, this holds the tracker registered with the filter, while collector holds the one
     * from startCollectors.
     */
    private ActivityTracker filterCollector;
    private Context context;
    private NetworkChangeCollect networkCollect;

    /**
     * Not cleared by destroy, so a later init on the same instance does not install the crash
     * reporter again.
     */
    private CrashReporter netTask;
    private LogReporter uploader;
    /**
     * Static: each init replaces it, so all instances share the most recently created monitor.
     */
    private static ConnectionMonitor traceStore;

    private LoganWriter writer;

    private HLogger() {
    }

    public static Builder builder() {
        return new Builder();
    }

    // Placeholder for the key table that derives the log encryption key.
    private static final int[] keyTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Must run while context is still set, because each collector is unregistered with the context
     * it was registered with.
     */
    private void release() {
        if (networkCollect != null) {
            networkCollect.onBeforeCollect(context);
            networkCollect = null;
        }
        if (collector != null) {
            collector.unregisterCallbacks(context);
            collector = null;
        }
        if (filterCollector != null) {
            filterCollector.unregisterCallbacks(context);
            filterCollector = null;
        }
        this.context = null;
    }

    /**
     * References are dropped before release, and the writer is shut down last.
     */
    public void destroy() {
        uploader = null;
        logImpl = null;
        sinkConfig = null;
        release();
        if (writer != null) writer.shutdown();
        writer = null;
    }

    /**
     * Before init or after destroy, returns a new LogcatLogger built with null on each call.
     */
    public LogSink getLogger() {
        if (logImpl != null) {
            return logImpl;
        }
        return new LogcatLogger(null);
    }

    /**
     * A null config or context logs an error and returns early, leaving every component null.
     */
    public void init(Context ctx, LogConfig cfg) {
        if (cfg == null) {
            Log.e("NearX-HLog_Logger", "init fail,LogConfig is null");
            return;
        }

        if (ctx == null) {
            Log.e("NearX-HLog_Logger", "init fail,context is null");
            return;
        }
        this.context = ctx;

        AppUtil.init(context);

            // The same decoded table supplies both the key bytes and the IV bytes.
            LoganConfig config = new LoganConfig.Builder().setCachePath(cfg.getDirPath()).setAppId(cfg.getAppId()).setKeepDays(cfg.getKeepDays()).setFilePrefix(cfg.getFilePrefix()).setEncryptKey(KeyCodec.decode(new int[][]{keyTable}).getBytes()).setEncryptIv(KeyCodec.decode(new int[][]{keyTable}).getBytes()).build();
            this.loganCore = config;

            writer = new LoganWriter(config);
            traceStore = new ConnectionMonitor();
            if (traceStore.getTraceConfig() == null) {

                // The returned value is discarded.
                cfg.getUploadCallback();
                traceStore.setLimits(cfg.getCacheCount(), cfg.getFileCount());
            }
            this.sinkConfig = new DeviceInfoReporter(writer);
            // Applies the cache and file limits whether or not the branch above ran.
            traceStore.setLimits(cfg.getCacheCount(), cfg.getFileCount());
            collector = new ActivityTracker();
            // The cast holds because sinkConfig was just built as a DeviceInfoReporter.
            logImpl = new LogcatLogger(writer, traceStore, collector, sharedSink, (DeviceInfoReporter)sinkConfig);
            // This filtered registration is the tracker startCollectors later moves into
            // filterCollector.
            collector.registerWithFilter(this.context, sinkConfig, logImpl);
            // The source id is taken from the configured file count.
            logImpl.setSourceId(cfg.getFileCount());
            logImpl.setLevel(cfg.getLevel());
            uploader = new LogReporter(cfg, traceStore, logImpl);
            uploader.setWriter(writer);

        logImpl.d("NearX-HLog_Logger", "sdk version : 4.1.0.5");

        // Must follow logger and reporter creation, since every collector receives logImpl and
        // sinkConfig.
        startCollectors();
    }

    private void startCollectors() {
        // Saving the filtered tracker before collector is replaced keeps a reference that release
        // can unregister.
        filterCollector = collector;
        collector = new ActivityTracker(logImpl);
        collector.register(context, sinkConfig);

        if (netTask == null) {
            netTask = new CrashReporter(sinkConfig, logImpl);
            netTask.install(context);
        }

        networkCollect = new NetworkChangeCollect(sinkConfig, traceStore, logImpl);
        // Paired with onBeforeCollect in release.
        networkCollect.onAfterCollect(context);

        ReportTask autoCollectTask = new ReportTask(sinkConfig, logImpl);
        autoCollectTask.start(context);
    }

    /**
     * Schedules the entry with zero delay; before init or after destroy, the call is dropped.
     */
    public void writeRecord(String dir, String logId, long startTime, long endTime, boolean overwrite, String accessToken, String appVer, String buildNo, String osVer) {
        if (uploader != null) {
            LogReporter.LogEntry record = new LogReporter.LogEntry(dir, startTime, endTime, overwrite, logId, accessToken, appVer, buildNo, osVer);
            uploader.scheduleEntry(record, 0);
        }
    }

    /**
     * Calls made before init or after destroy are ignored, not stored for later.
     */
    public void setFilter(LogReporter.ReportListener filter) {
        if (uploader != null) uploader.setReportListener(filter);
    }

    public void setUploadListener(LogReporter.UploadListener l) {
        if (uploader != null) uploader.setUploadListener(l);
    }

    /**
     * build returns null when the app id is empty, the context is null, or the context has no
     * files directory.
     */
    public static class Builder {
        private final LogConfig config = new LogConfig();

        public HLogger build(Context context) {
            if (TextUtils.isEmpty(config.getAppId()) || context == null || context.getFilesDir() == null) {
                return null;
            }
            // Example: with base "/files" and process "svc.worker", the directory becomes
            // "/files/svc.worker/".
            String dirPath = config.getDirPath();
            if (dirPath == null || dirPath.isEmpty()) {
                config.setDirPath(resolveDir(context, context.getFilesDir().getAbsolutePath()));
            } else {
                config.setDirPath(resolveDir(context, dirPath));
            }
            HLogger logger = new HLogger();
            logger.init(context, config);
            return logger;
        }

        /**
         * A process name already set in AppUtil takes precedence over a lookup; an empty name
         * returns baseDir unchanged, with no trailing slash.
         */
        private String resolveDir(Context context, String baseDir) {
            String name;
            if (TextUtils.isEmpty(AppUtil.processName)) {
                name = ProcessUtil.getProcessName(context);
            } else {
                name = AppUtil.processName;
            }
            if (TextUtils.isEmpty(name)) return baseDir;
            return baseDir + "/" + name + "/";
        }

        /**
         * LogConfig ignores negative values, keeping the previous setting.
         */
        public Builder setKeepDays(int days) {
            config.setKeepDays(days);
            return this;
        }

        public Builder setCacheCount(int count) {
            config.setCacheCount(count);
            return this;
        }

        public Builder setFileCount(int count) {
            config.setFileCount(count);
            return this;
        }

        /**
         * Overwrites both the app id and the process name, so whichever of this and setAppId runs
         * last sets the app id.
         */
        public Builder setNamePrefix(String prefix) {
            config.setAppId(prefix);
            config.setProcessName(prefix);
            return this;
        }

        public Builder setAppId(String appId) {
            config.setAppId(appId);
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            config.setCacheDir(cacheDir);
            return this;
        }

        public Builder setLevel(int level) {
            config.setLevel(level);
            return this;
        }

        public Builder setDir(String dir) {
            config.setDirPath(dir);
            return this;
        }

        public Builder setInfoProvider(LogConfig.InfoProvider provider) {
            config.setInfoProvider(provider);
            return this;
        }

        /**
         * Writes the static AppUtil.processName, not this config, so it affects every builder;
         * "app:remote" becomes "app.remote". Empty input is ignored.
         */
        public Builder setProcessName(String processName) {
            if (TextUtils.isEmpty(processName)) {
                return this;
            }
            AppUtil.processName = processName.contains(":") ? processName.replace(":", ".") : processName;
            return this;
        }

        public Builder setEncryptKey(String key) {
            config.setEncryptKey(key);
            return this;
        }

        /**
         * The parameter shadows the field, hence this.config.
         */
        public Builder setUploadConfig(HttpDelegate config) {
            this.config.setUploadConfig(config);
            return this;
        }
    }
}
