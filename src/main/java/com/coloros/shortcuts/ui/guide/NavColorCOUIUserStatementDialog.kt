/*
 * Statement dialog that picks its navigation bar colour by screen size each time it starts.
 */
package com.coloros.shortcuts.ui.guide

import android.content.Context
import android.graphics.Color
import com.coloros.shortcuts.R
import com.garberex.appcompat.statement.COUIUserStatementDialog
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ScreenUtils

/**
 * 导航栏适配小屏幕
 */
open class NavColorCOUIUserStatementDialog(context: Context, themeResId: Int) : COUIUserStatementDialog(context, themeResId) {

    /**
     * Order matters: the transparent-bar check wins first; otherwise small screens get the card
     * surface colour and medium or large screens a transparent bar. checkNotNull throws
     * IllegalStateException if the dialog has no context.
     */
    private fun applyNavColor() {
        val context = context
        if (ScreenUtils.shouldUseTransparentNavBar()) {
            setNavColor(Color.TRANSPARENT)
        } else if (ScreenUtils.isSmallScreen(checkNotNull<Context>(context))) {
            Logger.debug(TAG, "当前是小屏幕")
            applySurfaceNavColor()
        } else {
            Logger.debug(TAG, "当前是中大屏幕")
            setNavColor(Color.TRANSPARENT)
        }
    }

    private fun applySurfaceNavColor() {
        val context = context
        // Color.TRANSPARENT is passed as the fallback when the attribute cannot be resolved.
        setNavColor(ResourceUtils.getAttrColor(checkNotNull<Context>(context), R.attr.couiColorSurfaceWithCard, Color.TRANSPARENT))
    }

    override fun onStart() {
        super.onStart()
        // Re-evaluated on every start, so a change of screen size between shows is picked up.
        applyNavColor()
    }

    companion object {
        private const val TAG = "NavColorCOUIBottomSheetDialogFragment"
    }
}
