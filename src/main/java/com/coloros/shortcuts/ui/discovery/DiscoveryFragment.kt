/*
 * Shows a discovery list of shortcuts and cards that a view model loads, and switches between a
 * loading view, the list and an exception page. initViews builds the MultiTypeAdapter, registers
 * the LiveData observers and forces a first refresh. checkAndRefreshData asks the view model for
 * data, and each non-empty DiscoveryEntity it emits goes to handleDiscoveryData, which either
 * fills the adapter or picks an error page. Whether the adapter already holds data decides whether
 * errors show a toast, a full exception page or nothing. Between onResume and onPause the fragment
 * is the CountDownUtils finish listener, and a finished countdown adds a statistics count.
 */
package com.coloros.shortcuts.ui.discovery

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShortcutsPageBinding
import app.discovery.adapter.DiscoveryViewHolderFactory
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import app.pager.BaseViewPagerFragment
import app.pager.Refreshable
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.utils.CountDownUtils
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.component.responsiveui.status.FoldingState
import com.google.android.material.appbar.COUICollapsableAppBarLayout
import configui.ConfigItemState as EBUSAddToDesktopResult
import permission.UseRegisterServiceController

/**
 * The holder factory calls back into this fragment through ShortcutActionListener when a shortcut
 * is added, and CountDownUtils calls onFinish2 while the fragment is resumed.
 */
class DiscoveryFragment : BaseViewPagerFragment<DiscoveryViewModel, ShortcutsPageBinding>(),
    Refreshable,
    CountDownUtils.OnFinishListener,
    DiscoveryViewHolderFactory.ShortcutActionListener {

    companion object {
        private const val TAG = "DiscoveryFragment"
        /**
         * Sets an empty Bundle, so arguments is never null for this fragment.
         */
        fun createInstance(): DiscoveryFragment {
            val fragment = DiscoveryFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Stays null until initViews runs; getAdapter dereferences it with !!, so calling that before
     * onViewCreated throws NullPointerException.
     */
    private var discoveryAdapter: MultiTypeAdapter? = null

    override fun getLayoutId(): Int = LayoutResources.fragment_discovery

    override fun getViewModelClass(): Class<DiscoveryViewModel> {
        return DiscoveryViewModel::class.java
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return dataBinding.coordinatorLayout
    }

    override fun getAppBarLayout(): COUICollapsableAppBarLayout {
        return dataBinding.collapsingAppbar.appBar
    }

    override fun getHeaderContentView(): View? {
        return null
    }

    override fun getBaseSpanCount(): Int {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.logDebug(TAG, "onViewCreated$this")
        // A restored state is only logged here; initViews below runs and forces a refresh in both
        // cases.
        if (savedInstanceState != null) {
            LogUtils.logDebug(TAG, "onViewCreated savedInstanceState != null refreshData")
        }
        initViews()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LogUtils.logDebug(TAG, "onViewStateRestored $savedInstanceState")
        // Re-registers the fragment with MainActivity at slot 0 after a restore; the hard cast
        // requires the host to be MainActivity or it throws ClassCastException.
        if (savedInstanceState != null) {
            (activity as MainActivity).setAdapterFragment(0, this)
        }
    }

    private fun initViews() {
        bindViews()
        val layoutParams: ViewGroup.MarginLayoutParams =
                dataBinding.loadingView.layoutParams as ViewGroup.MarginLayoutParams
        // Gives the loading view the same top offset as the list, so it sits where the list
        // content starts.
        layoutParams.topMargin = getListTopPadding()
        dataBinding.collapsingAppbar.appBar.setBackgroundColor(
                ResourceUtil.getColorById(ColorResources.main_toolbar_bg)
        )
        // The activity is set with a safe cast, so it becomes null on a host other than
        // MainActivity, unlike the hard cast in onViewStateRestored.
        val holderFactory: DiscoveryViewHolderFactory = DiscoveryViewHolderFactory().apply {
            cardLayout = true
            discoveryCallback = this@DiscoveryFragment
            shortcutActionListener = this@DiscoveryFragment
            activity = this@DiscoveryFragment.activity as? MainActivity
            selectedIndex = 1
        }

        discoveryAdapter = MultiTypeAdapter(baseContext, holderFactory, 0)
        dataBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(baseContext)
            adapter = discoveryAdapter
            addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        }
                    }
            )
        }
        dataBinding.stateExceptionView.apply {
            setLifeCycle(lifecycle)
        }
        // Registers the observers before the forced refresh that starts the first load.
        observeViewModel()
        // 强制刷新数据
        checkAndRefreshData(true)
    }

    /**
     * Hides the exception view and sets the loading view to state 2, then copies any shortcut and
     * card data into the adapter. A null cardData leaves the previous card list in place. If both
     * lists end up empty an error page is chosen. If the adapter has data and errorCardData is
     * set, it returns before refreshContent; otherwise the content is redrawn.
     */
    private fun handleDiscoveryData(discoveryEntity: DiscoveryEntity) {
        dataBinding.stateExceptionView.visibility = View.GONE
        dataBinding.loadingView.setState(2)
        discoveryAdapter?.run {
            val shortcutResponse: ApiResponse<List<BaseAdapterViewType>>? =
                discoveryEntity.shortcutData
            // The observer has already dropped entities with a null shortcutData, so this branch
            // runs for every entity that reaches here.
            shortcutResponse?.also { setShortcutList(it.data) }
            discoveryEntity.cardData?.also { setCardList(it) }
            if (cardList.isEmpty() && shortcutList.isEmpty()) {
                showErrorState(discoveryEntity.shortcutData)
                return
            }
            if (hasData() && discoveryEntity.errorCardData != null) {
                LogUtils.logDebug(TAG, "hasRecord")
                return
            }
            refreshContent()
        }
    }

    /**
     * CardList 与 ShortcutList 均无数据时，按接口错误类型显示提示或异常页面
     */
    private fun showErrorState(shortcutData: ApiResponse<List<BaseAdapterViewType>>?) {
        // When the adapter already holds data, a network error only shows a toast and the other
        // errors show nothing, so the old list stays visible.
        if (shortcutData?.isNetError == true) {
            if (discoveryAdapter != null && discoveryAdapter!!.hasData()) {
                ToastUtils.showToastResource(StringResources.no_network)
            } else {
                showPageState(2)
            }
            LogUtils.logDebug(TAG, "initErrorState isNetError:" + shortcutData.msg)
        } else if (shortcutData?.isTimeError == true) {
            if (discoveryAdapter == null || !discoveryAdapter!!.hasData()) {
                showPageState(6)
            }
            LogUtils.logDebug(TAG, "initErrorState isTimeError")
        } else {
            // 本地没有记录，显示空页面
            if (discoveryAdapter == null || !discoveryAdapter!!.hasData()) {
                showPageState(4)
            }
            LogUtils.logDebug(TAG, "initErrorState, no local record and display the empty page")
        }
    }

    private fun observeViewModel() {
        // Null entities are ignored, and the guard below drops incomplete ones before they reach
        // handleDiscoveryData.
        viewModel.entityLiveData.observe(viewLifecycleOwner) { discoveryEntity: DiscoveryEntity? ->
            if (discoveryEntity != null) {
                if (LogUtils.isDebugEnabled()) {
                    LogUtils.logDebug(
                            TAG,
                            "discoveryEntityLiveData:" +
                                    (discoveryEntity.shortcutData == null) +
                                    " " +
                                    (discoveryEntity.cardData == null) +
                                    " " +
                                    (discoveryEntity.errorCardData == null)
                    )
                }
                // && binds tighter than ||, so the condition reads shortcutData == null ||
                // (cardData == null && errorCardData == null). Example: shortcutData set, cardData
                // null and errorCardData set gives false || (true && false), so the entity is
                // handled.
                if (discoveryEntity.shortcutData == null ||
                        discoveryEntity.cardData == null && discoveryEntity.errorCardData == null
                ) {
                    return@observe
                }
                handleDiscoveryData(discoveryEntity)
            }
        }
        observeLiveData(viewModel.addToDesktopResultLiveData) {
            // The cast throws ClassCastException if the LiveData holds a value of another type.
            val result = it as EBUSAddToDesktopResult
            // 回到桌面后重置状态
            if (result.index == 1) {
                SysUtils.goToHome()
                // Sets index on the current value object in place, without a new emission, so
                // later reads of that value no longer see 1.
                viewModel.addToDesktopResultLiveData.value?.index = 0
            }
        }
    }

    /**
     * Every state makes the exception view visible. For any state other than 6, the retry listener
     * calls checkAndRefreshData(false), which is a non-forced refresh.
     */
    private fun showPageState(state: Int) {
        dataBinding.stateExceptionView.run {
            visibility = View.VISIBLE
            setPageState(state)
            // State 6 clears the refresh listener, so that page offers no retry.
            if (state != 6) {
                setOnRefreshListener(object : PageStateExceptionView.OnRefreshListener {
                    override fun onRefresh() {
                        checkAndRefreshData(false)
                    }
                })
            } else {
                setOnRefreshListener(null)
            }
        }
    }

    /**
     * Called with true from initViews, and with false from the retry listener and onResume. When
     * the internet grant is present, the loading view appears only if the adapter is empty, so
     * existing content stays on screen while it refreshes. Without the grant, no request is made
     * and page state 2 is shown.
     */
    fun checkAndRefreshData(isForceRefresh: Boolean) {
        LogUtils.logDebug(TAG, "checkAndRefreshData: ${PreloadUtils.isInternetGranted()}")
        if (PreloadUtils.isInternetGranted()) {
            if (discoveryAdapter == null || !discoveryAdapter!!.hasData()) {
                dataBinding.stateExceptionView.visibility = View.GONE
                dataBinding.loadingView.setState(1)
            }
            viewModel.refreshData(isForceRefresh)
        } else {
            LogUtils.logDebug(TAG, "internet not granted")
            dataBinding.loadingView.setState(2)
            showPageState(2)
        }
    }

    override fun refreshLayout() {
        // Only FOLD and UNFOLD rebind the items. They pass the "banner" payload, so a holder that
        // checks payloads can do a partial rebind instead of a full one.
        when (getFoldingState()) {
            FoldingState.FOLD,
            FoldingState.UNFOLD -> {
                ThreadUtils.postToMainThread(Runnable {
                    discoveryAdapter?.notifyItemRangeChanged(
                            0,
                            discoveryAdapter!!.itemCount,
                            "banner"
                    )
                })
            }
            else -> {
                LogUtils.logDebug(TAG, "refreshLayout error, FoldingState: ${getFoldingState()}")
            }
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return dataBinding.recyclerView
    }

    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // Throws NullPointerException if it is called before initViews has created the adapter.
        return discoveryAdapter!!
    }

    override fun getToolbarTitle(): String {
        // Falls back to an empty title while the fragment is not attached to a context.
        return context?.getString(StringResources.tab_discovery) ?: ""
    }

    /**
     * Shortcuts with a whitelisted spec wait for the register-service result before they are
     * added. onResult adds the shortcut whatever the boolean is, so the wait affects only when the
     * add happens.
     */
    override fun onShortcutAction(shortcutModel: ShortcutModel, callback: ActionCallback?) {
        if (shortcutModel.hasWhitelistedSpec()) {
            registerServiceListener(object : UseRegisterServiceController.ResultListener {
                override fun onResult(result: Boolean) {
                    AddShortcutHelper.addShortcut(baseContext, shortcutModel, callback)
                }
            })
        } else {
            AddShortcutHelper.addShortcut(baseContext, shortcutModel, callback)
        }
    }

    override fun onFinish2() {
        // Runs when the countdown that onResume started finishes, as long as the fragment is still
        // the registered listener.
        StatisticsCountUtils.ActiveInCount(1, 0).addCount()
    }

    override fun onPause() {
        LogUtils.logDebug(TAG, "onPause")
        super.onPause()
        // The listener is removed before the countdown is cancelled, so onFinish2 cannot fire for
        // this fragment after it pauses.
        CountDownUtils.setOnFinishListener(null)
        CountDownUtils.cancelCountDown()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logDebug(TAG, "onResume")
        CountDownUtils.setOnFinishListener(this)
        CountDownUtils.startCountDown(3, 3)
        // Retries automatically on resume only when the network is available and an exception page
        // is currently showing.
        if (NetUtils.isNetworkAvailable()) {
            if (dataBinding.stateExceptionView.visibility == View.VISIBLE) {
                LogUtils.logDebug(TAG, "networkConnected, checkAndRefreshData")
                checkAndRefreshData(false)
            }
        }
    }

    /**
     * Refreshable's refresh only logs; data reloads come from checkAndRefreshData.
     */
    override fun refresh() {
        LogUtils.logDebug(TAG, "onResumeFragment")
    }

}
