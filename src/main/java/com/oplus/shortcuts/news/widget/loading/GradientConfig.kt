/*
 * Holds gradient colours and a width, and compares, hashes and prints them by value.
 */
package com.oplus.shortcuts.news.widget.loading

class GradientConfig(
    @get:JvmName("getColors")
    val colors: IntArray,
    @get:JvmName("getGradientWidth")
    val gradientWidth: Float,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as GradientConfig

        // Arrays compare by reference by default, so the colour contents are compared here and
        // hashed with contentHashCode to keep equals and hashCode consistent.
        if (!colors.contentEquals(other.colors)) return false
        if (gradientWidth != other.gradientWidth) return false

        return true
    }

    override fun hashCode(): Int {
        var result = colors.contentHashCode()
        result = 31 * result + gradientWidth.hashCode()
        return result
    }

    override fun toString(): String {
        return "GradientConfig(colors=${colors.contentToString()}, gradientWidth=$gradientWidth)"
    }

}
