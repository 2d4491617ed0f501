/*
 * Decides whether a trace record is over its rate limit, using per-key counters over fixed time
 * windows. checkIfOverflow2 derives up to three keys from each record: the span name, the error
 * code and a configured substring of the error info. It runs checkFlowPoint once per key against
 * SdkConfig.flowControls. The counters in flowPoints keep their state between calls. Once any key
 * goes over its limit, the record's traceId is stored in overflowCache, and every later record of
 * that trace counts as overflowing while the entry stays in the cache.
 */
package com.oplus.utrace.sdk.internal

import android.util.LruCache
import com.oplus.utrace.lib.UTraceRecordV2
import com.oplus.utrace.utils.Logs

internal class Overflow {

    /**
     * Holds at most 100 trace IDs. When older entries are evicted, their traces are counted again
     * from scratch.
     */
    private val overflowCache = LruCache<String, Boolean>(100)

    /**
     * Counters are keyed by FlowKeyFrom and flow key together. index records which FlowKeyFrom
     * created the entry.
     */
    private val flowPoints = HashMap<String, FlowPoint>()

    /**
     * window is the time bucket number, currentTimeMillis divided by the interval, and flow is the
     * count of records seen in that bucket.
     */
    private class FlowPoint(var window: Long, var flow: Long, var isOverflow: Boolean = false, var index: Int = 0) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FlowPoint) return false

            if (window != other.window) return false
            if (flow != other.flow) return false
            if (isOverflow != other.isOverflow) return false
            if (index != other.index) return false

            return true
        }

        override fun hashCode(): Int {
            var result = window.hashCode()
            result = 31 * result + flow.hashCode()
            result = 31 * result + (if (isOverflow) 1 else 0)
            result = 31 * result + index.hashCode()
            return result
        }

        override fun toString(): String {
            return "FlowPt(window=$window, flow=$flow, isOverflow=$isOverflow, idx=$index)"
        }
    }

    private fun extractErrorCode(record: UTraceRecordV2): String? {
        return if (record.recordType == UTraceRecordV2.RecordType.ERROR.value) {
            record.errorCode.toString()
        } else {
            null
        }
    }

    private fun extractErrorInfo(record: UTraceRecordV2): String? {
        return if (record.recordType == UTraceRecordV2.RecordType.ERROR.value) {
            record.errorInfo
        } else {
            null
        }
    }

    /**
     * Returns the text between the first '(' and the first ')', for example "send(upload)" gives
     * "upload". If the name starts with '(' or has no closing bracket after it, the whole name is
     * returned.
     */
    private fun extractSpanName(record: UTraceRecordV2): String {
        val name = record.spanName
        val startPos = name.indexOf('(')
        val endPos = name.indexOf(')')
        if (startPos > 0 && startPos < name.length - 1 &&
            endPos > startPos && endPos < name.length) {
            return name.substring(startPos+1, endPos)
        }
        return name
    }

    private enum class FlowKeyFrom {
        SPAN_NAME, ERROR_CODE, ERROR_INFO
    }

    // Counts records per flow key within the current time window; false once the configured limit is exceeded.
    private fun checkFlowPoint(record: UTraceRecordV2, from: FlowKeyFrom): Boolean {

        val flowCtrls = SdkConfig.flowControls
        if (flowCtrls.isEmpty()) return true

        // The same flowControls map is searched with span names, error-code strings and error-info
        // substrings, so one config key can match from more than one source.
        val getFlowKeyByRecord = {
            when(from) {
                FlowKeyFrom.SPAN_NAME -> {
                    extractSpanName(record)
                }
                FlowKeyFrom.ERROR_CODE -> {
                    extractErrorCode(record)
                }
                FlowKeyFrom.ERROR_INFO -> {
                    // Matches the first configured key that occurs anywhere in the error text,
                    // taken in the map's key iteration order.
                    extractErrorInfo(record)?.let { error ->
                        val key = flowCtrls.keys.firstOrNull { srcKey ->
                            error.contains(srcKey)
                        }
                        key
                    }
                }
            }
        }

        val flowKey = getFlowKeyByRecord()

        // The ordinal prefix keeps the counters separate, so "foo" as a span name ("0:foo") and as
        // an error code ("1:foo") are counted apart.
        val uid = from.ordinal

        val flowCtrl = flowKey?.let { flowCtrls[it] }

        if (flowKey == null || flowCtrl == null) {
            return true
        }

        val getFlowPt = {
            flowPoints.getOrPut("$uid:$flowKey") { FlowPoint(0, 0, index = uid) }
        }
        val currentFlow = getFlowPt()

        // For example, an interval of 1000 and a time of 12345 ms give bucket 12.
        val now = System.currentTimeMillis() / flowCtrl.interval

        Logs.d(TAG, "updateAndCheckFlowPt() from=$from flowKey=$flowKey " +
                "currentFlow=$currentFlow now=$now " +
                "recordType=${record.recordType} flowCtrl=$flowCtrl")

        // The first record in a new bucket resets the count to 1 and is always allowed.
        return if (now != currentFlow.window) {
            currentFlow.window = now
            currentFlow.flow = 1
            currentFlow.isOverflow = false
            true
        } else {
            // With threshold 3, records 1 to 3 in a bucket pass and record 4 raises flow to 4 and
            // fails. Later records in that bucket fail here without raising the count further.
            if (currentFlow.flow > flowCtrl.threshold) {
                currentFlow.isOverflow = true
                false
            } else {
                ++currentFlow.flow
                if (currentFlow.flow > flowCtrl.threshold) {
                    currentFlow.isOverflow = true
                    false
                } else {
                    true
                }
            }
        }
    }

    fun checkIfOverflow2(record: UTraceRecordV2): Boolean {

        // A trace already marked counts as overflowing before any counter is touched.
        overflowCache.get(record.traceId)?.let {
            Logs.d(TAG, "checkIfOverflow() traceId=${record.traceId} is marked as overflow")
            return true
        }

        // TRACE_FLAG records are never counted and never start an overflow.
        if (record.recordType == UTraceRecordV2.RecordType.TRACE_FLAG.value) {
            return false
        }

        // All three checks run, with no short-circuit, so each counter advances even when an
        // earlier one has already failed.
        val checkFlowPtSpanName = checkFlowPoint(record, FlowKeyFrom.SPAN_NAME)
        val checkFlowPtErrorCode = checkFlowPoint(record, FlowKeyFrom.ERROR_CODE)
        val checkFlowPtErrorInfo = checkFlowPoint(record, FlowKeyFrom.ERROR_INFO)

        if (checkFlowPtSpanName && checkFlowPtErrorCode && checkFlowPtErrorInfo) return false

        Logs.d(TAG,
            "checkIfOverflow() overflow: record=$record " +
                    "overflow ( checkFlowPtSpanName=$checkFlowPtSpanName " +
                    "checkFlowPtErrorCode=$checkFlowPtErrorCode " +
                    "checkFlowPtErrorInfo=$checkFlowPtErrorInfo)")

        overflowCache.put(record.traceId, true)

        return true
    }

    companion object {
        private const val TAG = "UTrace.Sdk.Overflow"
    }
}
