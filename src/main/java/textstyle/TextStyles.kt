package textstyle

import android.util.TypedValue
import android.widget.TextView
import ui.view.applyFontScaleSize
import ui.view.applyScaledTextSize

/**
 * Text sizes that follow the system font scale.
 */
object TextStyles {

    /** [size] in dp scaled by the font scale, at most [maxSize]. */
    fun applyTitleStyle(textView: TextView, size: Float, maxSize: Float) {
        val scaled = size * textView.resources.configuration.fontScale
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, minOf(scaled, maxSize))
    }

    fun applyDescStyle(textView: TextView, size: Float, maxScale: Float) =
        textView.applyScaledTextSize(size, maxScale)

    fun applyTextStyle(textView: TextView, maxSize: Float) =
        textView.applyFontScaleSize(textView, maxSize)
}
