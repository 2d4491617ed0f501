/*
 * Builds `GradientDrawableEntity` backgrounds from arrays of colour strings. Both builders first
 * reject arrays that `isBackgroundInvalid` flags, returning null, then get a start and an end
 * colour from `GradientColorUtils`. Each result is a two-colour gradient with a fixed top-left to
 * bottom-right orientation. `getBackground` gives every corner one radius, while
 * `getHalfCircleBackground` sets per-corner radii.
 */
package app.background

import com.coloros.shortcuts.base.utils.LogUtils2.logDebug
import com.oplus.smartenginehelper.entity.GradientDrawableEntity
import app.ui.GradientColorUtils

object BackgroundUtils {

    private const val TAG = "BackgroundUtils"

    @JvmStatic
    fun isBackgroundInvalid(background: Array<String>): Boolean {
        // Invalid only in two cases: a one-entry array whose entry is null or empty, or a
        // two-entry array whose two entries are both null or empty. For example, ["", "#FFF"] is
        // valid, and so is an empty array or one with three entries, since no size other than 1 or
        // 2 is checked.
        return ((background.size == 1 && (background[0] == null || background[0].isEmpty())) || (background.size == 2 && (background[0] == null || background[0].isEmpty()) && (background[1] == null || background[1].isEmpty()))).also {
            if (it) logDebug(TAG, "backgroundIsInValid${background.size}")
        }
    }

    /**
     * 获取背景色 + 圆角的背景
     * 圆角全部设置为同样的数值
     * @param background 背景色
     * @param cornerRadius 圆角
     * @param alpha 透明度
     */
    @JvmStatic
    fun getBackground(
        background: Array<String>,
        cornerRadius: Float,
        alpha: String = ""
    ): GradientDrawableEntity? {
        if (BackgroundUtils.isBackgroundInvalid(background)) {
            logDebug(TAG, "getBackground backgroundIsInValid")
            return null
        }
        // The array is spread into a new `Array<String?>` because `getGradientColors` takes
        // nullable entries. `alpha` is passed through with it, and the returned pair is
        // destructured into the two gradient ends.
        val (startColor, endColor) = GradientColorUtils.getGradientColors(
            arrayOf<String?>(*background),
            alpha
        )
        logDebug("BackgroundUtils", "getBackground $startColor $endColor")
        return GradientDrawableEntity().apply {
            this.setColors(arrayOf(startColor, endColor))
            this.setCornerRadius(cornerRadius)
            this.setOrientation("topLeft-bottomRight")
        }
    }

    /**
     * 获取半圆背景
     *
     * @param background 背景
     * @param radius 半径
     * @param alpha 透明度
     * @return 半圆背景
     */
    @JvmStatic
    fun getHalfCircleBackground(
        background: Array<String>,
        radius: Float,
        alpha: String = ""
    ): GradientDrawableEntity? {
        if (BackgroundUtils.isBackgroundInvalid(background)) {
            logDebug(TAG, "getHalfCircleBackground backgroundIsInValid")
            return null
        }
        val (startColor, endColor) = GradientColorUtils.getGradientColors(
            arrayOf<String?>(*background),
            alpha
        )
        logDebug("BackgroundUtils", "getHalfCircleBackground $startColor $endColor")
        return GradientDrawableEntity().apply {
            this.setColors(arrayOf(startColor, endColor))
            // The first four of the eight radii values get `radius`, and the last four are zero.
            this.setCornerRadii(radius, radius, radius, radius, 0F, 0F, 0F, 0F)
            this.setOrientation("topLeft-bottomRight")
            this.setCornerRadius(0F)
        }
    }

}
