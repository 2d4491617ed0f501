package com.coloros.shortcuts.baseui.view

import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.widget.EditText
import com.coloros.shortcuts.MenuResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.garberex.appcompat.toolbar.COUIToolbar
import java.util.function.Consumer

/**
 * Shows a screen's one-line edit sheets: the layout's toolbar carries the title with cancel and
 * save, its edit text the value. The sheet still open is dismissed on release.
 */
class BottomSheetDialogDelegate(private val context: Context) {

    /**
     * The most characters the edit text takes; 0 leaves it unlimited.
     */
    var maxLength = 0

    private var dialog: NormalBottomSheetDialog? = null

    /**
     * Shows [text] for editing under [titleId], with [hintId] as hint. Save hands the trimmed text
     * to [callback] and closes the sheet; an empty text is kept back unless [allowEmpty], with
     * [errorTipId] shown on the edit text when it is not 0.
     */
    fun showSingleEditDialog(
        layoutId: Int,
        titleId: Int,
        hintId: Int,
        errorTipId: Int,
        text: String?,
        allowEmpty: Boolean = false,
        callback: Consumer<String>?
    ): NormalBottomSheetDialog {
        LogUtils2.logDebug(TAG, "showSingleEditDialog")
        // One sheet at a time: a sheet left open is closed before the next is shown.
        dialog?.dismiss()
        val sheet = NormalBottomSheetDialog(context)
        val contentView = LayoutInflater.from(context).inflate(layoutId, null)
        sheet.setContentView(contentView)
        val editText = contentView.findViewById<EditText>(BaseUiIdResources.normal_bottom_sheet_edit_text)
        editText?.apply {
            if (maxLength > 0) {
                filters = arrayOf(InputFilter.LengthFilter(maxLength))
            }
            if (hintId != 0) {
                setHint(hintId)
            }
            setText(text)
            setSelection(this.text.length)
        }
        contentView.findViewById<COUIToolbar>(BaseUiIdResources.normal_bottom_sheet_toolbar)?.apply {
            setTitle(titleId)
            inflateMenu(MenuResources.menu_save)
            menu.findItem(BaseUiIdResources.cancel)?.setOnMenuItemClickListener {
                sheet.dismiss()
                true
            }
            menu.findItem(BaseUiIdResources.save)?.setOnMenuItemClickListener {
                val input = editText?.text?.toString()?.trim() ?: ""
                if (input.isEmpty() && !allowEmpty) {
                    if (errorTipId != 0) {
                        editText?.error = context.getString(errorTipId)
                    }
                } else {
                    callback?.accept(input)
                    sheet.dismiss()
                }
                true
            }
        }
        sheet.setOnDismissListener {
            if (dialog === sheet) {
                dialog = null
            }
        }
        dialog = sheet
        sheet.show()
        return sheet
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        private const val TAG = "BottomSheetDialogDelegate"
    }
}
