/*
 * After the base attach styling, this repaints the panel with the plain surface color and, on
 * small screens, the nav bar too. That overrides the surface-with-card colors the parent applied.
 */
package com.coloros.shortcuts.utils

import android.content.Context
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.coloros.shortcuts.R.attr as AttrIds

open class NormalBottomSheetDialog(context: Context) : OplusBottomSheetDialog(context) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setPanelBackgroundTintColor(COUIContextUtil.getAttrColor(context, AttrIds.couiColorSurface))
        if (ScreenUtils.isSmallScreen(getMContext())) {
            setNavColor(ResourceUtils.getAttrColor(getMContext(), AttrIds.couiColorSurface, 0))
        }
    }

}
