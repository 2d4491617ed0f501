/*
 * Carries a trace context (trace ID, current and parent node) plus a span type, a validity flag
 * and an optional tag, and converts it to and from a JSON string and the plain UTraceContext.
 * toJsonString and fromJSONString use the same keys, so a string written by one can be parsed by
 * the other. toLegacyObj and fromLegacyObj move between the two context types; the legacy form has
 * no span type, validity or tag.
 */
package com.oplus.utrace.sdk

import com.oplus.utrace.lib.NodeID
import com.oplus.utrace.lib.SpanType
import com.oplus.utrace.utils.Logs
import org.json.JSONObject

class UTraceContextV2() : UTraceContext() {

    internal var spanType = SpanType.CodeSpans.value

    internal var valid = Valid.VALID.value

    var tag: String? = null

    /**
     * Its defaults are the same values that fromLegacyObj supplies, so a context built only from
     * traceID, current and parent matches a converted legacy one.
     */
    constructor(
        traceID: String,
        current: NodeID,
        parent: NodeID? = null,
        spanType: Int = SpanType.CodeSpans.value,
        valid: Int = Valid.VALID.value,
        tag: String? = null
    ) : this() {
        this.traceID = traceID
        this.current = current
        this.parent = parent
        this.spanType = spanType
        this.valid = valid
        this.tag = tag
    }

    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (this === other) return true
        if (other !is UTraceContextV2) return false
        // Equality covers all six fields, and hashCode mixes the same six, so equal contexts hash
        // alike.
        return traceID == other.traceID && current == other.current && parent == other.parent &&
                spanType == other.spanType && valid == other.valid && tag == other.tag
    }

    override fun hashCode(): Int {
        var result = traceID.hashCode()
        result = 31 * result + current.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + spanType.hashCode()
        result = 31 * result + valid.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UTraceContext(traceID=$traceID, current=$current, parent=$parent, spanType=$spanType, valid=$valid, tag=$tag)"
    }

    /**
     * Valid:                  1
     * Invalid:                0
     */
    enum class Valid(var value: Int) {
        VALID           (1),
        INVALID         (0);
    }

    fun toJsonString(): String {
        return JSONObject().apply {
            put("traceID", traceID)
            put("current", current.toJsonString())
            // JSONObject.put with a null value removes the key, so a null parent is left out of
            // the JSON; fromJSONString checks has("parent") and restores it as null.
            put("parent", parent?.toJsonString())
            put("spanType", spanType)
            put("valid", valid)
            put("tag", tag)
        }.also {
            Logs.d("UTraceContext", "toJsonString, $it")
        }.toString()
    }

    fun toLegacyObj(): UTraceContext {
        // Span type, valid and tag are dropped here, so converting back through fromLegacyObj
        // resets them to CodeSpans, VALID and null.
        return UTraceContext(traceID, current, parent)
    }

    companion object {

        internal fun fromLegacyObj(legacy: UTraceContext) = UTraceContextV2(
            legacy.traceID,
            legacy.current,
            legacy.parent,
            SpanType.CodeSpans.value,
            Valid.VALID.value,
            null
        )

        fun fromJSONString(jsonString: String): UTraceContextV2? {
            try {
                // A blank input returns null without parsing; malformed JSON throws, is logged
                // below and also yields null.
                if (jsonString.isBlank()) return null
                val jsonObj = JSONObject(jsonString)
                return UTraceContextV2(
                    traceID = jsonObj.optString("traceID", ""),
                    current = NodeID(jsonObj.optString("current", "")),
                    parent = if (jsonObj.has("parent")) {
                        NodeID(jsonObj.optString("parent", ""))
                    } else {
                        null
                    },
                    spanType = jsonObj.optInt("spanType", SpanType.CodeSpans.value),
                    valid = jsonObj.optInt("valid", Valid.VALID.value),
                    tag = jsonObj.optString("tag", null)
                )
            } catch (t: Throwable) {
                Logs.e("UTraceContext", "jsonString parse to json error: $t", t)
            }
            return null
        }
    }
}
