package com.coloros.shortcuts.base.utils

import android.util.TypedValue
import android.widget.TextView

/**
 * 大字体适配工具 1.5倍适配
 * 规则：当前字体 >1.0 时变为 1.5
 */
object TextScaleUtils {

    /**
     * 根据小字体大小自动缩放为标准的1.5倍
     *
     * @param textView 目标 TextView
     * @param baseSp 小字体大小，单位 sp
     * @param scaleLargeValue 大字体变大的倍数，默认1.5f
     */
    fun setScaledTextSize(textView: TextView, baseSp: Float, scaleLargeValue: Float = 1.5f) {
        val config = textView.context.resources.configuration
        val fontScale = config.fontScale
        // At scale ≤ 1.0 the size follows fontScale, e.g. 14sp × 0.9 = 12.6. Above 1.0 it is
        // fixed, e.g. 14 × 1.5 = 21 for any larger scale. DIP keeps the system from applying
        // fontScale a second time.
        if (fontScale <= 1.0f) {
            //还原为初始的设置
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseSp * fontScale)
        } else{
            // 大字体/特大字体
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(baseSp * scaleLargeValue))
        }
    }
}
