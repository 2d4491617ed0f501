// Stand-in for the UTrace library's com.oplus.utrace.lib.SpanType: whether a span traces code or
// an intent, with the number sent for it.
package com.oplus.utrace.lib;

public enum SpanType {
    CodeSpans(0),
    IntentTrace(1);

    private final int value;

    SpanType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
