/*
 * Bottom panel that hosts MyCardAddToLauncherPreviewFragment as its content and gives it a toolbar
 * whose only item is cancel. The panel's own arguments, which carry cardId, are handed to the
 * content fragment unchanged. Callers must therefore set arguments on the panel, because
 * newInstance sets none.
 */
package com.coloros.shortcuts.ui.cardpreview

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

class MyCardAddToLauncherPreviewPanelFragment : BasePanelFragment() {

    fun hasDefaultToolbar(): Boolean {
        return false
    }

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> {
        val fragment = MyCardAddToLauncherPreviewFragment()
        // Sharing the same Bundle means the content sees whatever cardId was put on the panel;
        // null arguments leave the content with nothing to load.
        fragment.arguments = arguments
        return fragment
    }

    override fun getToolbarTitle(context: Context): String {
        // The title is empty, but the toolbar is still shown, centred, to hold the cancel menu.
        return ""
    }

    override fun setupToolbar() {
        // The drag handle is hidden but keeps its space, since INVISIBLE is used rather than GONE.
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
        val panelToolbar = toolbar
        panelToolbar.visibility = View.VISIBLE
        panelToolbar.setIsTitleCenterStyle(true)
        panelToolbar.inflateMenu(BaseUiMenuResources.menu_panel_cancel)
        // Cancel closes the panel through the base dismiss and consumes the click by returning
        // true.
        panelToolbar.menu.findItem(BaseUiIdResources.cancel).setOnMenuItemClickListener {
            super.dismiss()
            true
        }
        toolbar = panelToolbar
    }

    companion object {
        fun newInstance(): MyCardAddToLauncherPreviewPanelFragment {
            return MyCardAddToLauncherPreviewPanelFragment()
        }
    }
}
