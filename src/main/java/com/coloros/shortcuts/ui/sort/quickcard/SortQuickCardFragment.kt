/*
 * Shows the sorted quick-app cards from SortQuickCardViewModel in a one-column RecyclerView, with
 * a loading view and a page-state view for the empty and failure cases. onViewCreated calls
 * initView, which registers two observers and then asks the view model to refresh. The card list
 * arrives through cardContentListData, and failed loads arrive through cardsLiveData. The
 * adapter's contents are the shared state: when the adapter is empty, a failure replaces the page
 * with a page state, and when it holds items, they stay on screen. onResume and refresh retry the
 * load only while the page-state view is visible and the network is available.
 */
package com.coloros.shortcuts.ui.sort.quickcard

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.ui.sort.SortFragment
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.component.responsiveui.status.FoldingState
import com.google.android.material.appbar.AppBarLayout
import app.binding.FragmentSortFastCardBinding
import app.pager.BaseViewPagerFragment
import app.pager.Refreshable

/**
 * 用途：排序快应用列表星图卡片
 */
class SortQuickCardFragment : BaseViewPagerFragment<SortQuickCardViewModel, FragmentSortFastCardBinding>(), Refreshable {
    /**
     * Its emptiness decides whether loading, errors and empty results take over the whole page or
     * leave the current list visible.
     */
    private val sortAdapter = SortQuickCardAdapter()

    companion object {
        private const val TAG = "SortQuickCardFragment"

        fun newInstance(): SortQuickCardFragment {
            return SortQuickCardFragment()
        }
    }

    /**
     * The list is wired to its adapter, and both observers are registered before
     * checkAndRefreshData requests data.
     */
    private fun initView() {
        bindViews()
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(dataBinding.root.context)
        dataBinding.recyclerView.adapter = sortAdapter
        dataBinding.noContent.setLifeCycle(lifecycle)
        // The divider's top margin is the app bar height, so it is set again every time the app
        // bar lays out.
        getMyShortcutsAppBar()?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            adjustDividerMargin(false, getHeaderContentView())
        }
        observeData()
        checkAndRefreshData()
    }

    /**
     * With internet granted, the loading view is shown only when the adapter is empty, so a
     * refresh keeps the existing list visible. Without it, loading stops and page state 2 is
     * shown, whose refresh listener calls back here.
     */
    private fun checkAndRefreshData() {
        LogUtils.logDebug(TAG, "checkAndRefreshData: ${PreloadUtils.isInternetGranted()}")
        if (PreloadUtils.isInternetGranted()) {
            if (sortAdapter.isEmpty()) {
                dataBinding.noContent.visibility = View.GONE
                dataBinding.loadingView.setState(1)
            }
            viewModel.refreshData()
        } else {
            LogUtils.logDebug(TAG, "internet not granted")
            dataBinding.loadingView.setState(2)
            showPageState(2)
        }
    }

    private fun observeData() {
        // Every list emission goes to showCardList, which decides between showing the list and
        // showing the empty state.
        observeLiveData(viewModel.cardContentListData, Observer {
            LogUtils.logDebug(TAG, "cardContentListData contentList:${it.size}")
            showCardList(it)
        })
        // A null result is ignored. A network error is checked before a time error, and any other
        // failure shows page state 4 only when nothing is listed. The code and traceId are logged
        // in every non-network case.
        observeLiveData(viewModel.cardsLiveData, Observer {
            if (it != null) {
                if (it.isNetError) {
                    showNetworkError()
                    LogUtils.logDebug(TAG, "network error,${it.traceId}")
                } else {
                    // 处理时间异常问题
                    if (it.isTimeError) {
                        showTimeError()
                    } else {
                        if (sortAdapter.isEmpty()) {
                            showPageState(4)
                            LogUtils.logDebug(
                                TAG,
                                "loading fail, no local record and display the empty page"
                            )
                        }
                        LogUtils.logDebug(
                            TAG,
                            "isUnKnownError: ${it.isUnKnownError}" +
                                    ", code: ${it.code}, traceId: ${it.traceId}"
                        )
                    }
                }
            }
        })
    }

    /**
     * Every page state stops the loading view and hides the list. State 6 clears the refresh
     * listener, so tapping it does not retry; the other states retry through
     * checkAndRefreshData.
     */
    private fun showPageState(state: Int) {
        dataBinding.loadingView.setState(2)
        dataBinding.recyclerView.visibility = View.GONE
        dataBinding.noContent.visibility = View.VISIBLE
        dataBinding.noContent.setPageState(state)
        // A state other than 6 gets a listener that reruns the full permission check and load.
        if (state != 6) {
            dataBinding.noContent.setOnRefreshListener(object : PageStateExceptionView.OnRefreshListener {
                override fun onRefresh() {
                    checkAndRefreshData()
                }
            })
        } else {
            dataBinding.noContent.setOnRefreshListener(null)
        }
    }

    /**
     * Loading stops in every case. A non-empty list replaces the adapter items. An empty list
     * shows state 4 only when the adapter is empty, so an empty reply never clears items already
     * shown.
     */
    private fun showCardList(cardList: List<Content>) {
        dataBinding.loadingView.setState(2)
        if (cardList.isNotEmpty()) {
            dataBinding.noContent.visibility = View.GONE
            dataBinding.recyclerView.visibility = View.VISIBLE
            sortAdapter.setItems(cardList)
        } else if (sortAdapter.isEmpty()) {
            showPageState(4)
            LogUtils.logVerbose(TAG, "loading fail, no local record and display the empty page")
        }
    }

    /**
     * With items already listed, the page is kept and only a toast reports the missing network.
     */
    private fun showNetworkError() {
        if (sortAdapter.isEmpty()) {
            showPageState(2)
        } else {
            ToastUtils.showToastResource(StringResources.no_network)
        }
    }

    /**
     * With items already listed, a time error changes nothing on screen.
     */
    private fun showTimeError() {
        if (sortAdapter.isEmpty()) {
            showPageState(6)
            LogUtils.logDebug(TAG, "loading fail, no local record and time is error")
        }
    }

    override fun refreshPadding() {
        LogUtils.logDebug(TAG, "refreshPadding")
    }

    /**
     * When the device folds or unfolds, every row is rebound so that item layouts are
     * recalculated.
     */
    override fun refreshLayout() {
        super.refreshLayout()
        if (getFoldingState() == FoldingState.FOLD || getFoldingState() == FoldingState.UNFOLD) {
            // 折叠/展开的时候直接刷新RecyclerView
            sortAdapter.notifyDataSetChanged()
        }
    }

    override fun getBaseSpanCount(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_sort_fast_card
    }

    override fun getViewModelClass(): Class<SortQuickCardViewModel> {
        return SortQuickCardViewModel::class.java
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun getRecyclerView(): RecyclerView {
        return dataBinding.recyclerView
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getStateExceptionView(): PageStateExceptionView {
        return dataBinding.noContent
    }

    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return sortAdapter
    }

    override fun getHeaderContentView(): View {
        return dataBinding.dividerLine
    }

    /**
     * The showCard argument is not used. The margin is always the app bar height, and assigning
     * the params back makes the divider lay out again. Params that are not MarginLayoutParams
     * leave the divider unchanged.
     */
    override fun adjustDividerMargin(showCard: Boolean, divider: View) {
        val dividerParams = divider.layoutParams as? ViewGroup.MarginLayoutParams
        dividerParams?.let {
            it.topMargin = getTopMarginOffset(false)
            divider.layoutParams = it
        }
    }

    override fun getTopMarginOffset(showCleanShortcuts: Boolean): Int {
        // When there is no app bar, the result is 0, which puts the divider at the top.
        return getMyShortcutsAppBar()?.height ?: 0
    }

    override fun initBehavior() {
        super.initBehavior()
        // The margin is set only when this fragment sits inside a SortFragment. The flag read from
        // the main view model does not change the result, because getTopMarginOffset ignores it.
        if (parentFragment is SortFragment) {
            val dividerParams = dataBinding.dividerLine.layoutParams as ViewGroup.MarginLayoutParams
            dividerParams.topMargin = getTopMarginOffset(getMainViewModel()?.getAddToDesktopFlag()?.value == true)
            dataBinding.dividerLine.layoutParams = dividerParams
        }
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    /**
     * The load is retried only from the page-state view and only with a network. The divider
     * margin is reapplied on every call.
     */
    override fun refresh() {
        if (dataBinding.noContent.visibility == View.VISIBLE && NetUtils.isNetworkAvailable()) {
            LogUtils.logDebug(TAG, "onResumeFragment checkAndRefreshData")
            checkAndRefreshData()
        }
        adjustDividerMargin(false, getHeaderContentView())
    }

    override fun onResume() {
        super.onResume()
        if (dataBinding.noContent.visibility == View.VISIBLE && NetUtils.isNetworkAvailable()) {
            LogUtils.logDebug(TAG, "onResume checkAndRefreshData")
            checkAndRefreshData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
