/*
 * Shows a snapshot of the card passed in the fragment arguments. When the add button is tapped, it
 * saves the current card from the activity's shared edit view model and asks the repository to
 * place that card on the launcher. onViewCreated reads the JumpToCardPreviewParam, fills the title
 * and snapshot views, wires the button and then sizes the layout. Without a valid param, only the
 * layout pass runs. The click work runs on the IO dispatcher, then switches to the main thread to
 * restore the button, show a toast, report a result to the calling activity and finish that
 * activity.
 */
package com.coloros.shortcuts.cardedit.cardpreview

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.coloros.shortcuts.R.string as AppStrings
import app.card.util.CardStatistics
import app.getActivityOrNull
import app.card.util.CardTypeMapper
import app.cardedit.binding.CardSnapshotBinding
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.carddata.CardStringResources
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.cardedit.BaseCardEditViewModel
import com.coloros.shortcuts.cardedit.JumpToCardPreviewParam
import com.coloros.shortcuts.cardedit.LayoutIds
import com.garberex.appcompat.button.SingleButtonWrap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SourceCardAddToLauncherPreviewFragment :
    BaseViewModelFragment<SourceCardAddToLauncherPreviewViewModel, CardSnapshotBinding>() {

    /**
     * Set only in onViewCreated from the arguments. It stays null when the argument is missing or
     * has another type, and then no snapshot or click listener is set up.
     */
    private var cardPreviewParam: JumpToCardPreviewParam? = null
    /**
     * Read lazily on first access, so the stored switch is fetched at most once per fragment
     * instance and later changes to it are not seen.
     */
    private val quickCardSwitchEnabled = lazy { readQuickCardSwitch() }
    /**
     * Receives forwarded configuration changes and is released in onDestroyView.
     */
    private var largeButtonWrap: SingleButtonWrap? = null
    override fun getLayoutId(): Int = LayoutIds.fragment_card_add_to_launcher_preview

    override fun getViewModelClass(): Class<SourceCardAddToLauncherPreviewViewModel> =
        SourceCardAddToLauncherPreviewViewModel::class.java

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        largeButtonWrap?.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        largeButtonWrap?.release()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        LogUtils2.logDebug(TAG, "onViewCreated: ")
        // Created before the param check, so the configuration and destroy callbacks have a
        // wrapper even when no valid param arrives.
        largeButtonWrap = SingleButtonWrap(dataBinding.addButton, 0)
        val data = arguments?.getSerializable("jump_to_preview_page")
        (data as? JumpToCardPreviewParam)?.let {
            cardPreviewParam = it
            initSourceCard()
            initAddClick()
        }
        // Runs after initSourceCard, so for type 2 the snapshot view it resizes has already been
        // made visible.
        refreshLayout()
    }

    override fun refreshLayout() {
        LogUtils2.logDebug(TAG, "refreshLayout windowSize:${getWindowSize()} isAdded:$isAdded")
        // Returns early when detached, because resources would throw when the fragment is not
        // attached to a host.
        if (!isAdded) {
            return
        }
        // 窗口中号的时候，快捷卡片宽度调整
        if (getWindowSize() == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
            // 快捷卡片的宽度调整为固定值
            val shortcutWidth = dataBinding.aggregationSnapshot.resources
                .getDimensionPixelOffset(BaseUiDimenResources.dp_328)
            // Only the type 2 snapshot is resized here; other card types keep the size from the
            // layout file.
            cardPreviewParam?.let {
                if (it.cardType == 2) {
                    dataBinding.aggregationSnapshot.layoutParams =
                        LinearLayout.LayoutParams(shortcutWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
            }
        } else {
            cardPreviewParam?.let {
                if (it.cardType == 2) {
                    // 快捷卡片占满
                    dataBinding.aggregationSnapshot.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The cast holds because LinearLayout.LayoutParams extends MarginLayoutParams.
                    // The margins are set on the same object the view now holds, giving full width
                    // minus 16dp on each side.
                    val layoutParams =
                        dataBinding.aggregationSnapshot.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart =
                        resources.getDimensionPixelOffset(BaseCardResources.dp_16)
                    layoutParams.marginEnd =
                        resources.getDimensionPixelOffset(BaseCardResources.dp_16)
                }
            }
        }
    }

    companion object {
        private const val TAG = "SourceCardAddToLauncherPreviewFragment"
    }

    private fun initAddClick() {
        LogUtils2.logDebug(TAG, "initAddClick: ")
        dataBinding.addButton.setOnClickListener { view ->
            LogUtils2.logDebug(
                TAG,
                "initAddClick jumpToCardPreviewParam:${cardPreviewParam == null}"
            )
            cardPreviewParam?.let { cardPreviewParam ->
                val cardEditViewModel =
                    getActivityViewModel(BaseCardEditViewModel::class.java)
                // Does nothing when the shared edit model has no current card; the button is not
                // put into its loading state in that case.
                cardEditViewModel.currentCard?.let { card ->
                    dataBinding.addButton.switchToLoadingState()
                    // Order inside the coroutine: render the card bitmap, save the card with it,
                    // upload the save event, then add the card to the launcher, so the launcher
                    // request always follows a completed save.
                    ShortcutsScope.launch(Dispatchers.IO) {
                        CardRepo.getInstance().let {
                            val cardBitmap = cardEditViewModel.getBitmapFromView(card)
                            it.saveCard(card, cardBitmap)
                            CardStatistics.uploadCardDetailEvent(
                                "event_card_edit_page_card_save",
                                card
                            )
                        }
                        // A null result means failure. Any non-null string is shown as a toast and
                        // is also compared with the already-added text in finishWithResult.
                        val result = viewModel.addCardToLauncher(
                            cardPreviewParam,
                            card
                        )
                        LogUtils2.logDebug(TAG, "initAddClick result:$result")
                        // Button, toast and activity calls must run on the main thread, so the UI
                        // work switches back from IO here.
                        withContext(Dispatchers.Main) {
                            dataBinding.addButton.resetButtonState()
                            if (result == null) {
                                ToastUtils.showToastMessage(
                                    ResourceUtil.getStringFromAny(CardStringResources.fail_add_to_launcher)
                                )
                                finishWithFailure(cardPreviewParam)
                            } else {
                                ToastUtils.showToastMessage(result)
                                finishWithResult(cardPreviewParam, result)
                            }
                            // The activity finishes on both paths, after any setResult call, so
                            // the result is set before finishing.
                            getActivityOrNull()?.finish()
                        }
                    }
                }
            }
        }
    }

    private fun initSourceCard() {
        LogUtils2.logDebug(TAG, "initSourceCard: ")
        dataBinding.apply {
            // The notice line shows only when the stored quick card switch is true; the stored
            // value defaults to false.
            addNoticeText.isVisible = isQuickCardSwitchEnabled
            titleText.text = CardTypeMapper.getSeriesTitle(cardPreviewParam?.cardType)
            // Type 2 loads into aggregationSnapshot and every other type loads into cardSnapshot.
            // This code makes only the chosen view visible.
            if (cardPreviewParam?.cardType == 2) {
                // When the fragment has no context, neither snapshot is shown or loaded.
                context?.let {
                    aggregationSnapshot.isVisible = true
                    ImageUtils.loadImageWithStrategy(
                        it,
                        cardPreviewParam?.cardSnapshot,
                        aggregationSnapshot,
                        2
                    )
                }
            } else {
                context?.let {
                    cardSnapshot.isVisible = true
                    ImageUtils.loadImageWithStrategy(
                        it,
                        cardPreviewParam?.cardSnapshot,
                        cardSnapshot,
                        2
                    )
                }
            }
        }
    }

    private val isQuickCardSwitchEnabled: Boolean
        get() = quickCardSwitchEnabled.value

    /**
     * With a widget code, the caller gets RESULT_OK and a finishResult flag that is true only when
     * the message equals the had_added text; any other success text yields false. Without a widget
     * code, the had_added text sends the user to the home screen, and other messages only lead to
     * the finish done by the click handler.
     */
    private fun finishWithResult(
        cardPreviewParam: JumpToCardPreviewParam,
        message: String?
    ) {
        if (cardPreviewParam.hasWidgetCode()) {
            // 有挂件码时，把是否已添加的结果返回给调用方
            getActivityOrNull()?.setResult(
                Activity.RESULT_OK,
                Intent().putExtra(
                    "finishResult",
                    message == ResourceUtil.getStringFromAny(AppStrings.had_added)
                )
            )
        } else {
            // 结果为已添加时回到桌面
            if (message == ResourceUtil.getStringFromAny(AppStrings.had_added)) {
                SysUtils.goToHome()
            }
        }
    }

    /**
     * Reports only when a widget code exists, using RESULT_OK with finishResult false, so callers
     * detect failure from the extra, not from the result code. Without a widget code, no result is
     * set.
     */
    private fun finishWithFailure(cardPreviewParam: JumpToCardPreviewParam) {
        if (cardPreviewParam.hasWidgetCode()) {
            // 有挂件码时，返回添加失败的结果
            getActivityOrNull()?.setResult(
                Activity.RESULT_OK,
                Intent().putExtra(
                    "finishResult",
                    false
                )
            )
        }
    }

    /**
     * Returns false when the key is absent from the "shortcut" store.
     */
    private fun readQuickCardSwitch(): Boolean = SpUtils.getBoolean(
        "shortcut",
        "quick_card_switch",
        false
    )
}
