package com.coloros.shortcuts.cardweb.function

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Represents a function type.
 */
data class WebFunction(
    @SerializedName("serviceId") val functionId: Int = -1,
    @SerializedName("order") val order: Int = -1,
    @SerializedName("name") val title: String = "",
    @SerializedName("serviceCategory") val category: WebFunctionCategory? = null,
    @SerializedName("from") val fromApp: String? = "",

    // Icon of this function.
    @SerializedName("icon") val absIcon: String? = "",

    // Represents which application this function belongs to.
    @SerializedName("packageName") val packageName: String? = "",

    // Provide required application information to a user if not installed
    @SerializedName("needDownloadGuide") val downloadApp: Boolean = false,

    @SerializedName("linkType") val linkType: Int = -1,
    @SerializedName("links") val links: List<String>? = emptyList(),
    @SerializedName("serviceAttributes") val functionAttributes: WebFunctionAttributes? = null
) : Serializable {
    /**
     * Kept fixed so stored serialized instances still load after compatible field changes;
     * changing it makes old data unreadable. Nested category and attribute objects must also be
     * Serializable.
     */
    companion object {
        private const val serialVersionUID: Long = -1
    }
}
