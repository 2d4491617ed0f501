package com.oplus.shortcuts.lab.player.ui

import android.view.View
import com.coloros.shortcuts.baseui.view.MarginAdaptionCOUIPanelFragment

/**
 * The panel of PlaylistActivity's sheet; PlaylistFragment shares its view model through it.
 */
class PlaylistPanelFragment : MarginAdaptionCOUIPanelFragment() {

    override fun initView(view: View) {
        childFragmentManager.beginTransaction().replace(contentResId, PlaylistFragment()).commit()
    }
}
