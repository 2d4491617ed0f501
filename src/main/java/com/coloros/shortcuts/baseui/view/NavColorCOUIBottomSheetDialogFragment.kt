/*
 * Base bottom-sheet fragment that sets its dialog's navigation bar colour each time the fragment
 * starts. On a pad the bar is always transparent. Otherwise a non-zero colour from
 * getCustomNavColor wins, small screens get the card-surface theme colour, and larger screens get
 * transparent. Subclasses change the result by overriding getCustomNavColor or updateNavColor.
 * When the context is null or the dialog is not a COUIBottomSheetDialog, nothing is set.
 */
package com.coloros.shortcuts.baseui.view

import android.graphics.Color
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ScreenUtils
import com.coloros.shortcuts.R.attr as CoUIColorAttrs

/**
 * COUIBottomSheetDialogFragment 的封装，增加根据当前屏幕大小动态调整外屏的背景色
 *
 * @ClassName: NavColorCOUIBottomSheetDialogFragment
 */
open class NavColorCOUIBottomSheetDialogFragment : COUIBottomSheetDialogFragment() {

    companion object {
        private const val TAG = "NavColorCOUIBottomSheetDialogFragment"
    }

    /**
     * Falls back to 0 when the theme attribute cannot be resolved.
     */
    private fun applySmallScreenNavColor() {
        context?.let { context ->
            (dialog as? COUIBottomSheetDialog)?.setNavColor(
                ResourceUtils.getAttrColor(
                    context, CoUIColorAttrs.couiColorSurfaceWithCard, 0
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-run on every start, so the colour is chosen again for the current screen size.
        updateNavColor()
    }

    /**
     * 0 means no custom colour, so a subclass cannot request colour value 0 this way.
     */
    open fun getCustomNavColor(): Int {
        return 0
    }

    open fun updateNavColor() {
        context?.let { context ->
            val cuiBottomSheetDialog = dialog as? COUIBottomSheetDialog
            val customNavColor = getCustomNavColor()
            // The pad check comes first, so a custom colour is ignored on pads.
            if (ScreenUtils.isPad()) {
                cuiBottomSheetDialog?.setNavColor(Color.TRANSPARENT)
            } else {
                when {
                    customNavColor != 0 -> cuiBottomSheetDialog?.setNavColor(customNavColor)
                    ScreenUtils.isSmallScreen(context) -> {
                        Logger.d(TAG, "当前是小屏幕")
                        applySmallScreenNavColor()
                    }
                    else -> {
                        Logger.d(TAG, "当前是中大屏幕")
                        cuiBottomSheetDialog?.setNavColor(Color.TRANSPARENT)
                    }
                }
            }
        }
    }
}
