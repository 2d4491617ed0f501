/*
 * Tag-and-message contract for four levels; HLogger.getLogger returns a LogcatLogger through it.
 */
package app.hlog;

public interface LogSink {
    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);
}
