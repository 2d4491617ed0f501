// Stand-in for the HLog SDK's app.backend.LogDispatcher: a queue drained on one background thread.
// Message entries go to the logger's process(), event entries to the reporter.
package app.backend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.hlog.LogWriter;

public class LogDispatcher {
    private final LogcatLogger logger;
    private final DeviceInfoReporter reporter;
    private final LogWriter writer;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LogDispatcher(LogcatLogger logger, DeviceInfoReporter reporter, LogWriter writer) {
        this.logger = logger;
        this.reporter = reporter;
        this.writer = writer;
    }

    public void enqueue(final LogEntry entry) {
        if (entry == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (entry.getRecord() != null) {
                    if (reporter != null) {
                        reporter.report(entry.getRecord(), entry.getFlags());
                    }
                } else if (logger != null) {
                    logger.process(entry);
                }
            }
        });
    }
}
