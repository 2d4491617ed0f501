// Stand-in for the OEM log SDK's app.backend.LogDispatcher: a queue drained on one background thread;
// an event entry goes to the reporter, a message entry to the logger's process().
package app.backend;

import app.hlog.LogWriter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogDispatcher {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LogcatLogger logger;
    private final DeviceInfoReporter reporter;
    private final LogWriter writer;

    public LogDispatcher(LogcatLogger logger, DeviceInfoReporter reporter, LogWriter writer) {
        this.logger = logger;
        this.reporter = reporter;
        this.writer = writer;
    }

    public void enqueue(final LogEntry entry) {
        if (entry == null) return;
        executor.execute(() -> {
            if (entry.getRecord() != null) {
                if (reporter != null) reporter.report(entry.getRecord(), entry.getFlags());
            } else if (logger != null) {
                logger.process(entry);
            }
        });
    }
}
