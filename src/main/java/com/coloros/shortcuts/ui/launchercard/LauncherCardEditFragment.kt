/*
 * Shows a preview of a launcher card and a select row that sends the user on to the next
 * card-editing screen. On view creation it styles the row, subscribes to the view model's two
 * LiveData streams and passes the host activity's intent to viewModel.init. If no stored card
 * matches the widget code, a card type arrives and a bundled preview image is shown; if one
 * matches, the Card arrives and its snapshot file is shown. Both paths call setSelectClick. That
 * method labels the row and, on click, either opens the favorite-card panel in the host activity
 * or launches another activity by action and finishes this one.
 */
package com.coloros.shortcuts.ui.launchercard

import com.coloros.shortcuts.R.drawable as AggregationCardResources
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.AppContext
import app.ShortcutConstants as ImageOptions
import app.binding.CardSnapshotBinding
import app.card.util.CardStatistics
import app.card.util.CardTypeMapper
import com.coloros.shortcuts.R.drawable as ClockCardResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.garberex.appcompat.cardlist.COUICardListHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.coloros.shortcuts.R.drawable as PhotoCardResources
import com.coloros.shortcuts.R.drawable as QuickCardResources
import com.coloros.shortcuts.R.drawable as TextCardResources

class LauncherCardEditFragment : BaseViewModelFragment<LauncherCardEditViewModel, CardSnapshotBinding>() {

    /**
     * Starts at -1 and is set only in onCardLongClick, and only to 2, so the parameterless
     * refreshLayout changes nothing until a stored aggregation card has been shown.
     */
    private var currentCardType: Int = -1

    override fun getLayoutId(): Int = LayoutResources.fragment_launcher_card_edit

    override fun getViewModelClass(): Class<LauncherCardEditViewModel> = LauncherCardEditViewModel::class.java

    private fun setCardBackground() {
        COUICardListHelper.setItemCardBackground(dataBinding.selectLayout, 4)
    }

    override fun refreshLayout() {
        refreshLayout(currentCardType)
    }

    /**
     * Only the aggregation snapshot (type 2) is resized. In a middle-size window it gets a fixed
     * dp_328 width, and in any other window size it fills the width with a 16dp margin on each
     * side.
     */
    private fun refreshLayout(cardType: Int) {
        val windowSize = getWindowSize()
        LogUtils2.d(TAG, "refreshLayout windowSize:$windowSize currentCardType:$cardType  isAdded:$isAdded")
        // Nothing is changed while the fragment is not added to an activity.
        if (!isAdded) return
        if (getWindowSize() == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
            // 2: aggregation card
            if (cardType == 2) {
                dataBinding.aggregationSnapshot.layoutParams =
                    LinearLayout.LayoutParams(
                        ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_328),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
            }
        } else {
            if (cardType == 2) {
                dataBinding.aggregationSnapshot.setLayoutParams(
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ),
                )
                // The cast holds because the params set just above are LinearLayout.LayoutParams,
                // which extend MarginLayoutParams; the margins are written into that same object.
                val layoutParams = dataBinding.aggregationSnapshot.getLayoutParams() as ViewGroup.MarginLayoutParams
                layoutParams.marginStart = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16)
                layoutParams.marginEnd = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16)
            }
        }
    }

    /**
     * Called each time a card type or a card arrives, so each call replaces the previous listener
     * and the latest type decides where a click leads.
     */
    private fun setSelectClick(cardType: Int) {
        dataBinding.selectText.text = CardTypeMapper.getStyleTitle(cardType)
        dataBinding.selectLayout.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener

            // The repository check runs on the IO dispatcher, and only the panel call switches to
            // Main.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                LogUtils2.d(TAG, "select Click")
                // With preloaded data and a favorite card of this type, the panel opens in place.
                // If the host is not a BasePanelActivity, the click does nothing.
                if (PreloadUtils.isHasData() && CardRepo.getInstance().isFavoriteCard(cardType)) {
                    val bundle = Bundle()
                    bundle.putInt("cardType", cardType)
                    bundle.putString("widgetCode", viewModel.widgetCode)
                    withContext(Dispatchers.Main) {
                        when (val activity = activity) {
                            is BasePanelActivity<*, *> -> activity.showChoiceMyFavoriteCardPanel(bundle)
                        }
                    }
                } else {
                    // Read with the plain Intent reader, so a missing extra gives -1, and a null
                    // activity gives null.
                    val cardId = activity?.intent?.getIntExtra("cardId", -1)
                    val templateType = activity?.intent?.getIntExtra("templateType", -1)
                    var action = "com.colors.shortcuts.action.SecondSortCardActivity"
                    // With preloaded data and a card id, types 3, 4 and 5 swap in their own edit
                    // action. Any other type keeps the SecondSortCardActivity action, and the
                    // intent also carries templateType and cardId.
                    if (PreloadUtils.getIsHasData() && cardId != -1) {
                        // 3: clock, 4: photo, 5: text card
                        when (cardType) {
                            3 ->
                                action = "shortcuts.intent.action.startclockcardedit"
                            4 ->
                                action = "shortcuts.intent.action.startphotocardedit"
                            5 ->
                                action = "shortcuts.intent.action.starttextcardedit"
                        }

                        val intent = Intent()
                        intent.setPackage(AppContext.instance.context.packageName)
                        intent.action = action
                        intent.putExtra("cardType", cardType)
                        intent.putExtra("templateType", templateType)
                        intent.putExtra("widgetCode", viewModel.widgetCode)
                        intent.putExtra("cardId", cardId)
                        // NEW_TASK with CLEAR_TASK starts the target in a fresh task, and the next
                        // line then finishes the current activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        activity?.finish()
                    } else {
                        // Type 6 goes to the one-shortcut edit screen. A type with a favorite card
                        // goes to LauncherChoiceMyFavoriteCardActivity, which opens the same
                        // panel. Anything else, for example type 1 with no favorite, uses the
                        // default action.
                        when {
                            cardType == 6 -> {
                                action = "oplus.shortcut.action.LauncherOneShortcutsCardEditActivity"
                                startCardActivity(cardType, action)
                            }
                            CardRepo.getInstance().isFavoriteCard(cardType) -> {
                                LogUtils2.d(TAG, "hasMyFavoriteWithCardType")
                                action = "oplus.shortcut.action.LauncherChoiceMyFavoriteCardActivity"
                                startCardActivity(cardType, action)
                            }
                            else -> {
                                LogUtils2.d(TAG, "jump to SecondSortCardActivity")
                                startCardActivity(cardType, action)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the same extras as the branch above except cardId and templateType, with the same task
     * flags, then finishes the host activity.
     */
    private fun startCardActivity(cardType: Int, action: String) {
        val intent = Intent()
        intent.setPackage(AppContext.instance.context.packageName)
        intent.action = action
        intent.putExtra("cardType", cardType)
        intent.putExtra("widgetCode", viewModel.widgetCode)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setCardBackground()
        observeViewModel()

        // init reads the intent on the caller's thread and later posts exactly one of cardTypeData
        // or cardData from a background coroutine.
        viewModel.init(activity?.intent)
    }

    /**
     * Returns "" for any context that is not an Activity. Otherwise it maps the intent's cardType
     * (default 0) through the template-id mapping and returns that type's series title, not the
     * ampersand-joined code built in the view model.
     */
    fun buildWidgetCode(context: Context): String {
        if (context !is Activity) {
            return ""
        }

        val cardType = context.intent?.getIntExtra("cardType", 0)
        return CardTypeMapper.getSeriesTitle(CardTypeMapper.toCardTypeFromTemplateId(cardType))
    }

    fun observeViewModel() {
        // With no activity nothing is observed. The fragment's view is the lifecycle owner, so
        // updates arrive while the view lives.
        val activity = activity ?: return
        viewModel.cardTypeData.observe(
            viewLifecycleOwner,
            Observer { cardType ->
                showCardTypePreview(activity, cardType)
            },
        )
        viewModel.cardData.observe(
            viewLifecycleOwner,
            Observer { card ->
                onCardLongClick(card)
            },
        )
    }

    /**
     * Types 1 to 5 map to bundled preview drawables, and any other type passes an empty string to
     * the loader. Unlike onCardLongClick, this path neither sets currentCardType nor calls
     * refreshLayout, so the aggregation view keeps its layout params from the layout file.
     */
    private fun showCardTypePreview(activity: FragmentActivity, cardType: Int) {
        LogUtils2.d(TAG, "observe cardType: $cardType")
        setSelectClick(cardType)
        val isAggregation = cardType == 2
        val resourceId = when (cardType) {
            1 -> {
                QuickCardResources.quick_store_preview
            }
            2 -> {
                AggregationCardResources.aggregation_store_preview
            }
            3 -> {
                ClockCardResources.clock_preview
            }
            4 -> {
                PhotoCardResources.photo_store_preview
            }
            5 -> {
                TextCardResources.textcard_demo
            }
            else -> {
                ""
            }
        }
        // Type 2 loads into aggregationSnapshot with the size20 option, and every other type loads
        // into cardSnapshot with size24.
        if (isAggregation) {
            dataBinding.aggregationSnapshot.visibility = View.VISIBLE
            ImageUtils.loadImage(
                activity,
                resourceId,
                dataBinding.aggregationSnapshot,
                0,
                0,
                ImageOptions.DimenSizes.size20,
            )
        } else {
            dataBinding.cardSnapshot.visibility = View.VISIBLE
            ImageUtils.loadImage(
                activity,
                resourceId,
                dataBinding.cardSnapshot,
                0,
                0,
                ImageOptions.DimenSizes.size24,
            )
        }
    }

    /**
     * Handles a stored card found for the widget code. A null cardOption leaves the select
     * listener unset and takes the non-aggregation branch.
     */
    private fun onCardLongClick(card: Card) {
        card.cardOption?.let { setSelectClick(it.cardType) }
        if (card.cardOption?.cardType == 2) {
            context?.let {
                dataBinding.aggregationSnapshot.visibility = View.VISIBLE
                // Recording type 2 before refreshLayout lets later parameterless refreshLayout
                // calls keep resizing the aggregation view.
                currentCardType = 2
                refreshLayout(currentCardType)
                ImageUtils.loadImageWithStrategy(
                    it,
                    card.snapshotFilePath,
                    dataBinding.aggregationSnapshot,
                    2,
                )
            }
        } else {
            context?.let {
                dataBinding.cardSnapshot.visibility = View.VISIBLE
                ImageUtils.loadImageWithStrategy(
                    it,
                    card.snapshotFilePath,
                    dataBinding.cardSnapshot,
                    2,
                )
            }
        }
        // Uploaded even when context is null and no snapshot was loaded.
        CardStatistics.uploadCardEvent("event_launcher_card_long_click_to_setting", card)
    }

    companion object {
        private const val TAG = "ChoiceMyFavoriteCardFragment"
    }
}
