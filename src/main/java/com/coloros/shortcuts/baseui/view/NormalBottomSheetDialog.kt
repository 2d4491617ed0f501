/*
 * Bottom-sheet dialog that, once attached to a window, tints its panel with the theme surface
 * colour. Only on small screens does it also paint the navigation bar that colour.
 */
package com.coloros.shortcuts.baseui.view

import com.coloros.shortcuts.utils.OplusBottomSheetDialog
import android.content.Context
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ScreenUtils
import com.coloros.shortcuts.R.attr as CoUIColorAttrs

open class NormalBottomSheetDialog(context: Context) : OplusBottomSheetDialog(context) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setPanelBackgroundTintColor(
            COUIContextUtil.getAttrColor(
                context, CoUIColorAttrs.couiColorSurface
            )
        )
        // On other screens the navigation colour set by the base dialog stays as it is.
        if (ScreenUtils.isSmallScreen(getMContext())) {
            setNavColor(
                ResourceUtils.getAttrColor(
                    getMContext(), CoUIColorAttrs.couiColorSurface, 0
                )
            )
        }
    }
}
