/*
 * Turns a one- or two-entry color array into a top-left to bottom-right GradientDrawable with
 * optional alpha and corner radius. GradientColorUtils resolves the colors and their fallbacks.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SafeRunner

object BackgroundUtils {
    private const val TAG = "BackgroundUtils"

    @JvmStatic
    fun createGradientBackground(
        background: Array<String>,
        alpha: String = "",
        cornerRadius: Float = 0f
    ): GradientDrawable {
        // 处理渐变色
        val (gradientStart, gradientEnd) = GradientColorUtils.getGradientColorsOrDefault(
            background, alpha, "#2DA74E", "#2DA72F")
        LogUtils2.logDebug(TAG, "getBackground:${gradientStart} $gradientEnd")

        val gradientDrawable = GradientDrawable()
        // Color.parseColor throws on malformed strings, e.g. the empty pair that comes back for a
        // three-entry array. For that reason the styling step runs inside SafeRunner.runSafely
        // with its own error message.
        SafeRunner.runSafely(TAG, "getBackground gradientDrawable error") {
            applyGradient(gradientStart, gradientEnd, gradientDrawable, cornerRadius)
        }

        return gradientDrawable
    }

    private fun applyGradient(gradientStart: String,
        gradientEnd: String,
        gradientDrawable: GradientDrawable,
        cornerRadius: Float) {
        val gradientColors = intArrayOf(Color.parseColor(gradientStart),
            Color.parseColor(gradientEnd))
        gradientDrawable.colors = gradientColors
        gradientDrawable.cornerRadius = cornerRadius
        gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
    }
}
