/*
 * Holds a push message parsed by Gson, which maps the JSON keys action and content onto fields
 * with private setters, so other code can only read them. Equality and the hash code cover both
 * fields.
 */
package app.hlog2

import com.google.gson.annotations.SerializedName
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto

class HLogUploadContent {
    @SerializedName("action")
    var action: String? = null
        private set

    @SerializedName("content")
    var traceConfig: UserTraceConfigDto? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HLogUploadContent) return false

        if (action != other.action) return false
        if (traceConfig != other.traceConfig) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action?.hashCode() ?: 0
        result = 31 * result + (traceConfig?.hashCode() ?: 0)
        return result
    }

    /**
     * The text labels traceConfig as userTraceConfigDto.
     */
    override fun toString(): String {
        return "HLogUploadContent(action=$action, userTraceConfigDto=$traceConfig)"
    }
}
