/*
 * Holds one function category that Gson reads from JSON, with defaults of -1 and an empty name;
 * the JSON key "position" fills order.
 */
package com.coloros.shortcuts.cardweb.function

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WebFunctionCategory(
        @SerializedName("categoryId")
        val categoryId: Int = -1,
        @SerializedName("categoryName")
        val categoryName: String? = "",
        @SerializedName("position")
        val order: Int = -1
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -1
    }
}
