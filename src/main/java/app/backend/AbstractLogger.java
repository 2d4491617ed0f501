/*
 * Base for log sinks that take debug, info, warn and error calls and route each call one of two
 * ways. With a dispatcher set, the current trace context is put in front of the message, and the
 * message is queued as a LogEntry with a level byte from 2 to 5. Without a dispatcher, it goes
 * straight to the subclass's log method, with a print flag taken from the level field. Subclasses
 * supply the trace monitor used for the prefix.
 */
package app.backend;

import android.text.TextUtils;

import app.hlog.LogSink;
import trace.ConnectionMonitor;

public abstract class AbstractLogger implements LogSink {

    /**
     * Only the value 6 matters here: it turns off the print flag handed to log. The default of 1
     * leaves printing on.
     */
    private int level = 1;
    private int sourceId = 1;

    protected ConnectionMonitor trace;

    protected LogDispatcher dispatcher;

    public AbstractLogger() {
    }

    public abstract void log(String tag, String msg, boolean showLog, byte type);

    // Prefixes the message with the current trace context, if there is one
    private String attachTrace(String msg) {
        if(!TextUtils.isEmpty(msg) && trace != null) {
            String traceCtx = trace.getTraceContext();
            if(!TextUtils.isEmpty(traceCtx)) {
                // For example, context X and message hello give traceContext:X;hello. LogcatLogger
                // later splits this at the first semicolon to move the context into the tag.
                msg = "traceContext:" + traceCtx + ";" + msg;
            }
        }

        return msg;
    }

    public int getSourceId() {
        return 101;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void d(String tag, String msg) {
        if(dispatcher != null) {
            msg = attachTrace(msg);
            LogEntry entry = new LogEntry((byte) 2, tag, msg);
            dispatcher.enqueue(entry);
        } else {
            boolean showLog = level != 6;
            log(tag, msg, showLog, (byte) 2);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if(dispatcher != null) {
            msg = attachTrace(msg);
            LogEntry entry = new LogEntry((byte) 3, tag, msg);
            dispatcher.enqueue(entry);
        } else {
            boolean showLog = level != 6;
            log(tag, msg, showLog, (byte) 3);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if(dispatcher != null) {
            msg = attachTrace(msg);
            LogEntry entry = new LogEntry((byte) 4, tag, msg);
            dispatcher.enqueue(entry);
        } else {
            boolean showLog = level != 6;
            log(tag, msg, showLog, (byte) 4);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if(dispatcher != null) {
            msg = attachTrace(msg);
            LogEntry entry = new LogEntry((byte) 5, tag, msg);
            dispatcher.enqueue(entry);
        } else {
            boolean showLog = level != 6;
            log(tag, msg, showLog, (byte) 5);
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public AbstractLogger(LogDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
