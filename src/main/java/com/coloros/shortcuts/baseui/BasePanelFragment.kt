/*
 * Hosts a content fragment inside a bottom-sheet panel and gives it a toolbar with a centred
 * title, a cancel action and a save action. initView sets the order: the subclass supplies the
 * content fragment, the toolbar is built, and then the fragment is placed in the container given
 * by getContentResId. Save calls the content fragment's onClickSave and then closes the panel,
 * while cancel only closes it.
 */
package com.coloros.shortcuts.baseui

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.getActivityOrNull
import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.view.MarginAdaptionCOUIPanelFragment
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.coloros.shortcuts.R.attr as CouiColorAttrs

abstract class BasePanelFragment : MarginAdaptionCOUIPanelFragment() {

    /**
     * Set in initView from getContentFragment; reading it before then throws, because a lateinit
     * property has no value until it is assigned.
     */
    private lateinit var contentFragment: BaseViewModelFragment<out BaseViewModel, out ViewDataBinding>
    /**
     * The toolbar's save item is kept here so its enabled state can change later; it stays null
     * until setupToolbar inflates the menu.
     */
    var saveIcon: MenuItem? = null

    companion object {
        private const val TAG = "BasePanelFragment"
    }

    private fun attachContentFragment() {
        // replace swaps out any fragment already in the content container instead of stacking a
        // new one on top.
        childFragmentManager
                .beginTransaction()
                .replace(getContentResId(), contentFragment)
                .commit()
    }

    private fun initBackKeyListener() {
        LogUtils2.logDebug(TAG, "initOnBackKeyListener")
    }

    protected fun getHostActivity(): FragmentActivity? = getActivityOrNull()

    protected abstract fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding>

    protected abstract fun getToolbarTitle(context: Context): String

    protected open fun shouldTintPanelBackground() = true

    protected open fun isSaveEnabled() = true

    /**
     * Does nothing unless the parent fragment is a COUIBottomSheetDialogFragment.
     */
    open fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    override fun initView(view: View) {
        // This must run first, because attachContentFragment and the save listener both read
        // contentFragment.
        contentFragment = getContentFragment()
        setupToolbar()
        attachContentFragment()
        initBackKeyListener()
    }

    override fun onShow(isShow: Boolean?) {
        super.onShow(isShow)
        // The panel is tinted with the surface-with-card attribute colour only when the parent's
        // dialog is a COUIBottomSheetDialog.
        if (shouldTintPanelBackground()) {
            val dialog = (parentFragment as? COUIBottomSheetDialogFragment)?.dialog
            if (dialog is COUIBottomSheetDialog) {
                dialog.setPanelBackgroundTintColor(
                        COUIContextUtil.getAttrColor(context, CouiColorAttrs.couiColorSurfaceWithCard))
            }
        }
    }

    protected open fun setupToolbar() {
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
        val dragHeight = DimenUtils.getDimenPixelOffset(R.dimen.dp_2)
        draggableLinearLayout.dragView.layoutParams?.height = dragHeight
        toolbar.visibility = View.VISIBLE
        toolbar.apply {
            title = getToolbarTitle(context)
            setIsTitleCenterStyle(true)
            inflateMenu(R.menu.menu_panel_edit)
            menu.findItem(R.id.cancel).setOnMenuItemClickListener {
                this@BasePanelFragment.dismiss()
                true
            }
            saveIcon = menu.findItem(R.id.save).apply {
                setOnMenuItemClickListener {
                    contentFragment.onClickSave()
                    this@BasePanelFragment.dismiss()
                    true
                }
            }
        }.also {
            setToolbar(it)
        }
        draggableLinearLayout.setDividerVisibility(false)
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
        // This runs after the menu is inflated, because saveIcon is null before that point.
        saveIcon?.isEnabled = isSaveEnabled()
    }
}
