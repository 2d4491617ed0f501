/*
 * Extends the statement dialog so that, each time it starts, it sets the navigation bar color
 * unless the caller has turned that off. Gesture navigation and medium or large screens get a
 * transparent bar, while button navigation on a small screen takes the theme's card surface color.
 */
package com.coloros.shortcuts.ui.guide

import android.content.Context
import android.graphics.Color
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.garberex.appcompat.statement.COUIUserStatementDialog

/**
 * 底部弹窗
 */
open class NavColorUserStatementDialog internal constructor(
    context: Context,
    theme: Int
) : COUIUserStatementDialog(context, theme) {

    /**
     * 是否启用Nav颜色
     */
    private var applyNavColor = true

    override fun onStart() {
        super.onStart()
        // The flag is read at every start, so setApplyNavColor must be called before the dialog is
        // shown to take effect.
        if (applyNavColor) {
            updateNavColor()
        }
    }

    /**
     * 是否启用Nav颜色
     */
    fun setApplyNavColor(isApply: Boolean) {
        this.applyNavColor = isApply
    }

    /**
     * 根据屏幕大小，设置navColor
     */
    private fun updateNavColor() {
        val context = context
        // Gesture navigation is checked first, so the screen size only matters in button
        // navigation mode.
        if (DisplayUtil.isGestureNavMode()) {
            setNavColor(Color.TRANSPARENT)
        } else {
            // 三大金刚键下
            //三大金刚键样式下，并且是小屏， SP
            if (DisplayUtil.isSmallScreen(context)) {
                LogUtils2.logDebug(TAG, "当前是小屏幕")
                setSurfaceNavColor()
            } else {
                LogUtils2.logDebug(TAG, "当前是中大屏幕")
                setNavColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * 设置背景面板颜色
     */
    private fun setSurfaceNavColor() {
        val context = context
        // Transparent is passed as the third argument, the fallback color for this theme lookup.
        val navigationBarColor = ResourceUtil.getThemeColor(
            context,
            CouiColorAttrs.couiColorSurfaceWithCard, Color.TRANSPARENT
        )
        setNavColor(navigationBarColor)
    }

    companion object {
        private const val TAG = "NavColorCOUIBottomSheetDialogFragment"
    }
}
