// Stand-in for the HLog SDK's app.hlog.WriteHandler, the write hook a log config may carry.
// The app sets none (LogConfig.getWriteHandler() gives null), so no member of it is called.
package app.hlog;

public interface WriteHandler {
}
