/*
 * Bottom sheet that turns off dragging once it starts, keeping the navigation color and result
 * relay of its parent class.
 */
package com.coloros.shortcuts.widget

import com.coloros.shortcuts.base.utils.LogUtils2
import com.garberex.appcompat.panel.COUIBottomSheetDialog

/**
 * 禁止拖动的底部弹框
 */
class MapSettingBottomSheetDialogFragment : EditableNavColorDialogFragment() {

    companion object {

        private const val TAG = "MapSettingBottomSheetDialogFragment"

    }

    override fun onStart() {
        super.onStart()
        // If the dialog is not a COUIBottomSheetDialog, only a warning is logged and dragging
        // stays as it was.
        val cOUIBottomSheetDialog: COUIBottomSheetDialog = dialog as? COUIBottomSheetDialog
            ?: let {
                LogUtils2.logWarning(TAG, "onStart: cOUIBottomSheetDialog is null")
                return
            }
        cOUIBottomSheetDialog.setDraggable(false)
    }
}
