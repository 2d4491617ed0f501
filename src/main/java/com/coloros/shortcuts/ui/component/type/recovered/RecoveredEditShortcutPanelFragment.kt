/*
 * Hosts RecoveredAutoListFragment inside a bottom sheet panel: initView sets up a toolbar whose
 * back arrow closes the parent sheet, then places the list fragment into the panel content. When
 * shown, it tints the sheet's panel background with the card surface color. Closing and tinting
 * both go through the parent fragment, so they do nothing unless that parent is a
 * COUIBottomSheetDialogFragment.
 */
package com.coloros.shortcuts.ui.component.type.recovered

import android.content.Context
import android.view.View
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.view.MarginAdaptionCOUIPanelFragment
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment

class RecoveredEditShortcutPanelFragment : MarginAdaptionCOUIPanelFragment() {

    override fun initView(view: View) {
        setupToolbar()
        childFragmentManager.beginTransaction()
            .replace(contentResId, RecoveredAutoListFragment.newInstance())
            .commit()
    }

    override fun onShow(hasSavedState: Boolean?) {
        super.onShow(hasSavedState)
        ((parentFragment as? COUIBottomSheetDialogFragment)?.dialog as?
                COUIBottomSheetDialog)?.setPanelBackgroundTintColor(
            COUIContextUtil.getAttrColor(context,
                R.attr.couiColorSurfaceWithCard))
    }

    private fun setupToolbar() {
        // INVISIBLE rather than GONE hides the drag handle but keeps its space in the layout.
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
        toolbar.visibility = View.VISIBLE
        toolbar.run {
            title = getToolbarTitle(context)
            setNavigationIcon(R.drawable.coui_back_arrow)
            titleView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            setNavigationOnClickListener {
                dismiss()
            }
            setToolbar(this)
        }
    }

    private fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    private fun getToolbarTitle(context: Context): String {
        return context.getString(R.string.auto_recover)
    }

    companion object {
    }
}
