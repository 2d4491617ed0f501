/*
 * Sets up a COUI bottom sheet panel with a titled toolbar and a cancel/save menu, and places a
 * PelbeTixPrefersActivity fragment in the panel content. initView wires the menu clicks and the
 * back-key listener, then commits the child fragment. onShow later tints the parent dialog's panel
 * and hides its drag view. Save reaches the child by scanning childFragmentManager, so it depends
 * on the transaction committed in initView having run.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import com.coloros.shortcuts.R.string as AppStrings
import app.resource.MenuIds
import app.resource.ViewIds
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.view.MarginAdaptionCOUIPanelFragment
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.toolbar.COUIToolbar
import com.coloros.shortcuts.R.attr as CouiColorAttrs

/**
 * Preferences panel that hosts PelbeTixPrefersActivity as a child fragment. Cancel and save both
 * close the whole parent bottom sheet, not just this panel.
 */
class PelbeTixPrefersPanelFragment : MarginAdaptionCOUIPanelFragment() {

    /**
     * This holds the save menu item found after the menu is inflated; it is null until initView
     * runs or if the menu has no item with that id, and only this class can assign it.
     */
    var saveIcon: MenuItem? = null
        private set

    private fun bindKeyListener() {
        setDialogOnKeyListener { _, keyCode, keyEvent ->
            // Back key released: return to the first panel of the parent sheet
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
                (parentFragment as? COUIBottomSheetDialogFragment)?.backToFirstPanel()
            }
            // Returning false leaves every key event unconsumed, so default dialog handling still
            // runs after the back key is handled here.
            false
        }
    }

    override fun initView(view: View) {
        val toolbar: COUIToolbar = getToolbar()
        toolbar.visibility = View.VISIBLE
        toolbar.inflateMenu(MenuIds.menu_panel_prefer)
        saveIcon = toolbar.menu.findItem(ViewIds.save)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                ViewIds.cancel -> {
                    (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
                }
                ViewIds.save -> {
                    // Every child that is a PelbeTixPrefersActivity gets resetPrefers followed by
                    // dismiss; if no such child exists yet, save does nothing.
                    for (fragment in childFragmentManager.fragments) {
                        if (fragment is PelbeTixPrefersActivity) {
                            fragment.resetPrefers()
                            (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
                        }
                    }
                }
            }
            // Every menu click is reported as handled, including ids other than cancel and save.
            true
        }
        toolbar.setTitle(ResourceUtil.getStringFromAny(AppStrings.prefers_setting))
        toolbar.setIsTitleCenterStyle(true)
        // Only the start inset is set; the end inset is 0.
        toolbar.setContentInsetsRelative(ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_15), 0)
        // The title may wrap onto two lines, which are centered.
        toolbar.couiTitleTextView.setSingleLine(false)
        toolbar.couiTitleTextView.maxLines = 2
        toolbar.couiTitleTextView.gravity = Gravity.CENTER
        bindKeyListener()
        // replace swaps out any fragment already in contentResId instead of stacking a second one;
        // commit runs the change later, not at once.
        childFragmentManager.beginTransaction().replace(contentResId, PelbeTixPrefersActivity()).commit()
    }

    override fun onShow(isOrientationChanged: Boolean?) {
        super.onShow(isOrientationChanged)
        // Both steps use as? casts, so if the parent is not a bottom sheet fragment or its dialog
        // is not a COUIBottomSheetDialog, the styling is skipped.
        val dialog = (parentFragment as? COUIBottomSheetDialogFragment)?.dialog as? COUIBottomSheetDialog
        if (dialog != null) {
            dialog.setPanelBackgroundTintColor(
                COUIContextUtil.getAttrColor(dialog.context, CouiColorAttrs.couiColorSurfaceWithCard)
            )
            dialog.hideDragView()
        }
    }

    companion object
}
