// Stand-in for the UTrace library's com.oplus.utrace.lib.TraceLogConfig: which spans' lines are
// logged at their own level (the rest are lowered to debug).
package com.oplus.utrace.lib;

public class TraceLogConfig {

    public static class LogLevelConfig {
        private final boolean codeSpanLogEnabled;
        private final boolean otherLogEnabled;

        public LogLevelConfig(boolean codeSpanLogEnabled, boolean otherLogEnabled) {
            this.codeSpanLogEnabled = codeSpanLogEnabled;
            this.otherLogEnabled = otherLogEnabled;
        }

        public boolean isCodeSpanLogEnabled() {
            return codeSpanLogEnabled;
        }

        public boolean isOtherLogEnabled() {
            return otherLogEnabled;
        }
    }
}
