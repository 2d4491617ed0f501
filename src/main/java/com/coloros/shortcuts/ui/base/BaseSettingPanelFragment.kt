/*
 * Base for a settings panel hosted inside a COUIBottomSheetDialogFragment. initView prepares the
 * toolbar, adds the content fragment into the panel's content container, and installs a back-key
 * handler, in that order. A secondary panel shows a back arrow that returns the sheet to its first
 * panel. A first panel instead shows a cancel menu item that dismisses the whole sheet. Activity
 * results and the panel background tint are passed through, to the content fragment and to the
 * parent sheet's dialog.
 */
package com.coloros.shortcuts.ui.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.baseui.view.MarginAdaptionCOUIPanelFragment
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.toolbar.COUIToolbar
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.R.drawable as CouiDrawables
import com.coloros.shortcuts.R.style as CouiStyles

abstract class BaseSettingPanelFragment() : MarginAdaptionCOUIPanelFragment() {

    /**
     * True for a secondary panel (back arrow); the first panel only has a cancel menu.
     */
    abstract fun isSecondaryPanel(): Boolean
    abstract fun getPanelTitle(context: Context): String

    /**
     * super.initView runs first so the draggable layout and toolbar used by setupToolbar are ready
     * before they are changed.
     */
    override fun initView(view: View) {
        super.initView(view)
        setupToolbar()
        initContentView()
        initDialogKeyListener()
    }

    private fun initDialogKeyListener() {
        this.setDialogOnKeyListener { dialog, keyCode, event ->
            BaseSettingPanelFragment.handleBackKey(this, dialog, keyCode, event)
        }
    }

    open fun setupToolbar() {
        // INVISIBLE hides the drag handle but keeps its place in the layout, and the line below
        // shrinks that place to dp_2.
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
        draggableLinearLayout.dragView.layoutParams?.height =
            DimenUtils.getDimenPixelOffset(BaseCardResources.dp_2)
        val toolbar: COUIToolbar = getToolbar()
        toolbar.visibility = View.VISIBLE
        toolbar.title = getPanelTitle(toolbar.context)
        if (isSecondaryPanel()) {
            toolbar.setIsTitleCenterStyle(false)
            toolbar.setTitleTextAppearance(
                toolbar.context,
                CouiStyles.TextAppearance_COUI_AppCompatSupport_Toolbar_Title_Panel_Second
            )
            toolbar.setNavigationIcon(CouiDrawables.coui_back_arrow)
            toolbar.setNavigationOnClickListener { view ->
                BaseSettingPanelFragment.onNavigationClick(this, view)
            }
        } else {
            toolbar.setIsTitleCenterStyle(true)
            toolbar.inflateMenu(BaseUiMenuResources.menu_panel_cancel)
            toolbar.menu.findItem(BaseUiIdResources.cancel).setOnMenuItemClickListener { item ->
                BaseSettingPanelFragment.onCancelMenuItemClick(
                    this,
                    item
                )
            }
        }
        // setToolbar runs after every branch, so both styles are applied to the panel through the
        // same call.
        setToolbar(toolbar)
        draggableLinearLayout.setDividerVisibility(false)
    }

    abstract fun createContentFragment(): Fragment

    /**
     * The fragment is added only when the container is empty. If the child fragment manager
     * already holds one, for example after it restores its fragments, adding another would stack
     * two. That case is logged as an error instead.
     */
    private fun initContentView() {
        val fragment: Fragment? =
            childFragmentManager.findFragmentById(getContentResId())
        if (fragment == null) {
            childFragmentManager.beginTransaction().add(
                getContentResId(),
                createContentFragment()
            ).commit()
        } else {
            LogUtils2.logError(
                "BaseSettingPanelFragment",
                "initContentView, has content fragment already"
            )
        }
    }

    /**
     * Results are also forwarded to the fragment in the content container, so the content fragment
     * receives results even though this panel is the fragment it is delivered to. With no content
     * fragment, the forward is skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment: Fragment? =
            childFragmentManager.findFragmentById(getContentResId())
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The background tint is applied only when the parent is a COUIBottomSheetDialogFragment whose
     * dialog is a COUIBottomSheetDialog. In any other case nothing changes.
     */
    override fun onShow(isShow: Boolean?) {
        super.onShow(isShow)
        val dialog: Dialog? =
            (parentFragment as? COUIBottomSheetDialogFragment)?.dialog
        val bottomSheetDialog: COUIBottomSheetDialog? = dialog as? COUIBottomSheetDialog
        bottomSheetDialog?.setPanelBackgroundTintColor(
            COUIContextUtil.getAttrColor(
                getContext(),
                CouiColorAttrs.couiColorSurfaceWithCard
            )
        )
    }

    companion object {
        private fun onNavigationClick(fragment: BaseSettingPanelFragment, view: View) {
            (fragment.parentFragment as? COUIBottomSheetDialogFragment)?.backToFirstPanel()
        }

        /**
         * Returning true marks the menu click as handled.
         */
        private fun onCancelMenuItemClick(fragment: BaseSettingPanelFragment, item: MenuItem): Boolean {
            (fragment.parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
            return true
        }

        private fun handleBackKey(
            fragment: BaseSettingPanelFragment,
            dialog: DialogInterface,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // Only a released back key is handled. If this fragment's index among the
            // parent's child fragments is above 0, the sheet goes back to the first panel. An
            // index of 0, or -1 when not found, dismisses the sheet. With no parent sheet, neither
            // call has an effect.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Example: if the parent's child fragments are [firstPanel, this], the index is 1,
                // so the sheet goes back to its first panel.
                val number: Int =
                    (fragment.parentFragment as? COUIBottomSheetDialogFragment)?.childFragmentManager
                        ?.fragments?.indexOf(fragment) ?: 0
                if (number > 0) {
                    (fragment.parentFragment as? COUIBottomSheetDialogFragment)?.backToFirstPanel()
                } else {
                    (fragment.parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
                }
            }
            // Always false, so the key event is never consumed here and the dialog's own key
            // handling still runs afterward.
            return false
        }
    }
}
