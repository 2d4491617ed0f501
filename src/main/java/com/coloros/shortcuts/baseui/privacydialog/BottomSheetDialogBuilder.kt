/*
 * Turns the shared params into a non-draggable COUIBottomSheetDialog whose body is a
 * CustomBottomSheetFixedView. build() creates the dialog first so that createContentView can
 * receive it, fill the view from params, and install a listener that dismisses that dialog and
 * then calls the matching params listener.
 */
package com.coloros.shortcuts.baseui.privacydialog

import android.content.Context
import android.view.View
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.garberex.appcompat.panel.COUIBottomSheetDialog

class BottomSheetDialogBuilder(
    context: Context,
    theme: Int,
) : BaseDialogBuilder<COUIBottomSheetDialog>(context, theme) {

    /**
     * Reads the listeners from params at click time, so a listener changed on the builder after
     * build() is still the one invoked; both buttons pass 0 as the which argument.
     */
    private class BottomSheetButtonListener(
        private val dialog: COUIBottomSheetDialog,
        private val params: BottomSheetDialogParams,
    ) : CustomBottomSheetFixedView.ButtonListener {
        override fun onBottomButtonClick() {
            dialog.dismiss()
            params.positiveClickListener?.onClick(dialog, 0)
        }

        override fun onExitButtonClick() {
            dialog.dismiss()
            params.negativeClickListener?.onClick(dialog, 0)
        }
    }

    private fun createContentView(
        context: Context,
        params: BottomSheetDialogParams,
        dialog: COUIBottomSheetDialog,
    ): CustomBottomSheetFixedView {
        val contentView = CustomBottomSheetFixedView(context)
        contentView.apply {
            // Caps the scroll area at the dp_184 dimension, truncated to whole pixels by toInt
            // (for example 368.5 becomes 368).
            setScrollViewMaxHeight(resources.getDimension(BaseUiDimenResources.dp_184).toInt())
            setTitleText(params.title)
            setContentText(params.content)
            setDetailText(params.detail)
            setDetailVisibility(params.isDetailGone)
            setButtonText(params.positiveText)
            setExitButtonText(params.negativeText)
            setButtonListener(
                BottomSheetButtonListener(
                    dialog = dialog,
                    params = params
                )
            )
        }
        return contentView
    }

    override fun build(): COUIBottomSheetDialog {
        return COUIBottomSheetDialog(params.context, params.theme).apply {
            behavior.isDraggable = false
            setContentView(createContentView(params.context, params, this))
            // INVISIBLE, unlike GONE, keeps the drag view's layout space while it is hidden.
            dragableLinearLayout.dragView.visibility = View.INVISIBLE
        }
    }
}
