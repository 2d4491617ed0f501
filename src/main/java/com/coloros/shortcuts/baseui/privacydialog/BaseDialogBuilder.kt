/*
 * Gathers a dialog's title, body text, detail text, detail visibility flag and the label and
 * callback of each of two buttons into one mutable BottomSheetDialogParams, which concrete
 * builders read in build(). Each setter writes one or two fields and returns this same builder, so
 * calls chain in any order, and a later call for the same field overwrites an earlier one.
 */
package com.coloros.shortcuts.baseui.privacydialog

import android.content.Context
import android.content.DialogInterface

abstract class BaseDialogBuilder<T>(
    context: Context,
    theme: Int,
) {

    /**
     * Created once per builder from the constructor's context and theme, so every dialog built
     * from this builder reads this one object.
     */
    protected val params: BottomSheetDialogParams =
        BottomSheetDialogParams(context = context, theme = theme)

    /**
     * Builds the target object.
     *
     * @return A new object created from the params set on this builder.
     */
    abstract fun build(): T

    @JvmName("setContent")
    fun setContent(content: CharSequence): BaseDialogBuilder<T> =
        this.apply { params.content = content }

    @JvmName("setDetail")
    fun setDetail(mDetailText: CharSequence): BaseDialogBuilder<T> =
        this.apply { params.detail = mDetailText }

    @JvmName("setDetailGone")
    fun setDetailGone(isDetailGone: Boolean): BaseDialogBuilder<T> =
        this.apply { params.isDetailGone = isDetailGone }

    @JvmName("setNegativeButton")
    fun setNegativeButton(
        negativeText: String,
        listener: DialogInterface.OnClickListener?
    ): BaseDialogBuilder<T>
        = this.apply {
            params.apply {
                this.negativeText = negativeText
                negativeClickListener = listener
            }
    }

    /**
     * The listener may be omitted and then defaults to null; setNegativeButton has no default, so
     * its listener must be passed, even if only as null.
     */
    @JvmName("setPositiveButton")
    fun setPositiveButton(
        positiveText: String,
        listener: DialogInterface.OnClickListener? = null
    ): BaseDialogBuilder<T>
        = this.apply {
            params.apply {
                this.positiveText = positiveText
                positiveClickListener = listener
            }
    }

    @JvmName("setTitle")
    fun setTitle(title: String): BaseDialogBuilder<T> = this.apply { params.title = title }

    /**
     * Text fields default to empty strings rather than null, so text that is never set reaches the
     * views as empty text.
     */
    data class BottomSheetDialogParams(
        val context: Context,
        val theme: Int,
        var title: String? = "",
        var content: CharSequence? = "",
        var detail: CharSequence? = "",
        var isDetailGone: Boolean = false,
        var positiveText: String? = "",
        var positiveClickListener: DialogInterface.OnClickListener? = null,
        var negativeText: String? = "",
        var negativeClickListener: DialogInterface.OnClickListener? = null,
    )
}
