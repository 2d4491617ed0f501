/*
 * Holds the start, end and text colour strings of a function, read by Gson and Serializable so
 * WebFunction can carry them.
 */
package com.coloros.shortcuts.cardweb.function

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WebFunctionAttributes(
    @SerializedName("startColor") val startColor: String = "",
    @SerializedName("endColor") val endColor: String = "",
    @SerializedName("textColor") val textColor: String = ""
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -1
    }
}
