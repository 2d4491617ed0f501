/*
 * Produces a COUIAlertDialogBuilder for a centered dialog from the shared params. It inflates a
 * custom layout, fills its description and detail text views, and passes that view, the title and
 * both buttons to the builder. The caller receives a builder, not a dialog, and must create or
 * show the dialog itself.
 */
package com.coloros.shortcuts.baseui.privacydialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiLayoutResources
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

class CenterDialogBuilder(
    context: Context,
    theme: Int,
) : BaseDialogBuilder<COUIAlertDialogBuilder>(context, theme) {

    override fun build(): COUIAlertDialogBuilder {
        val view = LayoutInflater.from(params.context)
            .inflate(BaseUiLayoutResources.dialog_center_custom_view, null)
        val descTv = view.findViewById<TextView>(
            BaseUiIdResources.privacy_content_desc)
        val detailTv = view.findViewById<TextView>(
            BaseUiIdResources.privacy_detail_url)

        descTv.text = params.content
        detailTv.text = params.detail
        // Without a movement method, link spans in a TextView do not respond to taps.
        detailTv.movementMethod = LinkMovementMethod.getInstance()
        if (params.isDetailGone) {
            detailTv.visibility = View.GONE
        } else {
            detailTv.visibility = View.VISIBLE
        }
        // Logs every params field through the data class's generated toString.
        LogUtils2.d(TAG, "bottomSheetDialogParams=$params")
        return COUIAlertDialogBuilder(params.context).apply {
            setTitle(params.title)
            setView(view)
            setPositiveButton(params.positiveText, params.positiveClickListener, true)
            setNegativeButton(params.negativeText, params.negativeClickListener)
        }
    }

    companion object {
        private const val TAG = "CustomOptionsDialog"
    }
}
