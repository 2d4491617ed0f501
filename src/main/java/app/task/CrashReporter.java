/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler it
 * replaced. On a crash it turns the stack trace into a crash_info event record, hands it to the
 * reporter's buffered report with error code 102, waits 300 ms and enables HLog writing. It then
 * forwards the exception to the saved handler if there was one.
 */
package app.task;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.hlog.HLog;
import app.collect.EventRecord;
import app.backend.LogcatLogger;
import app.backend.Reporter;

/**
 * 处理应用崩溃的类，记录崩溃日志
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Reporter reporter;
    private LogcatLogger config;

    /**
     * Captures the full printStackTrace output, causes included, as a string; closing the
     * PrintWriter flushes it before the text is read.
     */
    private String stackTraceOf(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return stringWriter.toString();
    }

    public int getErrorCode() {
        return 102;
    }

    public void install(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public CrashReporter(Reporter reporter, LogcatLogger config) {
        this.reporter = reporter;
        this.config = config;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Without a reporter, the exception is not reported but is still forwarded.
        if (reporter != null) {
            String stackTrace = stackTraceOf(e);
            EventRecord record = new EventRecord("crash_info", stackTrace,
                    (byte) 5, t.getName(), null, null);
            reporter.reportBuffered(record, getErrorCode());

            try {
                // The 300 ms pause comes before forwarding, so the saved handler runs only after
                // it.
                Thread.sleep(300L);
                HLog.setWriteEnabled(true);
            } catch(InterruptedException interruptedError) {
                // An interrupt is rethrown here, which leaves the method before the saved handler
                // is called.
                throw new RuntimeException(interruptedError);
            }
        }

        if (defaultHandler != null) {
            // 交给原先的默认异常处理器处理
            defaultHandler.uncaughtException(t, e);
        }
    }
}
