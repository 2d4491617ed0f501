/*
 * Bottom sheet base for card editing that stops the sheet from following window changes and picks
 * the navigation color by day or night mode.
 */
package com.coloros.shortcuts.widget

import android.app.Dialog
import android.os.Bundle

import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiColorResources
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import app.AppContext

import com.coloros.shortcuts.R.attr as CouiColorAttrs
import dialog.NavColorBottomSheetFragment

open class EditCardDialogFragment : NavColorBottomSheetFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        getBottomSheetDialog()?.setFollowWindowChange(false)
        return dialog
    }

    override fun getNavColor(): Int {
        val context = AppContext.getContext()
        return if (COUIDarkModeUtil.isNightMode(context)) {
            // Night mode reads the themed card surface color through the application context, with
            // 0 passed as the default; day mode uses a fixed color resource.
            ResourceUtil.getThemeColor(context, CouiColorAttrs.couiColorSurfaceWithCard, 0)
        } else {
            ResourceUtil.getColorById(BaseUiColorResources.edit_card_background)
        }
    }
}
