/*
 * Panel for picking a repeat method. It sets up its toolbar, puts TimeRepeatWayPreferenceFragment
 * in as content, and restyles the dialog when shown. Both the toolbar back arrow and the back key
 * send the hosting COUIBottomSheetDialogFragment back to its first panel. If the parent fragment
 * is some other type, the safe casts make these actions do nothing.
 */
package com.coloros.shortcuts.ui.component.type.time

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import app.repeat.TimeRepeatWayPreferenceFragment
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.view.MarginAdaptionCOUIPanelFragment
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.R.drawable as CouiDrawables
import com.coloros.shortcuts.R.style as CouiStyles

/**
 * 唤起选择重复方式面板分层Fragment
 */
class TimeRepeatWayPanelFragment : MarginAdaptionCOUIPanelFragment() {

    override fun initView(view: View) {
        toolbar.apply {
            visibility = View.VISIBLE
            setTitle(ResourceUtil.getString(StringResources.repeat_method))
            isTitleCenterStyle = false
            // The start inset comes from the dp_15 dimension, and the end inset is zero.
            setContentInsetsRelative(
                ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_15),
                0
            )
            setTitleTextAppearance(
                requireContext(),
                CouiStyles.TextAppearance_COUI_AppCompatSupport_Toolbar_Title_Panel_Second
            )
            setNavigationIcon(CouiDrawables.coui_back_arrow)
            setNavigationOnClickListener {
                val parent = parentFragment
                (parent as? COUIBottomSheetDialogFragment)?.backToFirstPanel()
            }
        }
        setupKeyListener()
        // commitNow adds the content synchronously, so it is already in contentResId when initView
        // returns.
        childFragmentManager.beginTransaction()
            .replace(contentResId, TimeRepeatWayPreferenceFragment())
            .commitNow()
    }

    override fun onShow(show: Boolean?) {
        super.onShow(show)
        val parent = parentFragment
        (parent as? COUIBottomSheetDialogFragment)?.dialog?.let {
            if (it is COUIBottomSheetDialog) {
                it.setPanelBackgroundTintColor(
                    COUIContextUtil.getAttrColor(
                        it.context,
                        CouiColorAttrs.couiColorSurfaceWithCard
                    )
                )
                it.hideDragView()
            }
        }
    }

    /**
     * PanelFragment处理返回键，回到初始面板
     */
    private fun setupKeyListener() {
        // Acting only on ACTION_UP means one back press, which also delivers an ACTION_DOWN, goes
        // back only once.
        setDialogOnKeyListener { _: DialogInterface?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                val parent = parentFragment
                (parent as? COUIBottomSheetDialogFragment)?.backToFirstPanel()
            }
            // Returning false leaves the key event unconsumed, so the dialog's own key handling
            // still receives it.
            false
        }
    }
}
