// Stand-in for the UTrace SDK's com.oplus.utrace.sdk.UTraceContext: where a span sits in a trace
// (the trace id, this node and its parent node). UTraceContextV2 in the app extends it.
package com.oplus.utrace.sdk

import com.oplus.utrace.lib.NodeID

open class UTraceContext() {
    var traceID: String = ""
    var current: NodeID = NodeID("", 0)
    var parent: NodeID? = null

    constructor(traceID: String, current: NodeID, parent: NodeID? = null) : this() {
        this.traceID = traceID
        this.current = current
        this.parent = parent
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UTraceContext) return false
        return traceID == other.traceID && current == other.current && parent == other.parent
    }

    override fun hashCode(): Int {
        var result = traceID.hashCode()
        result = 31 * result + current.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UTraceContext(traceID=$traceID, current=$current, parent=$parent)"
    }
}
