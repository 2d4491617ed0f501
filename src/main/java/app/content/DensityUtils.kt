/*
 * Converts a dp length to whole pixels by scaling with screen density and rounding half up.
 */
package app.content

import android.content.Context

/**
 * dp和像素的转换工具类
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val textDensity = context.resources.displayMetrics.density
        val px = textDensity * dp + 0.5f
        return px.toInt()
    }
}
