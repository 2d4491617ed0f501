/*
 * Resizes a shortcut icon, its optional up and down arrow views, and a toggle switch by rewriting
 * their margin layout params. Both methods use the same scale factor. On a fold inner screen it is
 * 1.0. Otherwise it is 1080 divided by the screen width in pixels, so every size is tuned against
 * a 1080-pixel-wide layout.
 */
package com.coloros.shortcuts.utils

import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.ImageView
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.widget.ToggleSwitch
import kotlin.math.roundToInt

/**
 * [IconLayoutUtils] 对图标布局/Toggle  信息参数适配
 */
object IconLayoutUtils {
    @JvmStatic
    fun adjustIconLayout(icon1: ImageView, up: ImageView? = null, down: ImageView? = null) {
        val density: Float = icon1.context.resources.displayMetrics.density
        // Density rounded to whole pixels per dp, e.g. 2.75 gives 3; sizes below are multiples of
        // this unit.
        val gridUnit = density.roundToInt()
        // Rounded to the nearest pixel: at density 2.75, 14 × 2.75 + 0.5 = 39.0, giving 39.
        val iconMarginBottom = (14 * density + 0.5).toInt()

        val adjustSizeValue: Float = if (DisplayUtil.isFoldInnerScreenOnly(icon1.context)) {
            1.0F
        } else {
            (1080.0F / icon1.context.resources.displayMetrics.widthPixels)
        }

        val currentImageViewMarginParams = icon1.layoutParams as? ViewGroup.MarginLayoutParams
        // At density 2.75 on a 1080-pixel-wide screen the side is 3 × 36 × 1.0 = 108 and the top
        // margin 3 × 2 + 39 = 45; at 1440 pixels wide the factor is 0.75, giving 81 and 33.
        currentImageViewMarginParams?.width = (gridUnit * 36 * adjustSizeValue).toInt()
        currentImageViewMarginParams?.height = (gridUnit * 36 * adjustSizeValue).toInt()
        currentImageViewMarginParams?.topMargin =
            (adjustSizeValue * (gridUnit * 2 + iconMarginBottom)).toInt()
        icon1.layoutParams = currentImageViewMarginParams

        up?.let {
            val upImageViewMarginParams = it.layoutParams as? ViewGroup.MarginLayoutParams
            upImageViewMarginParams?.width = (gridUnit * 40 * adjustSizeValue).toInt()
            upImageViewMarginParams?.height = (gridUnit * 40 * adjustSizeValue).toInt()
            upImageViewMarginParams?.topMargin = (adjustSizeValue * iconMarginBottom).toInt()
            // A negative start margin of eight grid units pulls the arrow back over its neighbour,
            // e.g. -24 pixels when the unit is 3 and the factor is 1.0.
            upImageViewMarginParams?.marginStart = (-gridUnit * 4 * 2 * adjustSizeValue).toInt()
            up.layoutParams = upImageViewMarginParams
            val upPadding = ((gridUnit * 2) * adjustSizeValue).toInt()
            up.setPadding(upPadding, upPadding, upPadding, upPadding)
        }

        down?.let {
            val downImageViewMarginParams = it.layoutParams as? ViewGroup.MarginLayoutParams
            downImageViewMarginParams?.width = (gridUnit * 40 * adjustSizeValue).toInt()
            downImageViewMarginParams?.height = (gridUnit * 40 * adjustSizeValue).toInt()
            downImageViewMarginParams?.topMargin = (adjustSizeValue * iconMarginBottom).toInt()
            downImageViewMarginParams?.marginStart = (-gridUnit * 4 * 2 * adjustSizeValue).toInt()
            down.layoutParams = downImageViewMarginParams
            val downPadding = ((gridUnit * 2) * adjustSizeValue).toInt()
            down.setPadding(downPadding, downPadding, downPadding, downPadding)
        }
    }

    @JvmStatic
    fun adjustSwitchLayout(switch: ToggleSwitch) {
        // Uses the device's stable density, which ignores user display-size changes, instead of
        // the view's resources; 480 dpi gives 3.0, so the switch is 114 pixels wide on a
        // 1080-pixel-wide screen.
        val density: Float = DisplayMetrics.DENSITY_DEVICE_STABLE / 160.0F
        val adjustSizeValue: Float = if (DisplayUtil.isFoldInnerScreenOnly(switch.context)) {
            1.0F
        } else {
            (1080.0F / switch.context.resources.displayMetrics.widthPixels)
        }
        (switch.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.width = (38 * density * adjustSizeValue).toInt()
            it.topMargin = (16 * density * adjustSizeValue).toInt()
            // The end margin copies the already scaled top margin, so both stay equal.
            it.marginEnd = it.topMargin
            switch.layoutParams = it
        }
    }
}
