// Stand-in for the UTrace SDK's com.oplus.utrace.sdk.CompletionType: how a span ended (it
// completed, returned, or went ahead into another span).
package com.oplus.utrace.sdk

enum class CompletionType {
    GOAHEAD,
    COMPLETE,
    RETURN
}
