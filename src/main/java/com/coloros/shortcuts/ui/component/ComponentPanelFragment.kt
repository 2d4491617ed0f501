/*
 * Shows ComponentFragment inside the base panel and passes this fragment's arguments through to
 * it. It replaces the default header with a toolbar that has a centered empty title and a cancel
 * item that dismisses the panel. newInstance only stores the bundle; getContentFragment copies it
 * to the content fragment when the base class asks for one.
 */
package com.coloros.shortcuts.ui.component

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

class ComponentPanelFragment : BasePanelFragment() {

    override fun shouldTintPanelBackground(): Boolean {
        return false
    }

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        return ComponentFragment().apply { arguments = this@ComponentPanelFragment.arguments }
    }

    override fun getToolbarTitle(context: Context): String {
        return ""
    }

    override fun setupToolbar() {
        // The drag handle is hidden but keeps its place in the layout, and its height is cut to
        // the 2dp dimension.
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
        val height = DimenUtils.getDimenPixelOffset(BaseCardResources.dp_2)
        // The height is set only if the handle already has layout params.
        draggableLinearLayout.dragView.layoutParams?.let {
            it.height = height
        }
        toolbar.apply {
            visibility = View.VISIBLE
            title = getToolbarTitle(context)
            setIsTitleCenterStyle(true)
            inflateMenu(BaseUiMenuResources.menu_panel_cancel)
            // The cancel item comes from the menu inflated on the line above, so this lookup must
            // come after inflateMenu.
            menu.findItem(BaseUiIdResources.cancel).setOnMenuItemClickListener { onCancelClick(it) }
        }
        setToolbar(toolbar)
    }

    private fun onCancelClick(item: MenuItem): Boolean {
        dismiss()
        // Returning true marks the menu click as handled.
        return true
    }

    companion object {
        fun newInstance(bundle: Bundle?): ComponentPanelFragment {
            return ComponentPanelFragment().apply { arguments = bundle }
        }
    }
}
