package com.coloros.shortcuts.ui.discovery.shortcutset

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.R.string as AppStrings
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.ContentRepo
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.model.ShortcutSetModel
import configui.ConfigItemState as EBUSAddToDesktopResult
import com.coloros.shortcuts.ui.discovery.model.SelectedQuickCardsModel
import com.coloros.shortcuts.ui.discovery.model.ShortcutSetHeadModel
import com.coloros.shortcuts.ui.discovery.model.ShortcutSetTitleModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShortcutSetDetailViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "ShortcutSetDetailViewModel"
    }

    var shortcutSetModel: ShortcutSetModel? = null
        private set

    /**
     * Content of the card set shown on the card set page.
     */
    var content: Content? = null
        private set

    /**
     * To get new data list to refresh ui initially and any time when data updated.
     */
    var listLiveData: MutableLiveData<List<BaseAdapterViewType>> = MutableLiveData<List<BaseAdapterViewType>>()
        private set

    /**
     * To get results which decide move to desktop
     */
    val addToDesktopResultLiveData = MutableLiveData<EBUSAddToDesktopResult>()

    /**
     * Builds the page as the head, then the quick-function section, then the aggregation section.
     * A section with no cards is left out entirely, including its title. postValue lets this run
     * off the main thread.
     */
    private fun initCardSetData(newContent: Content) {
        LogUtils2.logDebug(TAG, "initCardSetData")
        this.content = newContent

        val list = mutableListOf<BaseAdapterViewType>()

        val shortcutSetHeadModel = ShortcutSetHeadModel().apply {
            imageUrl = newContent.smallIconUrl
            imageUrlLarge = newContent.bigIconUrl
            contentTitle = newContent.title
            contentDes = newContent.contentDes
        }
        list.add(shortcutSetHeadModel)

        val functionTitle = ShortcutSetTitleModel().apply {
            adapterViewType = 17
            title = AppStrings.quick_function
        }
        filterDorroRiaCards(content?.cardList).onEach {
            // Type 21 takes one span per card in the activity's grid.
            it.adapterViewType = 21
        }.let { functionCards ->
            if (functionCards.isNotEmpty()) {
                list.add(functionTitle)
                list.addAll(functionCards)
            }
        }

        val aggregationTitle = ShortcutSetTitleModel().apply {
            adapterViewType = 14
            title = AppStrings.aggregation_function
        }
        filterAggregationCards(content?.cardList).onEach {
            // Every card with cardType 2 must carry an AggregationFunctionOption, or this cast
            // throws. A template type other than 20001–20003 leaves the card's adapterViewType
            // unchanged.
            when ((it.cardOption as CardOption.FunctionListCard).templateType) {
                20001 -> {
                    it.adapterViewType = 22
                }
                20002 -> {
                    it.adapterViewType = 23
                }
                20003 -> {
                    it.adapterViewType = 24
                }
                else -> {
                }
            }
        }.let { aggregationCards ->
            if (aggregationCards.isNotEmpty()) {
                list.add(aggregationTitle)
                list.addAll(aggregationCards)
            }
        }

        if (this.content != null) {
            listLiveData.postValue(list)
        }
    }

    /**
     * To filter cards belonging to aggregation-function type in cardSet.
     *
     * @param cardList     To get cardList belonging to whole cardSet.
     * @return     To get list of aggregation-function cards filtered from list of source card.
     */
    private fun filterAggregationCards(cardList: List<SourceCard>?): List<SourceCard> {
        // A null or empty input gives an empty list, which makes the caller skip the section.
        return if (cardList.isNullOrEmpty()) {
            listOf()
        } else {
            val destList = mutableListOf<SourceCard>()
            for (card in cardList) {
                val option = card.cardOption
                if (option != null && option.cardType == 2) {
                    destList.add(card)
                }
            }
            destList
        }
    }

    /**
     * To get autoShortcuts from cardSet and transform them to instruction data to show when entering into card-set page.
     *
     * @return      To get list of shortcut converted from auto shortcuts in cardSet.
     */
    private fun getAutoShortcuts(): List<ShortcutModel>? {
        // Returns null when there is no set model or shortcut list. The adapterViewType is set on
        // the existing models in place, not on copies.
        return shortcutSetModel?.allShortcutModels?.let { list ->
            val autoList = list.filter(ShortcutModel::isTypeTwo)
            autoList.map { it.apply { adapterViewType = 16 } }
        }
    }

    /**
     * To filter cards belonging to dorroRia type in cardSet.
     *
     * @param cardList    To get cardList belonging to whole cardSet.
     * @return    To get list of dorroRia cards filtered from list of source card.
     */
    private fun filterDorroRiaCards(cardList: List<SourceCard>?): List<SourceCard> {
        return if (cardList.isNullOrEmpty()) {
            listOf()
        } else {
            val destList = mutableListOf<SourceCard>()
            for (card in cardList) {
                val option = card.cardOption
                if (option != null && option.cardType == 1) {
                    destList.add(card)
                }
            }
            destList
        }
    }

    /**
     * To get manualShortcuts from cardSet and transform them to instruction data to show when entering into card-set page.
     *
     * @return   To get list of shortcut converted from manual shortcuts in cardSet.
     */
    private fun getManualShortcuts(): List<ShortcutModel>? {
        // Same as the auto list, but for type-one shortcuts, tagged with view type 15 so each
        // takes a single span.
        return shortcutSetModel?.allShortcutModels?.let { list ->
            val manualList = list.filter(ShortcutModel::isTypeOne)
            manualList.map { it.apply { adapterViewType = 15 } }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // EventBus throws if a subscriber is registered twice, so both registering and
        // unregistering are guarded by isRegistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onInit() {
        super.onInit()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * MAIN delivery lets this handler call setValue directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAddToDesktopResult(result: EBUSAddToDesktopResult) {
        addToDesktopResultLiveData.value = result
    }

    /**
     * The loaded content is published through postValue, so resuming on a non-main thread is
     * allowed.
     */
    suspend fun initCardSetData(contentId: Int) {
        val content = ContentRepo.getInstance().selectContentById(contentId)
        initCardSetData(content)
    }

    /**
     * Initialize data for [ShortcutSetModel]
     */
    fun initShortcutSetData(shortcutSetModel: ShortcutSetModel) {
        LogUtils2.logDebug(TAG, "initShortcutSetData")
        this.shortcutSetModel = shortcutSetModel

        val list = mutableListOf<BaseAdapterViewType>()
        ShortcutSetHeadModel().let {
            it.imageUrl = shortcutSetModel.imageUrl
            it.imageUrlLarge = shortcutSetModel.imageUrlLarge
            list.add(it)
        }

        SelectedQuickCardsModel().apply {
            adapterViewType = 25
            title = StringResources.tab_one_instruction
        }.let { manualTitle ->
            getManualShortcuts()?.let { manualList ->
                if (manualList.isNotEmpty()) {
                    list.add(manualTitle)
                    list.addAll(manualList)
                }
            }
        }

        SelectedQuickCardsModel().apply {
            adapterViewType = 25
            title = StringResources.tab_auto_instruction
        }.let { automaticTitle ->
            getAutoShortcuts()?.let { autoList ->
                if (autoList.isNotEmpty()) {
                    list.add(automaticTitle)
                    list.addAll(autoList)
                }
            }
        }

        if (this.shortcutSetModel != null) {
            listLiveData.value = list
        }
    }

}
