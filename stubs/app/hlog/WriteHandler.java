// Stand-in for the OEM log SDK's app.hlog.WriteHandler, the write handler a log config may carry
// (the type alone is used).
package app.hlog;

public interface WriteHandler {
}
