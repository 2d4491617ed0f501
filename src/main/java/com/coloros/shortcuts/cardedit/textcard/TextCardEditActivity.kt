/*
 * Hosts the text card editor on the shared card-edit base, supplying the view-model class, layout,
 * page title and a holder of bound views. It keeps the inline text field and the view model in
 * step in both directions. Typed text reaches the view model through the field's listener, and a
 * panel reset writes the selected card's text back into the field.
 */
package com.coloros.shortcuts.cardedit.textcard

import android.os.Bundle
import app.cardedit.binding.TextCardEditBinding
import cardtext.TextCardEditViewModel
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.CardStringResources
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.cardedit.LayoutIds

/**
 * 文字卡片编辑页: the text is edited inline, and background and text colours come from the base
 * page's colour panels.
 */
class TextCardEditActivity : BaseCardEditActivity<TextCardEditViewModel, TextCardEditBinding>() {
    companion object {
        private const val TAG = "TextCardEditActivity"
    }

    override fun getViewModelClass(): Class<TextCardEditViewModel> = TextCardEditViewModel::class.java

    override fun getLayoutId(): Int = LayoutIds.activity_text_card_edit

    override fun createViewHolder(): ViewHolder {
        // requireNotNull throws IllegalArgumentException when the bottom button group is null, so
        // the holder is never built with missing buttons.
        val buttons = requireNotNull(dataBinding.bottomAddButton)
        return ViewHolder(
            rootLayout = dataBinding.containerLayout,
            scrollView = dataBinding.scrollView,
            bgColorView = dataBinding.csvBgColor,
            textColorView = dataBinding.csvTextColor,
            viewPager = dataBinding.ccvContainer,
            addToLauncherButton = buttons.addToDesktopButton,
            addToMineButton = buttons.addToMineButton,
            saveCard = buttons.saveCardButton,
            bottomAddParent = buttons.bottomAddParent
        )
    }

    override fun getPageName(): String = getString(CardStringResources.text_series)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each edit goes to the card shown on the current page.
        dataBinding.ltiTextShow.afterChangeListener = { text ->
            viewModel.setText(text)
        }
    }

    override fun resetEditPanel(cardOption: CardOption) {
        super.resetEditPanel(cardOption)
        LogUtils2.logDebug(TAG, "resetEditPanel")
        // Other card options leave the field as it was after the base reset.
        if (cardOption !is CardOption.TimedPhotoCard) return
        // Writing the same text back publishes nothing, since setText ignores unchanged text.
        if (dataBinding.ltiTextShow.text != cardOption.text) {
            // This setter fires the field's afterTextChanged watcher, so the new text also flows
            // back through afterChangeListener to viewModel.setText.
            dataBinding.ltiTextShow.text = cardOption.text
        }
    }
}
