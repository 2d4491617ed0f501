/*
 * Base for bottom-sheet panels that show a content fragment under a centred-title toolbar with
 * cancel and save menu items. initView asks the subclass for the content fragment first, because
 * attachContentFragment puts that same instance into the container given by getContentResId, and
 * the save item later calls its onVisible. Both menu items close the panel through dismiss, which
 * acts only when the parent fragment is a COUIBottomSheetDialogFragment. Subclasses override
 * isSaveEnabled and shouldTintPanel to choose the initial save state and whether the surface tint
 * is applied when the panel is shown.
 */
package com.coloros.shortcuts.base

import android.content.Context
import android.view.MenuItem
import android.view.View

import androidx.databinding.ViewDataBinding

import com.coloros.shortcuts.R
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment

abstract class BasePanelFragment : COUIPanelFragment() {

    protected abstract fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding>

    protected abstract fun getTitle(context: Context?): String

    private lateinit var mContentFragment: BaseViewModelFragment<out BaseViewModel, out ViewDataBinding>

    /**
     * Public so the save item can be enabled or disabled after setup; it stays null until
     * initToolbar has run.
     */
    var saveIcon: MenuItem? = null

    override fun initView(view: View) {
        mContentFragment = getContentFragment()
        initToolbar()
        attachContentFragment()
        initPanelListeners()
    }

    protected open fun initToolbar() {
        // Hide the drag view in panel mode
        draggableLinearLayout.dragView.visibility = View.INVISIBLE

        with(toolbar) {
            visibility = View.VISIBLE
            title = getTitle(context)
            setIsTitleCenterStyle(true)
            inflateMenu(R.menu.menu_panel_edit)
            menu.findItem(R.id.cancel).setOnMenuItemClickListener {
                this@BasePanelFragment.dismiss()
                true
            }
            // Save runs the content fragment's onVisible and only then dismisses the panel.
            saveIcon = menu.findItem(R.id.save).apply {
                setOnMenuItemClickListener {
                    mContentFragment.onVisible()
                    this@BasePanelFragment.dismiss()
                    true
                }
            }
            setToolbar(this)
        }
        draggableLinearLayout.setDividerVisibility(false)
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
        saveIcon?.isEnabled = isSaveEnabled()
    }

    protected open fun isSaveEnabled(): Boolean {
        return true
    }

    override fun onShow(isExpand: Boolean?) {
        super.onShow(isExpand)
        // The tint is applied only when the parent is a COUIBottomSheetDialogFragment whose dialog
        // is a COUIBottomSheetDialog; in any other case nothing changes.
        if (shouldTintPanel()) {
            (parentFragment as? COUIBottomSheetDialogFragment)
                ?.dialog
                ?.let { it as? COUIBottomSheetDialog }
                ?.setPanelBackgroundTintColor(
                    COUIContextUtil.getAttrColor(
                        context,
                        R.attr.couiColorSurfaceWithCard
                    )
                )
        }
    }

    protected open fun shouldTintPanel(): Boolean {
        return true
    }

    private fun attachContentFragment() {
        childFragmentManager.beginTransaction()
            .replace(getContentResId(), mContentFragment)
            .commit()
    }

    private fun initPanelListeners() {

    }

    open fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

}
