/*
 * Two TextView sizing helpers driven by the system font scale. One multiplies a given size by a
 * factor, and the other scales a 14 dp base and caps it. Both set the size in dip units.
 */
package ui.view

import android.util.TypedValue
import android.view.View
import android.widget.TextView

/**
 * 适配系统文字大小
 */
fun TextView.applyScaledTextSize(
    contentSize: Float, maxContentSize: Float
) {
    val scaleFontScale = this.context.resources.configuration.fontScale
    // Example: contentSize 16 at fontScale 0.9 gives 14.4. Above 1, fontScale is ignored:
    // maxContentSize 1.2 gives 16 × 1.2 = 19.2.
    if (scaleFontScale <= 1.0f) {
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize * (scaleFontScale))
    } else {
        this.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            contentSize * maxContentSize
        )
    }
}

/**
 * 适配系统文字大小
 *
 * @param textView 需要设置文字大小的TextView
 * @param maxContentSize 文字大小上限
 */
fun View.applyFontScaleSize(textView: TextView?, maxContentSize: Float) {
    textView ?: return
    val scaleFontScale = 14.0f * this.resources.configuration.fontScale
    // Example: fontScale 1.5 gives 21. With maxContentSize 18, the size becomes 18; at fontScale
    // 1.0 it stays 14.
    if (scaleFontScale > maxContentSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, maxContentSize)
    } else {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleFontScale)
    }
}
