/*
 * Shows one category of cards on a second-level page, chosen by the cardType and widgetCode
 * arguments that initData reads. A request goes through the view model. Its card list arrives in
 * onCardsResponseLoaded, which fills the RecyclerView with the adapter and grid layout that match
 * cardType. Error results arrive in handleLoadResult and swap in the page-state view. Tapping a
 * card launches the edit screen through the launcher registered in onCreate, whose contract is
 * first given the widget code and, for most types, the whole list; a true edit result finishes the
 * host activity.
 */
package com.coloros.shortcuts.ui.sort.second

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.coloros.shortcuts.databinding.FragmentSecondFunctionCardBinding
import app.card.util.CardStatistics
import app.card.util.CardTypeMapper
import app.function.ui.SecondFunctionAdapter
import app.service.OnItemClickListener
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.coloros.shortcuts.cardweb.allcards.AllCardsResponse
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.sort.quickcard.AggregationSetAdapter
import com.coloros.shortcuts.ui.sort.quickcard.ItemSpaceDecoration
import com.coloros.shortcuts.widget.PageStateExceptionView
import content.personalise.ContentPersonaliseCardAdapter

class SecondSortCardFragment : BasePermissionFragment<SecondSortCardViewModel, FragmentSecondFunctionCardBinding>() {
    /**
     * Registered in onCreate. showCardList reconfigures its contract each time a list is shown, so
     * the edit screen gets parameters from the most recently shown list.
     */
    private var callback: ActivityResultLauncher<BaseCard>? = null
    /**
     * Set from the arguments in initData and -1 when absent, which matches no branch in
     * showCardList, so no list is built.
     */
    private var cardType = 0
    private var widgetCode: String? = null

    override fun getLayoutId(): Int = LayoutResources.fragment_second_function_card

    override fun getViewModelClass(): Class<SecondSortCardViewModel> = SecondSortCardViewModel::class.java

    /**
     * 卡片列表数据返回，展示列表或异常页面
     */
    private fun onCardsResponseLoaded(sourceCards: List<SourceCard>) {
        LogUtils2.logDebug(TAG, "cardContentListData cardList:" + sourceCards.size)
        // Both the list path and the error path move the loading view to state 2, while
        // requestCards sets state 1 before each request.
        dataBinding.loadingView.setState(2)
        if (sourceCards.isNotEmpty()) {
            dataBinding.pageStateView.visibility = View.GONE
            showCardList(sourceCards)
        } else {
            // An empty list gets state 4 only when the network is up and internet use is granted,
            // otherwise state 2; either way showPageState installs a retry listener.
            if (NetUtils.isNetworkAvailable() && PreloadUtils.isInternetGranted()) {
                showPageState(4)
            } else {
                showPageState(2)
            }
        }
    }

    /**
     * 展示卡片列表
     */
    private fun showCardList(sourceCards: List<SourceCard>) {
        dataBinding.recyclerView.visibility = View.VISIBLE
        // showCardList can run on every emission, so the spacing decoration is added only the
        // first time to keep the gaps from stacking.
        if (dataBinding.recyclerView.itemDecorationCount == 0) {
            dataBinding.recyclerView.addItemDecoration(ItemSpaceDecoration(8))
        }
        // Grid width in spans. For example, a ratio of 2 gives 4 spans, so type 1 items (span 1)
        // sit four to a row, type 2 items (span 2) sit two to a row, and scid -1 items take all 4.
        val rowNumber = 2 * getSpanCountRatio()
        when (cardType) {
            1 -> {
                // Type 1 passes an empty list, which makes the contract use the createIntent
                // overload that takes no card list.
                if (callback?.contract is SecondSortCardToEditContract) {
                    (callback?.contract as SecondSortCardToEditContract).setParams(widgetCode, emptyList())
                }
                val manager = GridLayoutManager(dataBinding.root.context, rowNumber)
                manager.spanSizeLookup = createSpanSizeLookup(sourceCards, rowNumber, 1)
                dataBinding.recyclerView.layoutManager = manager
                val cardSize = CardSizeEntity.createSecondPageDorroRiaCardSize(dataBinding.root.context)
                val functionAdapter = SecondFunctionAdapter(sourceCards, cardSize)
                functionAdapter.setKeyword(widgetCode)
                functionAdapter.setOnItemClickListener(CardEditListener(sourceCards, this))
                dataBinding.recyclerView.adapter = functionAdapter
            }
            2 -> {
                if (callback?.contract is SecondSortCardToEditContract) {
                    (callback?.contract as SecondSortCardToEditContract).setParams(widgetCode, sourceCards)
                }
                val manager = GridLayoutManager(dataBinding.root.context, rowNumber)
                manager.spanSizeLookup = createSpanSizeLookup(sourceCards, rowNumber, 2)
                dataBinding.recyclerView.layoutManager = manager
                val cardSize = CardSizeEntity.createSecondPageAggregationCardSize(dataBinding.root.context)
                val aggregationSetAdapter = AggregationSetAdapter(sourceCards, cardSize)
                aggregationSetAdapter.setSelectable(true)
                aggregationSetAdapter.setOnItemClickListener(CardClickListener(sourceCards, this))
                dataBinding.recyclerView.adapter = aggregationSetAdapter
            }
            // No span lookup is set here, so every item takes the default single span, scid -1
            // items included.
            3, 4, 5 -> {
                if (callback?.contract is SecondSortCardToEditContract) {
                    (callback?.contract as SecondSortCardToEditContract).setParams(widgetCode, sourceCards)
                }
                val manager = GridLayoutManager(dataBinding.root.context, rowNumber)
                dataBinding.recyclerView.layoutManager = manager
                val cardSize = CardSizeEntity.createSecondPagePersonalCardSize(dataBinding.root.context)
                val cardAdapter = ContentPersonaliseCardAdapter(sourceCards, cardSize)
                cardAdapter.setSelectable(true)
                // Unlike the other two types, this listener also reports each click to statistics.
                cardAdapter.setClickListener(CardClickTrackListener(sourceCards, this))
                dataBinding.recyclerView.adapter = cardAdapter
            }
        }
    }

    private fun onEditResult(result: Boolean?) {
        LogUtils2.logDebug(TAG, "startToCardEdit result:$result")
        // Null or false results, such as a cancelled edit, leave the page open.
        if (result != null && result) {
            activity?.finish()
        }
    }

    /**
     * 加载结果
     */
    private fun handleLoadResult(allCardsResponse: AllCardsResponse?) {
        dataBinding.loadingView.setState(2)
        if (allCardsResponse != null) {
            if (allCardsResponse.isNetError) {
                handleNetError(allCardsResponse)
            } else if (allCardsResponse.isTimeError) {
                handleTimeError()
            } else {
                // With neither a network nor a time error, state 4 is shown only when nothing is
                // listed yet, so a list already on screen is kept.
                if (dataBinding.recyclerView.childCount == 0) {
                    showPageState(4)
                    LogUtils2.logDebug(TAG, "loading fail, no local record and display the empty page")
                }
            }
        }
    }

    /**
     * 网络错误信息展示
     */
    private fun handleNetError(allCardsResponse: AllCardsResponse) {
        // Replaces the page only when the list is empty, so cards shown earlier stay visible after
        // a failed refresh.
        if (dataBinding.recyclerView.childCount == 0) {
            showPageState(2)
            LogUtils2.logDebug(TAG, "network error," + allCardsResponse.traceId)
        }
    }

    /**
     * 时间错误，展示异常信息
     */
    private fun handleTimeError() {
        if (dataBinding.recyclerView.childCount == 0) {
            showPageState(6)
            LogUtils2.logDebug(TAG, "loading fail, no local record and time is error")
        }
    }

    /**
     * 显示异常页面
     */
    private fun showPageState(state: Int) {
        dataBinding.recyclerView.visibility = View.GONE
        val pageStateExceptionView: PageStateExceptionView = dataBinding.pageStateView
        pageStateExceptionView.visibility = View.VISIBLE
        pageStateExceptionView.setPageState(state)
        if (state != 6) {
            //当前网络状态不为时间异常状态，才添加重试机制
            dataBinding.pageStateView.setOnRefreshListener(object : PageStateExceptionView.OnRefreshListener {
                override fun onRefresh() {
                    // A retry does nothing while internet use is not granted.
                    if (PreloadUtils.isInternetGranted()) {
                        requestCards()
                    }
                }
            })
        } else {
            // State 6 clears any retry listener left over from an earlier state.
            dataBinding.pageStateView.setOnRefreshListener(null)
        }
    }

    /**
     * 请求卡片内容
     */
    private fun requestCards() {
        // Hides the error page and shows the loading view before asking the view model; the
        // outcome comes back through the two observed LiveData fields.
        dataBinding.pageStateView.visibility = View.GONE
        dataBinding.loadingView.setState(1)
        viewModel.refreshSortCardData(cardType)
    }

    /**
     * 检查当前网络状态,自动重试
     */
    private fun checkAndRefreshData() {
        LogUtils2.logDebug(TAG, "checkAndRefreshData: " + PreloadUtils.isInternetGranted())
        // Without the internet grant no request is made: the loading view is stopped and state 2
        // is shown, and its retry checks the grant again.
        if (PreloadUtils.isInternetGranted()) {
            requestCards()
        } else {
            dataBinding.loadingView.setState(2)
            showPageState(2)
        }
    }

    private fun createSpanSizeLookup(sourceCards: List<SourceCard>, rowNumber: Int, itemSpanSize: Int): GridLayoutManager.SpanSizeLookup {
        return CardSpanSizeLookup(sourceCards, rowNumber, itemSpanSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher has to be registered before the fragment starts, so this is done here
        // rather than when a card is tapped; the callback passes the parsed result to
        // onEditResult.
        callback = registerForActivityResult(SecondSortCardToEditContract()) { result: Boolean? -> onEditResult(result) }
        StatisticsCountUtils.QuickCardSortCount().addCount()
    }

    override fun onResume() {
        super.onResume()
        // Retries on return only when an error page is showing and the network is back, so a
        // visible list is not reloaded.
        if (dataBinding.pageStateView.visibility == View.VISIBLE && NetUtils.isNetworkAvailable()) {
            LogUtils2.logDebug(TAG, "onResume checkAndRefreshData")
            checkAndRefreshData()
        }
    }


    override fun initData() {
        super.initData()
        // These keys match the ones newInstance writes.
        cardType = arguments?.getInt("cardType", -1) ?: -1
        widgetCode = arguments?.getString("widgetCode")
        LogUtils2.logDebug(TAG, "onCreate cardType:$cardType")
        // Observers are attached before checkAndRefreshData issues the first request.
        observeViewModel()
        dataBinding.pageStateView.setLifeCycle(lifecycle)
        checkAndRefreshData()
        val title = CardTypeMapper.getSeriesTitle(cardType)
        (activity as? SecondSortCardActivity)?.setToolbarTitle(title)
    }

    private fun observeViewModel() {
        // List emissions drive the display path, while load results drive only the loading view
        // and error pages.
        observeLiveData(viewModel.cardListLiveData, Observer { onCardsResponseLoaded(it!!) })
        observeLiveData(viewModel.cardsLiveData, Observer { handleLoadResult(it) })
    }

    // scid为-1的项占满一行
    internal class CardSpanSizeLookup(private val sourceCards: List<SourceCard>, private val rowNumber: Int, private val itemSpanSize: Int) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // For example, with rowNumber 4 and itemSpanSize 2, a scid -1 item takes 4 spans and
            // every other item takes 2.
            return if (sourceCards[position].scid == -1) {
                rowNumber
            } else itemSpanSize
        }

    }


    internal class CardEditListener(private val sourceCards: List<SourceCard>, private val fragment: SecondSortCardFragment) : SecondFunctionAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // Positions outside the list are ignored rather than throwing.
            val baseCard: BaseCard = sourceCards.getOrNull(position) ?: return
            fragment.callback?.launch(baseCard)
        }
    }

    internal class CardClickListener(private val sourceCards: List<SourceCard>, private val fragment: SecondSortCardFragment) : OnItemClickListener {

        override fun onItemClick(position: Int) {
            val baseCard: BaseCard = sourceCards.getOrNull(position) ?: return
            fragment.callback?.launch(baseCard)
        }
    }

    internal class CardClickTrackListener(private val sourceCards: List<SourceCard>, private val fragment: SecondSortCardFragment) : OnItemClickListener {
        override fun onItemClick(position: Int) {
            val baseCard: BaseCard = sourceCards.getOrNull(position) ?: return
            // Launches the edit screen first, then uploads the click event for the same card.
            fragment.callback?.launch(baseCard)
            /**
             * 向BA发送卡片点击事件
             */
            CardStatistics.uploadCardEvent("event_second_page_card_click", baseCard)
        }

    }

    companion object {
        private const val TAG = "SecondSortCardFragment"

        /**
         * Stores both values in the arguments bundle, which initData reads back under the same
         * keys.
         */
        fun newInstance(cardType: Int, code: String?): SecondSortCardFragment {
            val fragment = SecondSortCardFragment()
            val args = Bundle()
            args.putInt("cardType", cardType)
            args.putString("widgetCode", code)
            fragment.arguments = args
            return fragment
        }
    }
}
