/*
 * Shows a preview of one saved card in a bottom panel and lets the user add it to the launcher.
 * onViewCreated reads cardId from the arguments and asks the view model to load that card. It then
 * observes the card LiveData to fill in the title and snapshot image. The add button runs the
 * launcher add on the IO dispatcher and reports the outcome with a toast. Layout is adjusted in
 * two ways: margins are reset on configuration change, and the type-2 snapshot width is set from
 * the observer and from refreshLayout, which share currentCardType.
 */
package com.coloros.shortcuts.ui.cardpreview

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.base.utils.getDimenPixelOffset
import com.coloros.shortcuts.base.utils.getStringFromAny
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.carddata.CardStringResources
import com.coloros.shortcuts.cardedit.DimenIds
import com.coloros.shortcuts.cardedit.LayoutIds
import com.garberex.appcompat.button.SingleButtonWrap
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.coloros.shortcuts.R.string as AppStrings
import app.card.util.CardTypeMapper
import app.cardedit.binding.CardSnapshotBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyCardAddToLauncherPreviewFragment :
    BaseViewModelFragment<MyCardAddToLauncherPreviewViewModel, CardSnapshotBinding>() {

    /**
     * Wraps the add button; it is created in onViewCreated, receives configuration changes, and is
     * released in onDestroyView.
     */
    private var largeButtonWrap: SingleButtonWrap? = null

    /**
     * Stays -1 until a type-2 card is shown; while it is -1, updateCardLayout matches no branch
     * and changes nothing.
     */
    private var currentCardType = -1
    override fun getLayoutId(): Int {
        return LayoutIds.fragment_card_add_to_launcher_preview
    }

    override fun getViewModelClass(): Class<MyCardAddToLauncherPreviewViewModel> {
        return MyCardAddToLauncherPreviewViewModel::class.java
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils2.logDebug(TAG, "reload fragment layout params")
        // Dimension resources are read again so the margins follow the new configuration.
        adjustMargins()
        largeButtonWrap?.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        largeButtonWrap?.release()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the arguments check, so the configuration and destroy callbacks find a
        // wrapper whenever the view exists.
        largeButtonWrap = SingleButtonWrap(dataBinding.addButton, 0)
        // Without arguments nothing is loaded or observed, and no click listener is set, so the
        // preview stays empty.
        arguments?.let {
            // getInt yields 0 when the key is absent, and that 0 is passed to loadCard like any
            // other id.
            val cardId = it.getInt("cardId")
            viewModel.loadCard(cardId)
            observeCard()
            initAddClickListener()
        }
    }

    private fun initAddClickListener() {
        dataBinding.addButton.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // The loading state lasts until the IO call returns and resetButtonState runs on Main.
            dataBinding.addButton.switchToLoadingState()
            // The repository call runs on the IO dispatcher; all view and toast work below is
            // switched back to Main.
            ShortcutsScope.launch(Dispatchers.IO) {
                val result = viewModel.addCardToLauncher()
                withContext(Dispatchers.Main) {
                    dataBinding.addButton.resetButtonState()
                    // Closes the hosting panel found under SIMPLE_TAG whatever the result; the
                    // logged flag is true when no such panel was found, because dismiss otherwise
                    // returns Unit.
                    val dismissResult =
                        (activity?.supportFragmentManager?.findFragmentByTag(SIMPLE_TAG)
                                as? COUIBottomSheetDialogFragment)?.dismiss()
                    LogUtils2.logDebug(
                        TAG,
                        "dialogFragment is dialogFragment:${dismissResult == null} result:$result"
                    )
                    // A null result arrives when no card has loaded yet or when the repository
                    // returns null, and both show the generic failure message.
                    if (result == null) {
                        ToastUtils.showToastMessage(getStringFromAny(CardStringResources.fail_add_to_launcher))
                    } else {
                        ToastUtils.showToastMessage(result)
                        // Only when the returned message equals the had_added string does the app
                        // go to the home screen; any other message is just shown as a toast.
                        if (result == getStringFromAny(AppStrings.had_added)) {
                            SysUtils.goToHome()
                        }
                    }
                }
            }
        }
    }

    /**
     * The observer is tied to the view's lifecycle, so it is removed when the view is destroyed.
     * If there is no activity, nothing is observed.
     */
    fun observeCard() {
        activity?.let {
            viewModel.cardLiveData.observe(viewLifecycleOwner) { card ->
                LogUtils2.logDebug(
                    TAG,
                    "initObserver, cardLiveData.observe"
                )
                // A null card or a card without cardOption leaves the title and images untouched.
                card?.cardOption?.let { option ->
                    val cardType = option.cardType
                    val seriesTitle: String = CardTypeMapper.getSeriesTitle(cardType)
                    dataBinding.titleText.text = seriesTitle
                    // 类型 2 的卡片使用 ivAggregationSnapshot 展示
                    if (cardType == 2) {
                        context?.let { context ->
                            dataBinding.aggregationSnapshot.visibility = View.VISIBLE
                            // Stored before updateCardLayout so that a later refreshLayout applies
                            // the same sizing again.
                            currentCardType = cardType
                            updateCardLayout(cardType)
                            ImageUtils.loadImageWithStrategyDefaults(
                                context,
                                card.snapshotFilePath,
                                dataBinding.aggregationSnapshot,
                                2
                            )
                        }
                    } else {
                        // Other types use cardSnapshot and keep the layout params declared in the
                        // layout file.
                        context?.let { context ->
                            dataBinding.cardSnapshot.visibility = View.VISIBLE
                            ImageUtils.loadImageWithStrategyDefaults(
                                context,
                                card.snapshotFilePath,
                                dataBinding.cardSnapshot,
                                2
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes the aggregation snapshot for the current windowSize, and only for type 2. For example,
     * in a middle-size window the view gets a dp_328 width; in any other size it spans the parent
     * with dp_16 margins on each side.
     */
    private fun updateCardLayout(cardType: Int) {
        LogUtils2.logDebug(
            TAG,
            "refreshLayout windowSize:$windowSize currentCardType:$cardType  isAdded:$isAdded"
        )
        if (isAdded) {
            if (windowSize == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
                if (cardType == 2) {
                    // 中尺寸窗口需要指定imageView的宽度
                    dataBinding.aggregationSnapshot.layoutParams = LinearLayout.LayoutParams(
                        getDimenPixelOffset(BaseUiDimenResources.dp_328),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            } else {
                if (cardType == 2) {
                    dataBinding.aggregationSnapshot.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    // The cast holds because LinearLayout.LayoutParams extends MarginLayoutParams;
                    // the margins are set on the object that was just assigned.
                    val lp = dataBinding.aggregationSnapshot.layoutParams as ViewGroup.MarginLayoutParams
                    lp.marginStart = getDimenPixelOffset(BaseCardResources.dp_16)
                    lp.marginEnd = getDimenPixelOffset(BaseCardResources.dp_16)
                }
            }
        }
    }

    /**
     * Reads the edit-panel dimens again and assigns each params object back, so every view is laid
     * out again with the new values.
     */
    private fun adjustMargins() {

        val lp = dataBinding.titleText.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = getDimenPixelOffset(DimenIds.edit_panel_text_top_margin)
        dataBinding.titleText.layoutParams = lp

        val lpImage = dataBinding.cardLayout.layoutParams as ViewGroup.MarginLayoutParams
        lpImage.topMargin = getDimenPixelOffset(DimenIds.edit_panel_card_top_margin)
        dataBinding.cardLayout.layoutParams = lpImage

        val lpButton = dataBinding.addButton.layoutParams as ViewGroup.MarginLayoutParams
        lpButton.topMargin = getDimenPixelOffset(DimenIds.edit_panel_card_bottom_margin)
        lpButton.bottomMargin = getDimenPixelOffset(DimenIds.edit_panel_button_bottom_margin)
        dataBinding.addButton.layoutParams = lpButton
    }

    /**
     * Applies the snapshot sizing again using the last type-2 value; with -1 nothing changes.
     */
    override fun refreshLayout() {
        updateCardLayout(currentCardType)
    }

    companion object {
        const val SIMPLE_TAG = "MyCardAddToLauncherPreviewPanelFragment"
        private const val TAG = "MyCardAddToLauncherPreviewFragment"
    }
}
