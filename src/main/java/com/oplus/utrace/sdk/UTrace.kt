/*
 * Starts and ends spans, attaches flags, tags and errors to them, and keeps one trace context per
 * thread. start and startHead build a UTraceContextV2 with a new NodeID, store it as the thread's
 * context, and send a START record to UTraceManager.addTrace when tracing is switched on. end
 * sends an END record and clears the thread's context. Every other call first passes the caller's
 * context through toContextV2, which rejects unusable contexts and converts legacy ones. Most
 * records are sent only when the context's valid flag is VALID and TraceUtil.isTraceEnabled() is
 * true. Failures inside the runCatching blocks are logged, not thrown to the caller.
 */
package com.oplus.utrace.sdk

import android.text.TextUtils
import android.util.Log
import com.oplus.utrace.lib.NodeID
import com.oplus.utrace.lib.SpanType
import com.oplus.utrace.lib.TraceLogConfig
import com.oplus.utrace.lib.UTraceRecordV2
import com.oplus.utrace.sdk.internal.SdkConfig
import com.oplus.utrace.sdk.internal.UTraceManager
import com.oplus.utrace.utils.Logs
import com.oplus.utrace.utils.RateLimiter
import com.oplus.utrace.utils.TraceUtil
import java.util.concurrent.atomic.AtomicInteger

/**
 * Log tag shared by every log line this object writes, both through ULog and Logs.
 */
private const val tag = "UTrace.Sdk"

object UTrace {
    /**
     * Process-wide counter that supplies the stampId of each new NodeID; it is shared by all
     * threads.
     */
    private val spanIdSeq = AtomicInteger(0)
    /**
     * Used through runThrottled by start and startHead for their info logs when debug logging is
     * off.
     */
    private val startLogger = RateLimiter()
    /**
     * Used through runThrottled by setFlag for its info log when debug logging is off.
     */
    private val flagLogger = RateLimiter()
    /**
     * Holds the context of the calling thread only; setContext, getContext and clearContext act on
     * the current thread's value.
     */
    private val contextHolder = ThreadLocal<UTraceContext>()

    /**
     * Keeps the requested level only when logging is enabled for that kind of span, otherwise
     * drops it to DEBUG. For example, reportError asks for Log.ERROR; on a CodeSpans context with
     * isCodeSpanLogEnabled false, the line prints at DEBUG.
     */
    private fun printLog(spanType: Int, level: Int, message: String) {
        val config: TraceLogConfig.LogLevelConfig = SdkConfig.logLevelConfig()
        val finalLevel = if (spanType == SpanType.CodeSpans.value) {
            if (config.isCodeSpanLogEnabled) level else Log.DEBUG
        } else {
            if (config.isOtherLogEnabled) level else Log.DEBUG
        }

        ULog.println(finalLevel, tag, message)
    }

    /**
     * 先把 context 设置为 ULog 的临时 context，再按 spanType 对应的日志配置打印日志
     */
    private fun logContext(context: UTraceContextV2, level: Int, message:String) {
        ULog.tempCtx.set(context)
        printLog(context.spanType, level, message)
    }

    /**
     * Returns null for a context that must not be reported, and callers treat null as "skip". For
     * example, a span ID of 21 characters is rejected. The checks run before the type test, so
     * even a UTraceContextV2 instance is validated.
     */
    private fun toContextV2(context: UTraceContext?): UTraceContextV2? {
        if (context == null) {
            return null
        }

        // traceID 为空
        if (TextUtils.isEmpty(context.traceID)) {
            return null
        }

        // spanID 长度超过 20
        if (context.parent != null && context.parent!!.getSpanID().length > 20) {
            return null
        }

        if (context.current.getSpanID().length > 20) {
            return null
        }


        // 已经是 UTraceContextV2 类型，不需要转换
        if (context is UTraceContextV2) {
            return context
        }

        // Any other UTraceContext subtype that passed the checks is converted through the legacy
        // path.
        return UTraceContextV2.fromLegacyObj(context)

    }

    /**
     * Keeps the first 20 characters, so a 25-character name loses its last 5.
     */
    private fun truncateSpanName(spanName:String): String {
        // spanName 最多 20
        if (spanName.length > 20) {
            return spanName.substring(0, 20)
        }
        return spanName
    }

    /**
     * Keeps the first 500 characters, so a 600-character text loses its last 100.
     */
    private fun truncateErrorInfo(errorInfo: String): String {
        // errorInfo 最多 500
        if (errorInfo.length > 500) {
            return errorInfo.substring(0, 500)
        }

        return errorInfo
    }

    private fun newNodeId(nodeName: String?): NodeID {
        // A null nodeName gets the default span ID; otherwise the name is cut to 20 characters
        // before TraceUtil adds its prefix.
        val spanId = if (nodeName == null) {
            TraceUtil.getDefaultSpanId()
        } else {
            TraceUtil.prefixSpanId(truncateSpanName(nodeName))
        }
        // After Int.MAX_VALUE the counter wraps to negative values, and masking with Int.MAX_VALUE
        // clears the sign bit. So Int.MIN_VALUE becomes 0 and -1 becomes Int.MAX_VALUE, and
        // stampId is never negative.
        val stampId = spanIdSeq.getAndIncrement() and Integer.MAX_VALUE
        return NodeID(spanId, stampId)
    }

    /**
     * Create a new UTrace context and start a span.
     * @param context UTraceContext
     * @param nodeName String
     * @param spanName String
     * @return UTraceContext
     ***/
    @JvmStatic
    @JvmOverloads
    fun start(context: UTraceContext?,
              nodeName: String? = null,
              spanName: String? = null): UTraceContext {
        // A null or rejected parent is treated as no parent, so a new trace ID is generated below.
        val parentV2 : UTraceContextV2? = toContextV2(context)

        val traceId = parentV2?.traceID ?: TraceUtil.generateTraceId()
        val nodeId = newNodeId(nodeName)

        // The parent's current node becomes this node's parent, and span type, valid flag and tag
        // are inherited. With no usable parent, valid is INVALID, so the check further down stops
        // any START record.
        val myCtx =
            UTraceContextV2(traceId, nodeId, parentV2?.current, parentV2?.spanType ?: SpanType.CodeSpans.value,
                parentV2?.valid ?: UTraceContextV2.Valid.INVALID.value, parentV2?.tag)
        // The context is replaced before any reporting and outside runCatching, so the thread
        // holds myCtx even if reporting fails.
        setContext(myCtx)

        logContext(myCtx, Log.INFO, "start, spanName: $spanName")


        runCatching {
            val switchOn = TraceUtil.isTraceEnabled()
            val log = "start() parentCtx=${myCtx.parent}" +
                " myCtx=$myCtx UTraceApp.mEnabled=${UTraceApp.mEnabled}" +
                " switchOn=$switchOn" +
                " SdkConfig.isEnabled=${SdkConfig.isEnabled()}" +
                " SdkConfig.coreAvailable=${SdkConfig.isCoreAvailable()}"
            if (Logs.isDebugEnabled()) {
                Logs.debug(tag, log)
            } else {
                startLogger.runThrottled {
                    Logs.info(tag, log)
                }
            }

            // The new context is still returned when nothing is reported.
            if (myCtx.valid != UTraceContextV2.Valid.VALID.value || !switchOn) {
                return@runCatching
            }

            // START records carry the current time as start and 0 as end.
            UTraceManager.addTrace(
                myCtx = myCtx,
                startTime = System.currentTimeMillis(),
                endTime = 0,
                status = UTraceRecordV2.Status.START,
                recordType = UTraceRecordV2.RecordType.START,
                spanName = spanName
            )

        }.onFailure {
            Logs.error(tag, it.message, it)
        }
        return myCtx
    }



    /**
     * 创建一个头节点上下文，并开始记录一个跨度。
     *
     * 在本例中，它将创建一个新的 traceID，节点 ID 中的 spanID 和序号。
     * @param nodeName String?
     * @param spanName String?
     * @param spanType SpanType
     * @return UTraceContext
     */
    @JvmStatic
    @JvmOverloads
    fun startHead(nodeName: String? = null,
                  spanName: String? = null,
                  spanType: SpanType = SpanType.CodeSpans
    ): UTraceContext {
        val traceId = TraceUtil.generateTraceId()
        val nodeId = newNodeId(nodeName)
        // Unlike start, there is no parent and the span type comes from the argument.
        val myCtx = UTraceContextV2(traceId, nodeId, parent = null, spanType = spanType.value)
        setContext(myCtx)

        logContext(myCtx, Log.INFO, "startHead, spanName: $spanName, spanType: $spanType")

        runCatching {
            val switchOn = TraceUtil.isTraceEnabled()
            if (Logs.isDebugEnabled()) {
                Logs.debug(
                    tag,
                    "startHead() myCtx=$myCtx UTraceApp.mEnabled=${UTraceApp.mEnabled} switchOn=$switchOn"
                )
            } else {
                // The log text is built inside the throttled block, so it is only formatted when a
                // log line is actually written.
                startLogger.runThrottled {
                    val log = "startHead() myCtx=$myCtx" +
                        " UTraceApp.mEnabled=${UTraceApp.mEnabled}" +
                        " switchOn=$switchOn" +
                        " SdkConfig.isEnabled=${SdkConfig.isEnabled()}" +
                        " SdkConfig.coreAvailable=${SdkConfig.isCoreAvailable()}"

                    Logs.info(tag, log)
                }
            }

            // Only the global switch is checked here; the valid flag is not consulted, unlike
            // start.
            if (!switchOn) {
                return@runCatching
            }

            UTraceManager.addTrace(
                myCtx = myCtx,
                startTime = System.currentTimeMillis(),
                endTime = 0,
                status = UTraceRecordV2.Status.START,
                recordType = UTraceRecordV2.RecordType.START,
                spanName = spanName
            )

        }.onFailure {
            Logs.error(tag, it.message, it)
        }

        return myCtx

    }

    /**
     * End current span.
     * @param myCtx UTraceContext
     * @param completionType CompletionType
     * @param endActivity Boolean
     */
    @JvmStatic
    @JvmOverloads
    fun end(
        myCtx: UTraceContext,
        completionType: CompletionType = CompletionType.GOAHEAD,
        endActivity: Boolean = false
    ) {

        runCatching {
            // A rejected context still clears the thread's context, but no END record is written.
            val myCtxV2 = toContextV2(myCtx) ?: run { clearContext(); return@runCatching }

            logContext(myCtxV2, Log.INFO, "end, completionType: $completionType")


            if (myCtxV2.valid == UTraceContextV2.Valid.VALID.value && TraceUtil.isTraceEnabled()) {
                // COMPLETE and RETURN map to their own statuses; GOAHEAD and any other value map
                // to END_GO_AHEAD.
                val checkedCompletionType = when (completionType) {
                    CompletionType.COMPLETE -> UTraceRecordV2.Status.END_COMPLETE
                    CompletionType.RETURN -> UTraceRecordV2.Status.END_RETURN
                    else -> UTraceRecordV2.Status.END_GO_AHEAD
                }


                // END records carry 0 as start and the current time as end.
                UTraceManager.addTrace(
                    myCtx = myCtxV2,
                    startTime = 0,
                    endTime = System.currentTimeMillis(),
                    status = checkedCompletionType,
                    recordType = UTraceRecordV2.RecordType.END
                )
            }

            // 无论是否上报，都要清除当前线程的 context
            clearContext()

        } .onFailure {
            Logs.error( tag,"UTrace.end failure " + it.message, it)
        }



    }

    /**
     * Add flag key-value to current trace
     * @param myCtx UTraceContext
     * @param key Int
     * @param value Long
     */
    @JvmStatic
    fun setFlag(myCtx: UTraceContext, key: Int, value: Long) {
        // This is logged before validation, so calls with rejected contexts are still logged.
        val content =
            "setFlags() myCtx=$myCtx flag=$key value=$value"
        if (Logs.isDebugEnabled()) {
            Logs.debug(tag, content)
        } else {
            flagLogger.runThrottled {
                Logs.info(tag, content)
            }
        }

        runCatching {
            val myCtxV2 = toContextV2(myCtx) ?: return@runCatching

            if (myCtxV2.valid != UTraceContextV2.Valid.VALID.value || !TraceUtil.isTraceEnabled()) {
                return@runCatching
            }

            // A single-entry map with both sides turned to text; key 3 and value 42L give {"3" to
            // "42"}.
            val tags = mapOf<String, String>(
                key.toString() to value.toString()
            )

            // Flags go out as TRACE_FLAG records, with status START and only an end time.
            UTraceManager.addTrace(
                myCtx = myCtxV2,
                startTime = 0,
                endTime = System.currentTimeMillis(),
                status = UTraceRecordV2.Status.START,
                recordType = UTraceRecordV2.RecordType.TRACE_FLAG,
                tags = tags
            )

        }.onFailure {
            Logs.error(tag,"setFlag failure " + it.message, it)
        }


    }

    /**
     * Add Span Tags to current span
     * @param myCtx UTraceContext
     * @param tags Map<String, String>
     ***/
    @JvmStatic
    fun addSpanTags(myCtx: UTraceContext, tags: Map<String, String>) {

        // When the context passes conversion, this debug line is followed by the logContext line
        // below.
        if (Logs.isDebugEnabled()) {
            Logs.debug(tag, "addSpanTags() myCtx=$myCtx tags=$tags")
        }
        runCatching {

            val myCtxV2 = toContextV2(myCtx) ?: return@runCatching

            logContext(myCtxV2, Log.INFO, "addSpanTags, tags: $tags")


            if (myCtxV2.valid != UTraceContextV2.Valid.VALID.value || !TraceUtil.isTraceEnabled()) {
                return@runCatching
            }

            // This matches addTraceTags except for the record type, SPAN_TAG here.
            UTraceManager.addTrace(
                myCtx = myCtxV2,
                startTime = 0,
                endTime = System.currentTimeMillis(),
                status = UTraceRecordV2.Status.START,
                recordType = UTraceRecordV2.RecordType.SPAN_TAG,
                tags = tags
            )

        }.onFailure {
            Logs.error(tag,"addSpanTags failure " + it.message, it)
        }

    }

    /**
     * Add Trace Tags to current trace
     * @param myCtx UTraceContext
     * @param tags Map<String, String>
     ***/
    @JvmStatic
    fun addTraceTags(myCtx: UTraceContext, tags: Map<String, String>) {

        if (Logs.isDebugEnabled()) {
            Logs.debug(tag, "addTraceTags() myCtx=$myCtx tags=$tags")
        }
        runCatching {
            val myCtxV2 = toContextV2(myCtx) ?: return@runCatching
            logContext(myCtxV2, Log.INFO, "addTraceTags, tags: $tags")


            if (myCtxV2.valid != UTraceContextV2.Valid.VALID.value || !TraceUtil.isTraceEnabled()) {
                return@runCatching
            }

            // This matches addSpanTags except for the record type, TRACE_TAG here.
            UTraceManager.addTrace(
                myCtx = myCtxV2,
                startTime = 0,
                endTime = System.currentTimeMillis(),
                status = UTraceRecordV2.Status.START,
                recordType = UTraceRecordV2.RecordType.TRACE_TAG,
                tags = tags
            )

        }.onFailure {
            Logs.error(tag,"addTraceTags failure " + it.message, it)
        }

    }

    /**
     * Shared by both error overloads. The log line is written at ERROR before the checks, so an
     * error is logged even when no record is sent, and the log keeps the full errorInfo.
     */
    private fun reportError(myCtxV2: UTraceContextV2, errorCode: Int, errorInfo: String) {
        logContext(myCtxV2, Log.ERROR, "error, errorCode: $errorCode, errorInfo: $errorInfo")

        if (myCtxV2.valid != UTraceContextV2.Valid.VALID.value || !TraceUtil.isTraceEnabled()) {
            return
        }

        // Only the stored info is cut to 500 characters; hasError marks the record as an error.
        UTraceManager.addTrace(
            myCtx = myCtxV2,
            startTime = 0,
            endTime = System.currentTimeMillis(),
            status = UTraceRecordV2.Status.START,
            recordType = UTraceRecordV2.RecordType.ERROR,
            statusCode = errorCode,
            info = truncateErrorInfo(errorInfo),
            hasError = UTraceRecordV2.StatusError.ERROR.value
        )
    }

    /**
     * Add error to current trace
     * @param myCtx UTraceContext
     * @param errorInfo String
     */
    @Deprecated("Use error(UTraceContext, errorCode, errorInfo)", ReplaceWith("error(UTraceContext, Int, String)"))
    @JvmStatic
    fun error(myCtx: UTraceContext, errorInfo: String) {
        if (Logs.isDebugEnabled()) {
            Logs.debug(tag, "error() myCtx=$myCtx errorInfo=$errorInfo")
            // The exception is created only so the warning carries a stack trace of the caller;
            // the warning appears only in debug mode.
            Logs.warn(
                tag,
                "error(UTraceContext, String) 方法已废弃，请调用 error(UTraceContext, Int, String) 方法。",
                IllegalAccessException("本方法已废弃")
            )
        }
        runCatching {
            val myCtxV2 = toContextV2(myCtx) ?: return@runCatching

            // errorInfo 为空白时错误码为 -1，否则为 -3
            val errorCode = if(errorInfo.isBlank()) -1 else -3

            // For example, "   " is sent with code -1 and "timeout" with code -3.
            reportError(myCtxV2, errorCode, errorInfo)

        }.onFailure {
            Logs.error(tag,"error() failure " + it.message, it)
        }


    }

    /**
     * Add error (with error code and reason) to current trace
     * @param myCtx UTraceContext
     * @param errorCode Int
     * @param errorInfo String
     */
    @JvmStatic
    fun error(myCtx: UTraceContext, errorCode: Int, errorInfo: String) {
        // 打印 trace 相关的日志
        if (Logs.isDebugEnabled()) {
            Logs.debug(tag, "error() myCtx=$myCtx errorCode=$errorCode errorInfo=$errorInfo")
        }

        runCatching {
            // Contexts rejected by toContextV2 produce neither a log line through reportError nor
            // a record.
            val myCtxV2 = toContextV2(myCtx) ?: return@runCatching

            reportError(myCtxV2, errorCode, errorInfo)

        }.onFailure {
            Logs.error( tag,"UTrace.error failure " + it.message, it)
        }

    }


    /**
     * Set the trace context of the current thread.
     * @param myCtx UTraceContext
     ***/
    @JvmStatic
    fun setContext(myCtx: UTraceContext) {
        // Overwrites any context the thread already had; start and startHead call this for every
        // new span.
        contextHolder.set(myCtx)
    }

    /**
     * Get the trace context of the current thread.
     * @return UTraceContext?
     */
    @JvmStatic
    fun getContext(): UTraceContext? {
        // Returns null when this thread has never set a context or after clearContext or end.
        return contextHolder.get()
    }

    /**
     * Clear the trace context of the current thread.
     */
    @JvmStatic
    fun clearContext() {
        // Uses remove rather than set(null), so the thread's entry is dropped entirely.
        contextHolder.remove()
    }


}
