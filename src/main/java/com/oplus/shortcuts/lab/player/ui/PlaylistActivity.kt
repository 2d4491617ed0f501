/*
 * Shows the list now playing in a bottom sheet and finishes when the sheet is dismissed. On each
 * create, any sheet the fragment manager restored under the tag playlist is dismissed and a new
 * one is shown, so at most one sheet is present.
 */
package com.oplus.shortcuts.lab.player.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dialog.NavColorBottomSheetFragment

/**
 * The list now playing (action "com.oplus.shortcuts.news.playlist", PlayStation.startPlayListPage):
 * a bottom sheet whose panel holds PlaylistFragment; closing the sheet closes the page.
 */
class PlaylistActivity : AppCompatActivity() {

    private var panelDialog: NavColorBottomSheetFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        panelDialog = supportFragmentManager.findFragmentByTag("playlist") as? NavColorBottomSheetFragment
        showPlaylistPanel()
    }

    private fun showPlaylistPanel() {
        // After recreation, a restored sheet would otherwise stay beside the new one.
        panelDialog?.dismissAllowingStateLoss()
        val dialog = NavColorBottomSheetFragment()
        panelDialog = dialog
        dialog.setMainPanelFragment(PlaylistPanelFragment())
        dialog.setIsShowInMaxHeight(false)
        // Dismissing the sheet by any means finishes the activity.
        dialog.setOnDismissListener { finish() }
        dialog.show(supportFragmentManager, "playlist")
    }

    override fun onDestroy() {
        // Drops the reference so that the destroyed activity holds no sheet.
        panelDialog = null
        super.onDestroy()
    }
}
