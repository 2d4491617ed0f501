/*
 * Makes an activity's navigation bar transparent and lets its content lay out behind the system
 * bars.
 */
package com.coloros.shortcuts.base.utils

import android.app.Activity
import android.view.View
import android.view.Window

object NavigationBarUtils {
    /**
     * 设置导航栏透明。
     */
    @JvmStatic
    fun setNavigationBarTransparent(activity: Activity) {
        val window = activity.window
        applyNavigationBarStyle(window)
    }

    private fun applyNavigationBarStyle(window: Window) {
        // Disabling contrast enforcement stops the system adding a scrim over the transparent bar;
        // OR-ing the flags keeps the existing visibility flags.
        window.isNavigationBarContrastEnforced = false
        window.navigationBarColor = 0
        val decorView = window.decorView
        decorView.systemUiVisibility =
            (decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
}
