package com.coloros.shortcuts.baseui.view

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import app.ui.ContextUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.R
import com.coloros.shortcuts.utils.OplusBottomSheetDialog
import com.garberex.appcompat.toolbar.COUIToolbar
import java.util.function.Consumer

/**
 * Shows the app's bottom sheets (a one-line text editor, the nearby-places sheet) for any context.
 * With an activity the sheet is a normal dialog; without one it is an overlay window. One sheet
 * is held at a time, and the listeners set here apply to each sheet it shows.
 */
class BottomSheetDialogDelegate(private val context: Context) {

    /**
     * The most characters the editor accepts; 0 leaves the length free.
     */
    var maxLength: Int = 0

    private var dialog: OplusBottomSheetDialog? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var detachedListener: OplusBottomSheetDialog.OnDetachedListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
        dialog?.setOnDismissListener(listener)
    }

    fun setOnDetachedFromWindowListener(listener: OplusBottomSheetDialog.OnDetachedListener?) {
        detachedListener = listener
        dialog?.setOnDetachedListener(listener)
    }

    /**
     * Shows the given layout as a sheet; onShow runs once the sheet is on screen.
     */
    fun showNearByBottomSheetDialog(layoutId: Int, onShow: () -> Unit): OplusBottomSheetDialog {
        val sheet = createDialog(LayoutInflater.from(context).inflate(layoutId, null))
        sheet.setOnShowListener { onShow() }
        sheet.show()
        return sheet
    }

    /**
     * Shows a sheet with a titled toolbar (cancel and save) over one text field, prefilled with
     * content. Save hands the text to callback and closes the sheet; unless allowEmpty, save is
     * enabled only while the field holds text.
     */
    fun showSingleEditDialog(
        layoutId: Int,
        titleId: Int,
        hintId: Int,
        inputType: Int,
        content: String?,
        allowEmpty: Boolean = false,
        callback: Consumer<String>?
    ): OplusBottomSheetDialog {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        val sheet = createDialog(view)
        val editText = view.findViewById<EditText>(R.id.normal_bottom_sheet_edit_text)
        editText?.apply {
            if (hintId != 0) {
                hint = context.getString(hintId)
            }
            if (inputType != 0) {
                this.inputType = inputType
            }
            if (maxLength > 0) {
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            }
            if (!content.isNullOrEmpty()) {
                setText(content)
                setSelection(text.length)
            }
        }
        view.findViewById<COUIToolbar>(R.id.normal_bottom_sheet_toolbar)?.apply {
            if (titleId != 0) {
                title = context.getString(titleId)
            }
            inflateMenu(R.menu.menu_panel_edit)
            menu.findItem(R.id.cancel)?.setOnMenuItemClickListener {
                sheet.dismiss()
                true
            }
            val save = menu.findItem(R.id.save)
            save?.setOnMenuItemClickListener {
                val input = editText?.text?.toString().orEmpty()
                LogUtils2.logDebug(TAG, "save, length:${input.length}")
                callback?.accept(input)
                sheet.dismiss()
                true
            }
            if (!allowEmpty && save != null) {
                save.isEnabled = !editText?.text.isNullOrEmpty()
                editText?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        save.isEnabled = !s.isNullOrEmpty()
                    }
                })
            }
        }
        sheet.show()
        return sheet
    }

    /**
     * The same editor, under the name the panel activities call it by.
     */
    fun showEditTextDialog(
        layoutId: Int,
        titleId: Int,
        hintId: Int,
        inputType: Int,
        content: String?,
        allowEmpty: Boolean = false,
        callback: Consumer<String>?
    ): OplusBottomSheetDialog =
        showSingleEditDialog(layoutId, titleId, hintId, inputType, content, allowEmpty, callback)

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Closes the sheet and drops it and the listeners; called when the owner goes away.
     */
    fun release() {
        dismiss()
        dialog = null
        dismissListener = null
        detachedListener = null
    }

    private fun createDialog(view: View): OplusBottomSheetDialog {
        dialog?.dismiss()
        val sheet = if (ContextUtils.isNonActivityContext(context)) {
            OverlayBottomSheetDialog(context)
        } else {
            NormalBottomSheetDialog(context)
        }
        sheet.setContentView(view)
        sheet.setOnDismissListener(dismissListener)
        sheet.setOnDetachedListener(detachedListener)
        dialog = sheet
        return sheet
    }

    companion object {
        private const val TAG = "BottomSheetDialogDelegate"
    }
}
