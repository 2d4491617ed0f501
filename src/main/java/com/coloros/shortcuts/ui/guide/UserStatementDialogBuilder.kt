/*
 * Collects the statement text, protocol text and two click listeners in a params object, then
 * builds a NavColorUserStatementDialog from them. Setters return the builder so calls can be
 * chained before build, and each build makes a new dialog from the params as they are at that
 * moment. Each of the dialog's two buttons dismisses it and then calls the matching stored
 * listener, if one is set.
 */
package com.coloros.shortcuts.ui.guide

import android.content.Context
import android.content.DialogInterface
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.garberex.appcompat.statement.COUIUserStatementDialog

class UserStatementDialogBuilder(mContext: Context, theme: Int) {

    private val params = BottomSheetDialogParams(mContext, theme)

    /**
     * content and detail start as empty strings and both listeners start as null, so build works
     * even if no setter was called.
     */
    data class BottomSheetDialogParams constructor(val context: Context,
                                                   val theme: Int,
                                                   var content: CharSequence? = "",
                                                   var detail: CharSequence? = "",
                                                   var positiveClickListener: DialogInterface.OnClickListener? = null,
                                                   var negativeClickListener: DialogInterface.OnClickListener? = null)

    fun build(): COUIUserStatementDialog {
        return createDialog(params.context, params)
    }

    private fun createDialog(
        context: Context,
        dialogParams: BottomSheetDialogParams
    ): COUIUserStatementDialog {
        return NavColorUserStatementDialog(context, dialogParams.theme).apply {
            // With the flag off, the subclass's onStart skips its own navigation bar color logic.
            setApplyNavColor(false)
            setCustomView(GuideUserContentView(context))
            setAppName(ResourceUtil.getAppName())
            setTitleText(StringResources.title_welcome)
            setBottomButtonText(ResourceUtil.getStringFromAny(BaseUiStringResources.short_cut_privacy_dialog_positive))
            setExitButtonText(ResourceUtil.getStringFromAny(BaseUiStringResources.statement_disagree))
            setStatement(dialogParams.content)
            setProtocolText(dialogParams.detail)
            // The click listener keeps the params object itself rather than a copy, so listeners
            // set on the builder after build still run on click.
            setOnButtonClickListener(DialogButtonClickListener(this, dialogParams))
        }
    }

    fun setContent(mContent: CharSequence): UserStatementDialogBuilder {
        params.content = mContent
        return this
    }

    fun setDetail(mDetailText: CharSequence): UserStatementDialogBuilder {
        params.detail = mDetailText
        return this
    }

    fun setPositiveClickListener(listener: DialogInterface.OnClickListener?): UserStatementDialogBuilder {
        params.positiveClickListener = listener
        return this
    }

    fun setNegativeClickListener(listener: DialogInterface.OnClickListener?): UserStatementDialogBuilder {
        params.negativeClickListener = listener
        return this
    }


    private class DialogButtonClickListener internal constructor(
            private val dialog: NavColorUserStatementDialog,
            private val params: BottomSheetDialogParams) : COUIUserStatementDialog.OnButtonClickListener {

        override fun onBottomButtonClick() {
            // The dialog is dismissed before the listener runs, and the listener receives a null
            // dialog and 0 as which, so it must not rely on either value.
            dialog.dismiss()
            params.positiveClickListener?.onClick(null, 0)
        }

        override fun onExitButtonClick() {
            dialog.dismiss()
            params.negativeClickListener?.onClick(null, 0)
        }
    }
}
