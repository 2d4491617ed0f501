/*
 * Fans each UTrace call out over a list of trace contexts, such as the code-span and intent-span
 * pair that startHead builds. Each method reads a context's spanType through a V2 view, uses it to
 * choose the intent-side or code-side argument, and passes the original context to UTrace. start
 * returns new children in parent order, so the list can be passed on to later calls and finally to
 * end.
 */
package com.oplus.utrace.sdk

import com.oplus.utrace.lib.SpanType

/**
 * 批量对 listOf(UTrace.startHead(), UTrace.startHead(SpanType.IntentTrace)) 调用 UTrace 中的接口
 */
object UTraceBatch {

    /**
     * V2 contexts are returned unchanged and others are converted; the result is only used to read
     * spanType.
     */
    private fun toV2Context(context: UTraceContext): UTraceContextV2 {
        if (context is UTraceContextV2) {
            return context
        }
        return UTraceContextV2.fromLegacyObj(context)
    }

    fun end(
        myCtx: List<UTraceContext>,
        codeCompletionType: CompletionType = CompletionType.GOAHEAD,
        intentCompletionType: CompletionType = CompletionType.GOAHEAD
    ) {
        myCtx.forEach {
            // Intent spans get intentCompletionType, and every other span type falls back to
            // codeCompletionType.
            val completionType = when (toV2Context(it).spanType) {
                SpanType.IntentTrace.value -> intentCompletionType
                else -> codeCompletionType
            }
            UTrace.end(it, completionType)
        }
    }

    fun setFlag(myCtx: List<UTraceContext>, flag: Int, value: Long) {
        myCtx.forEach {
            UTrace.setFlag(it, flag, value)
        }
    }

    /**
     * Returns one child per parent, in the same order; for example, parents [code, intent] give
     * [start(code, name), start(intent, intentName)].
     */
    fun start(parentCtx: List<UTraceContext>, name: String? = null, intentName: String? = null): List<UTraceContext> {
        val result = mutableListOf<UTraceContext>()
        parentCtx.forEach {
            val context = when (toV2Context(it).spanType) {
                SpanType.IntentTrace.value -> {
                    UTrace.start(it, spanName = intentName)
                }
                else -> {
                    UTrace.start(it, spanName = name)
                }
            }
            result.add(context)
        }
        return result
    }

    fun addSpanTags(
        myCtx: List<UTraceContext>,
        tags: Map<String, String>? = null,
        codeTags: Map<String, String>? = null,
        intentTags: Map<String, String>? = null
    ) {
        myCtx.forEach {
            // Shared tags override both per-type maps; if the chosen per-type map is also null,
            // this context is skipped.
            val eventTags = tags ?: when(toV2Context(it).spanType) {
                SpanType.IntentTrace.value -> intentTags
                else -> codeTags
            } ?: return@forEach
            UTrace.addSpanTags(it, eventTags)
        }
    }

    fun addTraceTags(
        myCtx: List<UTraceContext>,
        tags: Map<String, String>? = null,
        codeTags: Map<String, String>? = null,
        intentTags: Map<String, String>? = null
    ) {
        myCtx.forEach {
            // Uses the same selection as addSpanTags, but the tags are written at trace level.
            val eventTags = tags ?: when(toV2Context(it).spanType) {
                SpanType.IntentTrace.value -> intentTags
                else -> codeTags
            } ?: return@forEach
            UTrace.addTraceTags(it, eventTags)
        }
    }

    fun startHead(
        name: String? = null,
        intentName: String? = null
    ) : List<UTraceContext> {
        // The code head comes first and the intent head second; the other methods branch on
        // spanType, not on list position.
        return listOf(
            UTrace.startHead(spanName = name),
            UTrace.startHead(spanName = intentName, spanType = SpanType.IntentTrace)
        )
    }

    fun error(
        myCtx: List<UTraceContext>,
        overrideError: Pair<Int, String>? = null,
        codeError: Pair<Int, String>? = null,
        intentError: Pair<Int, String>? = null
    ) {
        myCtx.forEach {
            // A context is skipped only when no error code is found; for example, with no override
            // and intentError (5, "x"), an intent span reports code 5 with message "x".
            val errCode = overrideError?.first ?: when(toV2Context(it).spanType) {
                SpanType.IntentTrace.value -> intentError?.first
                else -> codeError?.first
            } ?: return@forEach

            val errMsg = overrideError?.second ?: when(toV2Context(it).spanType) {
                SpanType.IntentTrace.value -> intentError?.second
                else -> codeError?.second
            }

            UTrace.error(it, errCode, errMsg ?: "")
        }
    }
}
