/*
 * Shows a panel where the user sets a speech text either by typing it in a bottom-sheet edit
 * dialog or by tapping one of the recommended phrases shown as chips. onViewCreated wires
 * listeners and LiveData observers first, then binds the current setting from the shared component
 * UI model and starts a recommendation load, so the observers are in place when values arrive.
 * Either path writes speechText and type into the view model, saves, and then dismisses the
 * surrounding bottom sheet by walking up two parent fragments. When the bound setting is an
 * already edited text, the edit dialog opens by itself after a short delay.
 */
package app.speech

import android.content.Context
import android.os.Bundle
import android.view.View
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.baseui.view.BottomSheetDialogDelegate
import com.coloros.shortcuts.framework.model.RecommendBean
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.textviewcompatutil.COUITextViewCompatUtil
import com.coloros.shortcuts.databinding.FragmentBrennoHelperBinding

class BreenoHelperFragment : BaseViewModelFragment<BreenoHelperViewModel, FragmentBrennoHelperBinding>() {

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_brenno_helper
    }

    override fun getViewModelClass(): Class<BreenoHelperViewModel> {
        return BreenoHelperViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        COUITextViewCompatUtil.setPressRippleDrawable(dataBinding.textTwo)
        bindListeners()
        // Binding sets editEnabledLiveData synchronously when the setting is a speech value; the
        // observer from bindListeners turns a true value into the delayed edit dialog.
        viewModel.bindSpeechSetting(ComponentViewManager.getInstance().uiModel)
        // Loads a page of recommendations in the background; results arrive through
        // recommendsLiveData.
        viewModel.refreshRecommends()
    }

    private fun bindListeners() {
        val binding = dataBinding
        binding.contentLayout.setOnClickListener {
            onContentLayoutClick(it)
        }
        binding.textTwo.setOnClickListener { onRefreshClick(it) }
        // Both observers use the view lifecycle owner, so they stop when the view is destroyed and
        // receive the latest value again when observation resumes.
        viewModel.editEnabledLiveData.observe(viewLifecycleOwner, { onShowChanged(it) })
        viewModel.recommendsLiveData.observe(viewLifecycleOwner, { updateRecommendChips(it) })
    }

    private fun onContentLayoutClick(view: View) {
        // Taps that ClickUtils judges too fast are ignored, so a double tap opens one dialog.
        if (ClickUtils.isFastClick(view)) return
        showEditDialog(baseContext)
    }

    private fun onRefreshClick(view: View) {
        if (ClickUtils.isFastClick(view)) return
        viewModel.refreshRecommends()
    }

    private fun onShowChanged(isEnable: Boolean) {
        if (isEnable) {
            // Posted 360 ms later on the chip group; a false value does nothing, so the dialog is
            // never closed from here.
            dataBinding.chipGroup.postDelayed({ this.showEditDialogLater() }, 360)
        }
    }

    private fun showEditDialogLater() {
        showEditDialog(baseContext)
    }

    private fun updateRecommendChips(list: List<Any>) {
        // An empty result falls back to the two default strings, which is why entries are either
        // String or RecommendBean.
        val recommendList = if (list.isEmpty()) viewModel.recommendList else list
        // Old chips are removed first, so each refresh replaces the chips rather than appending to
        // them.
        dataBinding.chipGroup.removeAllViews()
        for (data in recommendList) {
            val chip = View.inflate(baseContext, LayoutResources.item_chip_choice_breeno, null) as COUIChip
            // An entry that is neither a String nor a RecommendBean throws ClassCastException
            // here.
            chip.text = if (data is String) data else (data as RecommendBean).topQuery
            // Not checkable: a tap saves at once instead of toggling a selection.
            chip.isCheckable = false
            chip.setOnClickListener { this.onChipClick(chip, it) }
            dataBinding.chipGroup.addView(chip)
        }
    }

    private fun onChipClick(chip: COUIChip, view: View) {
        viewModel.speechText = chip.text.toString()
        // Any type other than "edit" means the dialog later opens empty and bindSpeechSetting will
        // not auto-open it.
        viewModel.type = "CHO0SE"
        viewModel.saveSpeechSetting()
        dismiss()
    }

    private fun showEditDialog(context: Context) {
        // Only an edited text is prefilled, with double quotes stripped; text chosen from a chip
        // opens an empty field.
        val content = if ("edit" == viewModel.type) viewModel.speechText.replace("\"", "") else ""
        val dialogDelegate = BottomSheetDialogDelegate(context)
        dialogDelegate.maxLength = 500
        val pair = dialogDelegate.showSingleEditDialog(
            LayoutResources.dialog_breeno_edit_text_layout,
            StringResources.task_des,
            StringResources.breeno_speech_help_doing,
            0,
            content,
        ) { onEditConfirm(it) }
        // The object returned by the dialog is searched for the scroll content, and the full card
        // background is applied only when that view is a selected-item layout.
        val boxBgView = pair.findViewById<View>(ViewIds.scrollview_content)
        if (boxBgView is COUICardListSelectedItemLayout) {
            COUICardListHelper.setItemCardBackground(boxBgView, COUICardListHelper.FULL)
        }
    }

    private fun onEditConfirm(it: String) {
        viewModel.speechText = it
        viewModel.type = "edit"
        viewModel.saveSpeechSetting()
        dismiss()
    }

    private fun dismiss() {
        // With the as? casts, a fragment not nested in a panel fragment inside a bottom-sheet
        // dialog fragment dismisses nothing.
        val cuiPanelFragment = parentFragment as? COUIPanelFragment
        val dialogFragment = cuiPanelFragment?.parentFragment as? COUIBottomSheetDialogFragment
        dialogFragment?.dismiss()
    }
}
