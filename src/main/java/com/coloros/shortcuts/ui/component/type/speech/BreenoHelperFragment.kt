/*
 * Shows a panel page where the user sets what a speech action will say, either by picking a
 * suggestion chip or by typing text in a dialog. The view model does the work. The fragment
 * registers its observers first and then calls bindSetting and refreshRecommendations. bindSetting
 * loads the stored setting and can make the edit dialog open by itself. Each refresh sends a page
 * of recommendations, and the chip group is rebuilt from that page. Picking a chip or confirming
 * the dialog sets speechType and speechText, saves them, and closes the enclosing bottom sheet.
 */
package com.coloros.shortcuts.ui.component.type.speech

import android.content.Context
import android.os.Bundle
import android.view.View
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.baseui.view.EditDialogBuilder
import com.coloros.shortcuts.databinding.FragmentBrennoHelperBinding
import com.coloros.shortcuts.framework.model.RecommendBean
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.textviewcompatutil.COUITextViewCompatUtil
import com.coloros.shortcuts.base.utils.ClickUtils

class BreenoHelperFragment
    : BaseViewModelFragment<BreenoHelperViewModel, FragmentBrennoHelperBinding>() {

    override fun getLayoutId() = R.layout.fragment_brenno_helper

    override fun getViewModelClass(): Class<BreenoHelperViewModel>
            = BreenoHelperViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        COUITextViewCompatUtil.setPressRippleDrawable(dataBinding.textButton)
        setupObservers()
        // bindSetting may set editEnabled to true, which the observer registered above turns into
        // an automatic edit dialog.
        viewModel.bindSetting(ComponentViewManager.getInstance().uiModel)
        viewModel.refreshRecommendations()
    }

    private fun setupObservers() {
        dataBinding.inputLayout.setOnClickListener {
            onEditClicked(it)
        }
        dataBinding.textButton.setOnClickListener {
            onRefreshClicked(it)
        }
        viewModel.editEnabled.observe(viewLifecycleOwner) { enable ->
            if (enable) {
                // The dialog opens 360 ms later, posted through the chip group, so it only opens
                // for an already restored "edit" setting and never opens when the value is false.
                dataBinding.chipGroup.postDelayed({
                    showEditDialog(baseContext)
                }, 360)
            }
        }
        viewModel.recommendations.observe(viewLifecycleOwner) {
            // An empty page falls back to the preset strings, so an empty result still shows the
            // two preset chips instead of an empty group.
            val items: List<*> = if (it.isNotEmpty()) it else viewModel.choices
            // Clearing the group first makes each delivered page replace the previous chips rather
            // than add to them.
            dataBinding.chipGroup.removeAllViews()
            items.forEach { item ->
                val itemView = View.inflate(baseContext,
                        R.layout.item_chip_choice_breeno, null) as COUIChip
                // Preset entries are plain Strings, while page entries are RecommendBean, whose
                // topQuery becomes the chip label; the chip's label is later read back as the
                // saved text.
                itemView.text = (if (item is String) item else (item as RecommendBean).topQuery)
                // Chips are not checkable because a tap saves and closes at once, so no selection
                // state is needed.
                itemView.isCheckable = false
                itemView.setOnClickListener { chipView ->
                    onChipClicked(chipView)
                }
                dataBinding.chipGroup.addView(itemView)
            }
        }
    }

    private fun onEditClicked(view: View) {
        if (ClickUtils.isFastClick(view)) return
        showEditDialog(baseContext)
    }

    /**
     * 展示编辑框
     */
    private fun showEditDialog(context: Context) {
        // Prefill is only for an existing "edit" setting, with every double quote removed, so a
        // stored value of "hi" in quotes opens as hi; any other type opens an empty field.
        val preText = viewModel.run {
            if (speechType == "edit") {
                speechText.replace("\"", "")
            } else {
                ""
            }
        }
        val builder = EditDialogBuilder(context)
        builder.setMaxInputLength(500)
        val dialog = builder.showEditTextDialog(
                R.layout.dialog_breeno_edit_text_layout,
                R.string.task_des,
                R.string.breeno_speech_help_doing,
                0,
                preText,
        ) { dialogText ->
            onEditConfirmed(dialogText)
        }
        val contentView = dialog.contentView
        val scrollContent = contentView.findViewById<View>(R.id.scrollview_content)
        // The card background is applied only when the scroll content really is a
        // COUICardListSelectedItemLayout; other layouts are left unchanged.
        if (scrollContent is COUICardListSelectedItemLayout) {
            COUICardListHelper.setItemCardBackground(scrollContent, 4)
        }
    }

    private fun onRefreshClicked(view: View) {
        if (ClickUtils.isFastClick(view)) {
            return
        }
        viewModel.refreshRecommendations()
    }

    private fun onEditConfirmed(it: String) {
        // Confirming the dialog records the "edit" type together with the typed text, so the next
        // bindSetting will prefill the dialog and reopen it automatically.
        viewModel.speechType = "edit"
        viewModel.speechText = it
        viewModel.saveSetting()
        dismiss()
    }

    private fun onChipClicked(it: View) {
        // Chip picks use the type "CHO0SE", which bindSetting never treats as editable, so no
        // automatic dialog follows.
        viewModel.speechType = "CHO0SE"
        viewModel.speechText = (it as COUIChip).text.toString()
        viewModel.saveSetting()
        dismiss()
    }

    // Closing needs this exact nesting, a COUIPanelFragment inside a
    // COUIBottomSheetDialogFragment; with any other parent chain the call does nothing.
    private fun dismiss() {
        (parentFragment as? COUIPanelFragment)?.let {
            (it.parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
        }
    }

}
