/*
 * Shows SelectOneShortcutsFragment as the content of a panel and finishes the host activity when
 * the panel is destroyed. setupToolbar hides the drag handle and shrinks it to 2dp high. It then
 * shows a toolbar with a centered title and a cancel item that dismisses the panel.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.framework.StringResources

class SelectOneShortcutsPanelFragment() : BasePanelFragment() {
    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return SelectOneShortcutsFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Finishing the activity here means that closing the panel also closes the screen that
        // hosts it.
        activity?.finish()
    }

    override fun getToolbarTitle(context: Context): String {
        return ResourceUtil.getStringFromAny(StringResources.launcher_one_shortcuts_title)
    }

    override fun setupToolbar() {
        // The handle stays in the layout but is invisible, keeping only its reduced 2dp height.
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
        val dp = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_2)
        draggableLinearLayout.dragView.layoutParams?.apply {
            height = dp
        }
        with(toolbar) {
            visibility = View.VISIBLE
            title = getToolbarTitle(context)
            setIsTitleCenterStyle(true)
            inflateMenu(BaseUiMenuResources.menu_panel_cancel)
            menu.findItem(BaseUiIdResources.cancel).setOnMenuItemClickListener {
                // Returning true marks the menu click as handled.
                super.dismiss()
                true
            }

            // The configured toolbar is written back to the panel's toolbar property.
            this@SelectOneShortcutsPanelFragment.toolbar = this
        }
    }

    companion object {
        fun create(): SelectOneShortcutsPanelFragment {
            return SelectOneShortcutsPanelFragment()
        }
    }
}
