package app.backend;

import android.text.TextUtils;
import android.util.Log;

import app.collect.ActivityTracker;
import app.collect.EventRecord;
import app.format.TaskInfo;
import app.hlog.HLog;
import app.hlog.LogWriter;
import trace.ConnectionMonitor;

/**
 * Writes entries through the writer when the monitor allows the type, and prints to logcat when
 * showLog or shouldPrint is true.
 */
public class LogcatLogger extends AbstractLogger {

    private final LogWriter writer;

    private ActivityTracker config;

    private DeviceInfoReporter reporter;

    public LogcatLogger(LogWriter writer) {
        this.writer = writer;
    }

    /**
     * Returns null only for a null entry. Source id always comes from getSourceId().
     */
    private TaskInfo toEvent(LogEntry entry) {
        if(entry == null)
            return null;

        TaskInfo event = new TaskInfo();
        event.setLabel(entry.getTag());
        event.setPackageName(entry.getMessage());
        event.setPriority(entry.getType());
        event.setThreadId(entry.getThreadId());
        event.setThreadName(entry.getThreadName());
        event.setRetryCount(getSourceId());
        event.setEnabled(entry.isPersisted());
        return event;
    }

    private void writeEntry(String tag, String msg, byte type) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            if (writer != null) {
                writer.write(tag, msg, type, getSourceId());
            }
        }
    }

    private void writeEntryFlush(String tag, String msg, byte type, boolean dispatch) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            if(writer != null) {
                writer.writeWithFlush(tag, msg, type, getSourceId(), dispatch);
            }
        }
    }

    private void storeEntry(LogEntry entry) {
        if(entry == null || TextUtils.isEmpty(entry.getTag()) || TextUtils.isEmpty(entry.getMessage())) {
            return;
        }
        if(writer != null) {
            TaskInfo event = toEvent(entry);
            writer.writeEvent(event);
        }
    }

    @Override
    public void log(String tag, String msg, boolean showLog, byte type) {

        // Empty tag or message is neither written nor printed.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg))
            return;

        // Without a monitor, nothing is written or printed.
        if (trace == null)
            return;

        if(trace.shouldUpload())
            HLog.uploadLog(null, false);

        // Tags get "_back" while the activity tracker reports not started.
        if (config != null && !config.isStarted())
            tag = tag + "_back";

        if (trace.shouldWrite(type)) {
            String traceCtx = trace.getTraceContext();
            // A message prefixed by attachTrace moves its context into the tag. Tag "T" with
            // "traceContext:abc;hi" becomes tag "traceContext:abc T", message "hi". A message
            // without ';' keeps its text.
            if(msg.contains("traceContext")){
                String[] contexts = msg.split(";", 2);
                if(contexts != null){
                    if(contexts.length > 0 && contexts[0].contains("traceContext")){
                        tag = contexts[0] + " " + tag;
                        if(contexts.length > 1){
                            msg = contexts[1];
                        }
                    }
                }
            } else if(!TextUtils.isEmpty(traceCtx) && !traceCtx.contains("000000")) {
                tag = "traceContext:" + trace.getTraceContext() + " " + tag;
            }
            // shouldFlush decides between a flushed write with dispatch=true and a plain buffered
            // write.
            if(trace.shouldFlush(tag, msg)) {
                writeEntryFlush(tag, msg, type, true);
            } else {
                writeEntry(tag, msg, type);
            }
        }

        // Only types 1 to 5 reach logcat, as verbose, debug, info, warn and error.
        if (showLog || trace.shouldPrint(type)) {
            if (type == 1) {
                Log.v(tag, msg);
            } else if (type == 2) {
                Log.d(tag, msg);
            } else if (type == 3) {
                Log.i(tag, msg);
            } else if (type == 4) {
                Log.w(tag, msg);
            } else if (type == 5) {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * Prefers the dispatcher queue. Without one, the event goes straight to the reporter with
     * flags as the source id.
     */
    public void publish(EventRecord event, int flags) {
        if(event != null) {
            LogEntry entry = new LogEntry(event, flags);
            if(dispatcher != null) {
                dispatcher.enqueue(entry);
            } else if(reporter != null) {
                reporter.report(event, flags);
            }
        }
    }

    /**
     * Same rules as log(), but the processed tag and message are stored through writeEvent instead
     * of write.
     */
    public void process(LogEntry entry) {
        if(entry == null)
            return;

        String tag = entry.getTag();
        String msg = entry.getMessage();
        byte type = entry.getType();
        boolean showLog = entry.isSuppressed();

        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg))
            return;

        if (trace == null)
            return;

        if(trace.shouldUpload())
            HLog.uploadLog(null, false);

        if (config != null && !config.isStarted())
            tag = tag + "_back";

        if (trace.shouldWrite(type)) {
            String traceCtx = trace.getTraceContext();
            if(msg.contains("traceContext")){
                String[] contexts = msg.split(";", 2);
                if(contexts != null){
                    if(contexts.length > 0 && contexts[0].contains("traceContext")){
                        tag = contexts[0] + " " + tag;
                        if(contexts.length > 1){
                            msg = contexts[1];
                        }
                    }
                }
            } else if(!TextUtils.isEmpty(traceCtx) && !traceCtx.contains("000000")) {
                tag = "traceContext:" + trace.getTraceContext() + " " + tag;
            }

            //set process result
            entry.setTag(tag);
            entry.setMessage(msg);

            boolean persisted = trace.shouldFlush(tag, msg);
            entry.setPersisted(persisted);
            storeEntry(entry);
        }

        if (showLog || trace.shouldPrint(type)) {
            if (type == 1) {
                Log.v(tag, msg);
            } else if (type == 2) {
                Log.d(tag, msg);
            } else if (type == 3) {
                Log.i(tag, msg);
            } else if (type == 4) {
                Log.w(tag, msg);
            } else if (type == 5) {
                Log.e(tag, msg);
            }
        }
    }

    public LogcatLogger(LogWriter writer, ConnectionMonitor check, ActivityTracker config, LogDispatcher dispatcher, DeviceInfoReporter reporter) {
        super(dispatcher);
        this.reporter = reporter;
        // The dispatcher field is replaced with one built around this logger, the reporter and the
        // writer.
        this.dispatcher = new LogDispatcher(this, reporter, writer);
        this.writer = writer;
        this.trace = check;
        this.config = config;
    }
}
