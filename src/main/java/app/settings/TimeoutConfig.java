/*
 * Holds one process-wide, reassignable default timeout of 1000 ms, which is one second.
 */
package app.settings;

public class TimeoutConfig {
    public static long defaultTimeoutMillis = 1000L;
}
