/*
 * Shows the details of one shortcut in a bottom panel, hosting a ShortcutDetailsFragment built
 * from the model passed in. Without a model the panel dismisses itself as soon as it attaches. Its
 * toolbar hides the drag handle, centres the title and offers only a cancel item that closes the
 * panel.
 */
package com.coloros.shortcuts.ui.discovery.detail

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.framework.model.ShortcutModel

class ShortcutDetailsPanelFragment(
    private var shortcutModel: ShortcutModel? = null
) : BasePanelFragment() {

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        // Without a model the content fragment is built with no arguments; onAttach dismisses the
        // panel in that case anyway.
        return shortcutModel?.run { ShortcutDetailsFragment(this) }
            ?: ShortcutDetailsFragment()
    }

    override fun onAttach(contex: Context) {
        super.onAttach(contex)
        if (shortcutModel == null) {
            dismiss()
        }
    }

    override fun getToolbarTitle(context: Context): String =
        context.getString(StringResources.add_auto_shortcut)

    override fun setupToolbar() {
        draggableLinearLayout.dragView.run {
            visibility = View.INVISIBLE
            // The handle stays in the layout but is shrunk to the dp_2 dimension, so it still
            // takes a little space while invisible.
            val height = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_2)
            layoutParams?.height = height
        }
        toolbar.run {
            visibility = View.VISIBLE
            setIsTitleCenterStyle(true)
            inflateMenu(BaseUiMenuResources.menu_panel_cancel)
            menu.findItem(BaseUiIdResources.cancel).setOnMenuItemClickListener {
                onCancelMenuItemClick(it)
            }
            setToolbar(this)
        }
    }

    private fun onCancelMenuItemClick(it: MenuItem): Boolean {
        dismiss()
        return true
    }
}
