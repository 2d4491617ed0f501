/*
 * Static logging and upload entry point shared across the app. Each level method sends to the
 * LogcatLogger when one is held; otherwise it falls back to android's Log.e with a fixed prefix,
 * so messages from before setup still appear. Upload requests go through the shared LogReporter.
 * uploadLog decides whether a trace's window has closed and whether that trace was already sent
 * before it hands off to uploadWith. All state lives in static fields, so every caller sees the
 * same logger, config, reporter, writer and monitor.
 */
package app.hlog;

import android.text.format.DateUtils;
import android.util.Log;

import app.backend.LogcatLogger;
import logan.LoganWriter;
import trace.ConnectionMonitor;
import upload.LogReporter;
import util.UploadRecords;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

public class HLog {
    /**
     * While null, every level method falls back to Log.e, so debug, info and warn text is logged
     * at error level.
     */
    private static LogcatLogger logger;
    /**
     * Supplies the cache directory and log tag for uploads; runUpload reads it without a null
     * check once reporter is set.
     */
    private static LogConfig config;
    /**
     * uploadWith and runUpload do nothing while this is null.
     */
    private static LogReporter reporter;
    // Placeholder for the key table that derives the log encryption key.
    private static final int[] keyTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static int level;
    /**
     * Target of setWriteEnabled; null makes that method a no-op.
     */
    private static LoganWriter writer;
    /**
     * Fallback source of the trace config when uploadLog receives null.
     */
    private static ConnectionMonitor monitor;
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Enabling flushes the existing writer rather than creating one; disabling stops it.
     */
    public static void setWriteEnabled(boolean enabled) {
        if (writer != null) {
            if (enabled)
                writer.flush();
            else
                writer.stop();
        }
    }

    public static int getLevel() {
        return level;
    }

    public static LogConfig.Listener getListener() {
        // Always returns null.
        return null;
    }

    public static LogConfig getConfig() {
        return config;
    }

    /**
     * Uses the fixed tag "NearX-HLog" for both the logger and the fallback path.
     */
    public static void debug(String msg) {
        if (logger == null) {
            Log.e("NearX-HLog", "HLog\u672a\u521d\u59cb\u5316-->" + msg);
        } else {
            logger.d("NearX-HLog", msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (logger == null) {
            Log.e(tag, "HLog\u672a\u521d\u59cb\u5316-->" + msg);
        } else {
            logger.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logger == null) {
            Log.e(tag, "HLog\u672a\u521d\u59cb\u5316-->" + msg);
        } else {
            logger.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (logger == null) {
            Log.e(tag, "HLog\u672a\u521d\u59cb\u5316-->" + msg);
        } else {
            logger.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (logger == null) {
            Log.e(tag, "HLog\u672a\u521d\u59cb\u5316-->" + msg);
        } else {
            logger.e(tag, msg);
        }
    }

    /**
     * A null listener is only reported and is still installed on the reporter, replacing any
     * earlier one. The record is scheduled with zero delay.
     */
    public static void uploadWith(String dir, String id, long startTime, long endTime, boolean upload, String accessToken, LogReporter.UploadListener listener) {
        if (listener == null) {
            Log.e("NearX-HLog", "UploaderListener\u4e3a\u7a7a");
        }
        if (reporter != null) {
            reporter.setUploadListener(listener);
            // The constructor takes id after the upload flag, not in the parameter order of this
            // method.
            LogReporter.UploadRecord streamer = new LogReporter.UploadRecord(dir, startTime, endTime, upload, id, accessToken);
            reporter.scheduleUpload(streamer, 0L);
        }
    }

    public static void runUpload(LogReporter.UploadRequest runner) {
        if (reporter != null) {
            // Needs config to be non-null whenever reporter is set.
            reporter.startUpload(config.getCacheDir(), runner);
        }
    }

    /**
     * The retry flag only controls whether skip reasons and the start message are logged; the
     * upload decision is the same either way.
     */
    public static void uploadLog(UserTraceConfigDto configDto, boolean retry) {
        if (configDto == null) {
            if (monitor == null) {
                return;
            }
            // Only reached with a non-null monitor; this can still yield null, which the next
            // check handles.
            configDto = monitor.getTraceConfig();
        }
        if (configDto == null) {
            if (retry) {
                info("NearX-HLog", "Don't need to upload log,no available userTraceConfigDto");
            }
        } else if (System.currentTimeMillis() < configDto.getEndTime() - DateUtils.MINUTE_IN_MILLIS) {
            // Upload starts no earlier than one minute before the configured end time.
            if (retry) {
                // With an end time of 600000 ms, any current time below 540000 ms lands here, and
                // from 540000 on the upload proceeds.
                info("NearX-HLog", "Don't need to upload log,not yet to upload");
            }
        } else {
            // Deduplicates by trace id, so each trace is uploaded at most once as far as
            // UploadRecords tracks it.
            if (UploadRecords.getInstance().isUploaded(configDto.getTraceId())) {
                if (retry) {
                    info("NearX-HLog", "Don't need to upload log,current userTraceConfigDto has been uploaded");
                }
            } else if (config != null) {
                if (retry) {
                    info("NearX-HLog", "start to upload log," + configDto.getTraceId());
                    debug("uploading , configDto:" + configDto);
                }
                // The trace id becomes a string by concatenation, upload mode 0 maps to true, and
                // the log tag fills the access-token parameter.
                uploadWith(HLog.config.getCacheDir(), "" + configDto.getTraceId(), configDto.getBeginTime(), configDto.getEndTime(), configDto.getUploadMode() == 0, config.getLogTag(), new LogReporter.UploadListener() {
                    @Override
                    public void onUploadSuccess() {
                        info("NearX-HLog", "HLog has uploaded successfully.");
                    }

                    @Override
                    public void onUploadFailed(String reason) {
                        error("NearX-HLog", "HLog failed to upload Log," + reason);
                    }
                });
            }
        }
    }
}
