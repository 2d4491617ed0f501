package com.coloros.shortcuts.utils

import android.annotation.SuppressLint
import android.content.Context
import app.AppContext
import com.coloros.shortcuts.base.utils.DisplayUtil

/**
 * Screen checks under the names their callers use; the shared ones go through DisplayUtil.
 */
object ScreenUtils {

    @JvmStatic
    fun isSmallScreen(context: Context): Boolean = DisplayUtil.isSmallScreen(context)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = DisplayUtil.getScreenWidth(context)

    @JvmStatic
    fun isFloatingWindowMode(context: Context): Boolean = DisplayUtil.isZoomWindowActive(context)

    @JvmStatic
    fun calculateItemWidth(screenWidth: Int, padding: Int, spacing: Int, columnCount: Float): Int =
        DisplayUtil.getItemWidth(screenWidth, padding, spacing, columnCount)

    /**
     * A tablet: the smallest width is at least 600dp.
     */
    @JvmStatic
    fun isPad(): Boolean = AppContext.context.resources.configuration.smallestScreenWidthDp >= 600

    /**
     * The navigation bar is left transparent on tablets.
     */
    @JvmStatic
    fun shouldUseTransparentNavBar(): Boolean = isPad()

    @JvmStatic
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
