package com.coloros.shortcuts.baseui.view

import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import app.ui.ContextUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.utils.OplusBottomSheetDialog
import com.garberex.appcompat.toolbar.COUIToolbar
import java.util.function.Consumer

/**
 * Editor under the name one of its callers builds it by.
 */
typealias EditDialogBuilder = BottomSheetDialogDelegate

/**
 * Shows the app's bottom sheets for a context: a one-line text editor with cancel and save, and a
 * sheet holding a given layout. Only the last sheet shown is kept; release dismisses it. Without
 * an activity the sheet is shown as an overlay window.
 */
class BottomSheetDialogDelegate(private val context: Context) {

    /**
     * Longest text the editor accepts; 0 or less sets no limit.
     */
    var maxLength: Int = 0

    private var dialog: OplusBottomSheetDialog? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var detachedListener: OplusBottomSheetDialog.OnDetachedListener? = null

    fun setMaxInputLength(length: Int) {
        maxLength = length
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    fun setOnDetachedFromWindowListener(listener: OplusBottomSheetDialog.OnDetachedListener?) {
        detachedListener = listener
    }

    /**
     * Shows the layout with a toolbar titled [titleId] above it and an editor holding [text]; an
     * EditText in the layout is used as the editor, else one is added. Save hands the trimmed text
     * to [callback] and closes the sheet; empty text is only handed on when [allowEmpty] is true.
     */
    fun showEditTextDialog(
        layoutId: Int,
        titleId: Int,
        hintId: Int,
        inputType: Int,
        text: String?,
        allowEmpty: Boolean = false,
        callback: Consumer<String>?
    ): OplusBottomSheetDialog {
        LogUtils2.logDebug(TAG, "showEditTextDialog")
        val content = LayoutInflater.from(context).inflate(layoutId, null)
        val editText = findEditText(content) ?: EditText(context).also {
            (content as? ViewGroup)?.addView(
                it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        editText.inputType = if (inputType != 0) inputType else InputType.TYPE_CLASS_TEXT
        editText.hint = ResourceUtil.getStringFromAny(hintId)
        if (maxLength > 0) {
            editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        editText.setText(text ?: "")
        editText.setSelection(editText.text.length)

        val sheet = createDialog()
        val toolbar = COUIToolbar(context).apply {
            title = ResourceUtil.getStringFromAny(titleId)
            setIsTitleCenterStyle(true)
            inflateMenu(BaseUiMenuResources.menu_panel_edit)
            menu.findItem(BaseUiIdResources.cancel)?.setOnMenuItemClickListener {
                sheet.dismiss()
                true
            }
            menu.findItem(BaseUiIdResources.save)?.setOnMenuItemClickListener {
                val input = editText.text.toString().trim()
                if (input.isNotEmpty() || allowEmpty) {
                    callback?.accept(input)
                    sheet.dismiss()
                }
                true
            }
        }
        sheet.setContentView(content)
        (content.parent as? ViewGroup)?.let { parent ->
            // The toolbar goes right above the content, under the sheet's drag handle.
            parent.addView(
                toolbar, parent.indexOfChild(content),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        sheet.show()
        editText.requestFocus()
        return sheet
    }

    fun showSingleEditDialog(
        layoutId: Int,
        titleId: Int,
        hintId: Int,
        inputType: Int,
        text: String?,
        allowEmpty: Boolean = false,
        callback: Consumer<String>?
    ): OplusBottomSheetDialog =
        showEditTextDialog(layoutId, titleId, hintId, inputType, text, allowEmpty, callback)

    /**
     * Shows the layout in a sheet; [onShow] runs when the sheet appears.
     */
    fun showNearByBottomSheetDialog(layoutId: Int, onShow: () -> Unit): OplusBottomSheetDialog {
        LogUtils2.logDebug(TAG, "showNearByBottomSheetDialog")
        val sheet = createDialog()
        sheet.setContentView(LayoutInflater.from(context).inflate(layoutId, null))
        sheet.setOnShowListener { onShow() }
        sheet.show()
        return sheet
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun release() {
        dismiss()
        dialog = null
    }

    private fun createDialog(): OplusBottomSheetDialog {
        dialog?.dismiss()
        val sheet = NormalBottomSheetDialog(context)
        if (ContextUtils.isNonActivityContext(context)) {
            sheet.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        }
        sheet.setOnDismissListener(dismissListener)
        sheet.setOnDetachedListener(detachedListener)
        dialog = sheet
        return sheet
    }

    private fun findEditText(view: View): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findEditText(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    companion object {
        private const val TAG = "BottomSheetDialogDelegate"
    }
}
