/*
 * Two-stop gradient colour stored as strings and filled by Gson under its serialized names, with
 * value equality over both stops.
 */
package com.coloros.shortcuts.carddata.entities

import com.google.gson.annotations.SerializedName

class GradientColor(
    @SerializedName("startColor")
    val startColor: String = "",
    @SerializedName("endColor")
    val endColor: String = ""
) {

    companion object {
    }

    /**
     * Usable only when both stops are non-empty, so the default instance is invalid.
     */
    fun isValid() = startColor.isNotEmpty() && endColor.isNotEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GradientColor) return false

        if (startColor != other.startColor) return false
        if (endColor != other.endColor) return false

        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal gradients always hash equally.
     */
    override fun hashCode(): Int {
        var result = startColor.hashCode()
        result = 31 * result + endColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "GradientColor(startColor=$startColor, endColor=$endColor)"
    }
}
