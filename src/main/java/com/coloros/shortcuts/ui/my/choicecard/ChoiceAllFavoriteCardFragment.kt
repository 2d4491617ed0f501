/*
 * Shows the source cards of one card type so the user can pick one, then opens the card editor for
 * it. initData reads the type and widget code from the arguments, subscribes to the view model and
 * starts a load through checkAndRefreshData, which only runs loadData when internet use is
 * granted. A non-empty card list is stored in sourceCardList and laid out on a posted callback; an
 * empty list or a failed response shows a page state instead. sourceCardList is the state reused
 * whenever the layout is redone, such as on refreshLayout, a rotation or window resize, or a new
 * list. A click on a card opens BaseCardEditActivity and finishes the host activity.
 */
package com.coloros.shortcuts.ui.my.choicecard

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.LoadingListBinding
import app.function.ui.SecondFunctionAdapter
import app.service.OnItemClickListener
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.sort.quickcard.AggregationSetAdapter
import com.coloros.shortcuts.ui.sort.quickcard.ItemSpaceDecoration
import com.coloros.shortcuts.widget.PageStateExceptionView
import content.personalise.ContentPersonaliseCardAdapter

/**
 * 选择添加卡片页面
 *
 */
class ChoiceAllFavoriteCardFragment : BaseViewModelFragment<ChoiceAllFavoriteViewModel, LoadingListBinding>() {

    /**
     * Filled in place by updateSourceCards; the click listeners built in layoutCardList look up
     * positions in the list they were given, which is this same object.
     */
    private val sourceCardList: MutableList<SourceCard> = mutableListOf()

    /**
     * Stays -1 when the argument is missing; layoutCardList has no branch for -1, so no layout
     * manager or adapter is set in that case.
     */
    private var cardType = -1
    private var widgetCode: String? = null

    override fun getLayoutId() = LayoutResources.fragment_choice_all_card

    override fun getViewModelClass() = ChoiceAllFavoriteViewModel::class.java

    /**
     * Lays the list out again only when cards are held; with an empty list, whatever page state is
     * showing stays as it is.
     */
    override fun refreshLayout() {
        LogUtils.logDebug(TAG, "refreshLayout")
        super.refreshLayout()
        if (sourceCardList.isNotEmpty()) {
            showCardList(sourceCardList)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both orientations hide the list and lay it out again on a later message, so
        // layoutCardList reads the RecyclerView width after the change rather than inside this
        // callback; showCardList makes it visible again.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT -> {
                if (sourceCardList.isNotEmpty()) {
                    dataBinding.recyclerView.visibility = View.GONE
                    dataBinding.recyclerView.post {
                        relayoutCardList(this)
                    }
                } else {
                    LogUtils.logDebug(TAG, "onConfigurationChanged sourceCardList.isEmpty")
                }
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries only while an error or empty page is visible and the network is up, for example
        // after returning to the app with connectivity restored.
        if (dataBinding.pageStateView.visibility == View.VISIBLE && NetUtils.isNetworkAvailable()) {
            LogUtils.logDebug(TAG, "onResume checkAndRefreshData")
            checkAndRefreshData()
        }
    }

    override fun initData() {
        super.initData()
        // Missing arguments give cardType -1 and a null widgetCode.
        cardType = arguments?.getInt("cardType", -1) ?: -1
        widgetCode = arguments?.getString("widgetCode")
        LogUtils.logDebug(TAG, "onCreate widgetCode:$widgetCode cardType:$cardType")
        // Observers are registered before the first load request is sent.
        observeViewModel()
        dataBinding.pageStateView.apply {
            setLifeCycle(lifecycle)
        }
        checkAndRefreshData()
    }

    private fun checkAndRefreshData() {
        LogUtils.logDebug(TAG, "checkAndRefreshData:${PreloadUtils.isInternetGranted()}")
        // Without internet permission no request is made; the loading view is set to state 2 and
        // page state 2 is shown.
        if (PreloadUtils.isInternetGranted()) {
            loadData()
        } else {
            dataBinding.loadingView.setState(2)
            showPageState(2)
        }
    }

    private fun observeViewModel() {
        // Every emission replaces the held list through updateSourceCards.
        observeLiveData(viewModel.cardListData) { cardList ->
            updateSourceCards(cardList!!)
        }
        observeLiveData(viewModel.cardsLiveData) { cardResponse ->
            dataBinding.loadingView.setState(2)
            if (cardResponse != null) {
                // Response errors only change the page when no card is on screen. If cards from an
                // earlier list are still shown, a later network error leaves them in place.
                if (dataBinding.recyclerView.childCount == 0) {
                    when {
                        cardResponse.isNetError -> {
                            showPageState(2)
                            LogUtils.logDebug(TAG, "network error," + cardResponse.traceId)
                        }
                        cardResponse.isTimeError -> {
                            showPageState(6)
                            LogUtils.logDebug(TAG, "loading fail, no local record and time is error")
                        }
                        else -> {
                            showPageState(4)
                            LogUtils.logDebug(TAG, "loading fail, no local record and display the empty page")
                        }
                    }
                }
            }
        }
    }

    private fun showPageState(pageState: Int) {
        dataBinding.recyclerView.visibility = View.GONE
        // Hides the list and shows the state page; the retry listener reloads only when internet
        // use is granted.
        dataBinding.pageStateView.apply {
            visibility = View.VISIBLE
            setPageState(pageState)
            // State 6 clears the refresh listener, so it gets no retry.
            if (pageState != 6) {
                setOnRefreshListener(object : PageStateExceptionView.OnRefreshListener {
                    override fun onRefresh() {
                        if (PreloadUtils.isInternetGranted()) {
                            loadData()
                        }
                    }
                })
            } else {
                setOnRefreshListener(null)
            }
        }
    }

    private fun showCardList(cardList: MutableList<SourceCard>) {
        dataBinding.recyclerView.visibility = View.VISIBLE
        // Layout is posted because layoutCardList sizes the cards from recyclerView.width, which
        // is read after the view has been made visible.
        dataBinding.recyclerView.post {
            layoutCardList(dataBinding, this, cardList)
        }
    }

    /**
     * Example: an empty list with network available and permission granted shows page state 4; if
     * either check fails, it shows page state 2.
     */
    private fun updateSourceCards(cardList: List<SourceCard>) {
        sourceCardList.clear()
        sourceCardList.addAll(cardList)
        LogUtils.logDebug(TAG, "cardContentListData cardList:${sourceCardList.size}")
        dataBinding.loadingView.setState(2)
        if (sourceCardList.isNotEmpty()) {
            dataBinding.pageStateView.visibility = View.GONE
            showCardList(sourceCardList)
        } else {
            if (NetUtils.isNetworkAvailable() && PreloadUtils.isInternetGranted()) {
                showPageState(4)
            } else {
                showPageState(2)
            }
        }
    }

    private fun loadData() {
        // isHaveCardData is only requested when a widget code is present; its result is the
        // haveCardData value that startCardEditActivity needs.
        widgetCode?.let {
            viewModel.isHaveCardData(it, cardType)
        }
        dataBinding.pageStateView.visibility = View.GONE
        // Loading state 1 stays until one of the LiveData observers sets state 2.
        dataBinding.loadingView.setState(1)
        viewModel.refreshSortCardData(cardType)
    }

    private fun startCardEditActivity(targetCard: BaseCard, sourceCardList: List<BaseCard>) {
        val haveData = viewModel.haveCardData.value
        // The editor is not opened until haveCardData holds a value; a click before that only
        // logs.
        if (haveData == null) {
            LogUtils.logDebug(TAG, "startToEditActivity haveData = $haveData")
            return
        }
        BaseCardEditActivity.jumpToEditActivity(
            requireContext(),
            targetCard,
            widgetCode,
            sourceCardList,
            haveData
        )
        // The host activity is closed once the editor has been started.
        activity?.finish()
    }

    private fun getSpanCount(cardType: Int): Int {
        // Example: cardType 2 gives one column; other types give 3 columns in a middle-size window
        // and 2 otherwise.
        return if (cardType == 2) {
            1
        } else {
            when (getWindowSize()) {
                UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                    3
                }
                else -> {
                    2
                }
            }
        }
    }

    private fun layoutCardList(
        binding: LoadingListBinding,
        view: ChoiceAllFavoriteCardFragment,
        cardList: MutableList<SourceCard>
    ) {
        val width = binding.recyclerView.width
        when {
            // The decoration and padding are added only on the first layout, detected by a
            // decoration count of 0, so repeated layouts do not stack extra spacing.
            binding.recyclerView.itemDecorationCount == 0 -> {
                binding.recyclerView.addItemDecoration(ItemSpaceDecoration(8))
                val offset = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_8)
                binding.recyclerView.setPaddingRelative(offset, 0, offset, 0)
            }
        }
        val spanCount = view.getSpanCount(cardType)
        // Each type gets its own adapter and card size, computed from the width read above; types
        // outside 1 to 5 get nothing.
        when (cardType) {
            1 -> {
                binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context, spanCount).also {
                    it.spanSizeLookup = view.createSpanSizeLookup(cardList, spanCount, 1)
                }
                val cardSize = CardSizeEntity.createChoicePageDorroRiaCardSize(binding.root.context, width)
                val adapter = SecondFunctionAdapter(cardList, cardSize)
                adapter.setKeyword(widgetCode)
                adapter.setOnItemClickListener(object : SecondFunctionAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val sourceCard = cardList.getOrNull(position)
                        sourceCard?.also {
                            // For type 1 the editor receives a list holding only the clicked card,
                            // while types 2 to 5 pass the whole list.
                            startCardEditActivity(it, listOf(it))
                        }
                    }
                })
                binding.recyclerView.adapter = adapter
            }
            2 -> {
                binding.recyclerView.layoutManager = GridLayoutManager(view.dataBinding.root.context, spanCount).also {
                    // With cardType 2 the span count is 1, so the lookup returns 1 either way and
                    // every card fills a row.
                    it.spanSizeLookup = view.createSpanSizeLookup(cardList, spanCount, 1)
                }
                val cardSize = CardSizeEntity.createChoicePageAggregationCardSize(view.dataBinding.root.context, width)
                val recyclerAdapter = AggregationSetAdapter(cardList, cardSize)
                recyclerAdapter.setSelectable(true)
                recyclerAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val sourceCard = cardList.getOrNull(position)
                        sourceCard?.also {
                            startCardEditActivity(it, cardList)
                        }
                    }
                })
                binding.recyclerView.adapter = recyclerAdapter
            }
            3, 4, 5 -> {
                // No span lookup is set here, so each card takes one span.
                binding.recyclerView.layoutManager = GridLayoutManager(view.dataBinding.root.context, spanCount)
                val cardSize = CardSizeEntity.createChoicePagePersonalCardSize(view.dataBinding.root.context, width)
                val adapter = ContentPersonaliseCardAdapter(cardList, cardSize)
                adapter.setSelectable(true)
                adapter.setClickListener(object : OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val sourceCard = cardList.getOrNull(position)
                        sourceCard?.also {
                            startCardEditActivity(it, cardList)
                        }
                    }
                })
                binding.recyclerView.adapter = adapter
            }
        }
    }

    private fun relayoutCardList(view: ChoiceAllFavoriteCardFragment) {
        // The only caller passes this fragment, so this redoes showCardList with the held list.
        view.showCardList(view.sourceCardList)
    }

    // Cards whose suid is -1 take the full row, the others take resultSpanSize
    private fun createSpanSizeLookup(cardList: List<SourceCard>, spanCount: Int, resultSpanSize: Int): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: with spanCount 3 and resultSpanSize 1, a card whose scid is -1 spans 3
                // and fills the row, and any other card spans 1.
                return if (cardList[position].scid == -1) {
                    spanCount
                } else {
                    resultSpanSize
                }
            }
        }
    }

    companion object {
        private const val TAG = "ChoiceAllFavoriteCardFragment"

        /**
         * The keys written here are the ones initData reads back.
         */
        fun newInstance(cardType: Int, widgetCode: String) = ChoiceAllFavoriteCardFragment().apply {
            arguments = Bundle().apply {
                putInt("cardType", cardType)
                putString("widgetCode", widgetCode)
            }
        }
    }
}
