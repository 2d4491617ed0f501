/*
 * A bottom sheet dialog fragment that stops its sheet from following window changes. It also picks
 * the navigation bar colour according to night mode. Subclasses inherit both overrides.
 */
package com.coloros.shortcuts.widget

import android.app.Dialog
import android.os.Bundle
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.view.NavColorCOUIBottomSheetDialogFragment
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import app.AppContext as AppContextProvider
import com.coloros.shortcuts.utils.ResourceUtils

open class NoFollowWindowBottomSheetDialogFragment : NavColorCOUIBottomSheetDialogFragment() {

    /**
     * 设置COUIBottomSheetDialog不跟随窗口变化
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs after super creates the dialog. The ?. call skips the setting when
        // getBottomSheetDialog returns null.
        getBottomSheetDialog()?.setFollowWindowChange(false)
        return dialog
    }

    override fun getCustomNavColor(): Int {
        val context = AppContextProvider.getAppContext()
        // Night mode takes the theme's couiColorSurfaceWithCard attribute, and day mode uses the
        // fixed edit_card_background colour.
        return if (COUIDarkModeUtil.isNightMode(context)) {
            ResourceUtils.getThemeColor(
                context, R.attr.couiColorSurfaceWithCard, 0
            )
        } else {
            ResourceUtils.getColor(R.color.edit_card_background)
        }
    }

}
