/*
 * Hosts the add-to-launcher preview inside a panel. The content is a new
 * SourceCardAddToLauncherPreviewFragment that receives this panel's own arguments, so callers must
 * put the preview param on the panel itself. The toolbar shows an empty, centered title and a
 * cancel menu item that dismisses the panel. The drag handle is hidden but keeps its layout space.
 */
package com.coloros.shortcuts.cardedit.cardpreview

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.garberex.appcompat.toolbar.COUIToolbar

class SourceCardAddToLauncherPreviewPanelFragment : BasePanelFragment() {
    companion object {
        private const val TAG = "SourceCardAddToLauncherPreviewPanelFragment"

        fun createInstance(): SourceCardAddToLauncherPreviewPanelFragment =
            SourceCardAddToLauncherPreviewPanelFragment()

        /**
         * Ignores the item, dismisses the panel and returns true, so the click counts as consumed.
         */
        private fun onCancelMenuItemClick(
            fragment: SourceCardAddToLauncherPreviewPanelFragment,
            item: MenuItem
        ) = true.also {
            fragment.dismiss()
        }
    }

    override fun shouldTintPanelBackground(): Boolean = false

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        LogUtils2.logDebug(TAG, "getContentFragment: ")
        // A fresh content fragment is built on each call, and each one gets this panel's arguments
        // bundle.
        return SourceCardAddToLauncherPreviewFragment().apply {
            arguments = this@SourceCardAddToLauncherPreviewPanelFragment.arguments
        }
    }

    override fun getToolbarTitle(context: Context): String = ""

    override fun setupToolbar() {
        with(draggableLinearLayout.dragView) {
            // INVISIBLE rather than GONE keeps the handle's space in the layout.
            visibility = View.INVISIBLE
        }

        val toolbar: COUIToolbar = toolbar
        toolbar.visibility = View.VISIBLE
        toolbar.setIsTitleCenterStyle(true)

        toolbar.inflateMenu(BaseUiMenuResources.menu_panel_cancel)
        val cancelItem = toolbar.menu.findItem(BaseUiIdResources.cancel)
        cancelItem.setOnMenuItemClickListener { item: MenuItem ->
            onCancelMenuItemClick(this, item)
        }
        // Called after the menu and listener are set up, so the finished toolbar is what gets
        // registered.
        setToolbar(toolbar)
    }
}
