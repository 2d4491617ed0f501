/*
 * Shows the shortcut list from AllShortcutsViewModel and switches between a loading view, the
 * RecyclerView and a page-state view. onViewCreated builds the MultiTypeAdapter, registers the
 * LiveData observer and starts a fetch. Each emission goes to one of the show* methods, which show
 * a full-page state when the adapter is empty or a toast when rows are already listed. onResume
 * and refresh retry only while the page-state view is visible and a network is available.
 * refreshLayout swaps in a new adapter that keeps the old rows, and onShortcutAction adds a tapped
 * shortcut through AddShortcutHelper.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.databinding.FragmentAllshortcutsBinding
import app.discovery.adapter.DiscoveryViewHolderFactory
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import app.pager.BaseViewPagerFragment
import app.pager.Refreshable
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.my.manual.ShortcutSpacingDecoration
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.google.android.material.appbar.AppBarLayout
import permission.UseRegisterServiceController

class AllAutoShortcutsFragment : BaseViewPagerFragment<AllShortcutsViewModel, FragmentAllshortcutsBinding>(), Refreshable,
    DiscoveryViewHolderFactory.ShortcutActionListener {

    private val titleRes = StringResources.all_auto_shortcuts
    /**
     * Null until initViews3 runs, and refreshLayout replaces it with a new instance, so read it
     * through this field each time rather than keeping a reference.
     */
    private var multiTypeAdapter: MultiTypeAdapter? = null

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_allshortcuts
    }

    override fun getViewModelClass(): Class<AllShortcutsViewModel> {
        return AllShortcutsViewModel::class.java
    }

    override fun getToolbarTitle(): String? = null
    override fun getHeaderContentView(): View = dataBinding.dividerLine
    /**
     * Both parameters are ignored: the divider's top margin becomes the app bar height, or 0
     * without a bar, and a divider whose params are not MarginLayoutParams is left unchanged.
     */
    override fun adjustDividerMargin(exitBatch: Boolean, divider: View) {
        (divider.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = getTopMarginOffset(false)
            divider.layoutParams = it
        }
    }

    /**
     * The result depends only on the bar from getMyShortcutsAppBar: its current height, which is 0
     * before it is laid out, or 0 when it is null.
     */
    override fun getTopMarginOffset(isSingle: Boolean): Int = getMyShortcutsAppBar()?.height ?: 0
    override fun getCoordinatorLayout(): CoordinatorLayout? = null
    /**
     * Hands the hosting activity out as the view model store owner, so a model obtained through it
     * lives as long as the activity; refreshData relies on that retained LiveData value to skip a
     * reload.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()
    override fun getAppBarLayout(): AppBarLayout? = null
    override fun getStateExceptionView(): PageStateExceptionView = dataBinding.noContent
    override fun getRecyclerView(): RecyclerView = dataBinding.recyclerView

    override fun initBehavior() {
        super.initBehavior()
        val contentLayoutParams = dataBinding.dividerLine.layoutParams as ViewGroup.MarginLayoutParams
        val mixTrip = getMainViewModel()?.getAddToDesktopFlag()
        // A null main view model or a null flag value counts as false.
        val exitMixTrip = mixTrip != null && mixTrip.value == true
        contentLayoutParams.topMargin = getTopMarginOffset(exitMixTrip)
        dataBinding.dividerLine.layoutParams = contentLayoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews3()
    }

    /**
     * Nothing happens before initViews3 has created the first adapter. The rebuild is posted to
     * the RecyclerView, so it runs after the current layout work. The old rows are read before the
     * field is replaced and are appended to the new adapter, so the list survives. The spacing
     * decoration stays on the RecyclerView and is not added again.
     */
    override fun refreshLayout() {
        super.refreshLayout()
        if (multiTypeAdapter != null) {
            dataBinding.recyclerView.post {
                val dataList = multiTypeAdapter?.dataList
                multiTypeAdapter = MultiTypeAdapter(baseContext, DiscoveryViewHolderFactory().apply {
                    shortcutActionListener = this@AllAutoShortcutsFragment
                    activity = this@AllAutoShortcutsFragment.activity as? MainActivity
                }, 5)
                initLayoutManager()
                dataBinding.recyclerView.adapter = multiTypeAdapter
                multiTypeAdapter?.appendData(dataList)
                multiTypeAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries only while the page-state view is up, meaning an earlier load failed or came
        // back empty, and a network is available; a list already on screen is not reloaded on each
        // resume.
        if (dataBinding.noContent.visibility == View.VISIBLE && NetUtils.isNetworkAvailable()) {
            LogUtils2.debug(TAG, "onResume refreshData")
            refreshData()
        }
    }

    override fun refresh() {
        if (dataBinding.noContent.visibility == View.VISIBLE && NetUtils.isNetworkAvailable()) {
            LogUtils2.debug(TAG, "onResumeFragment refreshData")
            refreshData()
        }
        // Runs after the retry check so the divider follows the app bar's current height.
        adjustDividerMargin(false, getHeaderContentView())
    }

    override fun getBaseSpanCount(): Int {
        return 2
    }

    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? {
        return multiTypeAdapter
    }

    /**
     * Views are bound first. The adapter exists before the layout manager is set and the adapter
     * attached. The observer is registered before refreshData so the fetch result reaches the
     * show* methods.
     */
    private fun initViews3() {
        bindViews()

        multiTypeAdapter = MultiTypeAdapter(baseContext, DiscoveryViewHolderFactory().apply {
            shortcutActionListener = this@AllAutoShortcutsFragment
            activity = this@AllAutoShortcutsFragment.activity as? MainActivity
        }, 5)
        initLayoutManager()
        dataBinding.recyclerView.addItemDecoration(ShortcutSpacingDecoration(16))
        dataBinding.recyclerView.adapter = multiTypeAdapter

        initEvents()
        refreshData()
    }

    private fun initEvents() {
        dataBinding.noContent.setLifeCycle(lifecycle)

        if (!NetUtils.isNetworkAvailable()) {
            showPageState(2)
            dataBinding.loadingView.setState(2)
        } else {
            dataBinding.loadingView.setState(1)
        }
        // Bound to viewLifecycleOwner, so the observer is removed with the view. Each emission
        // first sets loading state 2, then the first matching flag wins in this order: net error,
        // unknown error, time error, success. A response with none of these flags set changes
        // nothing more.
        viewModel.secondaryShortcutsLiveData.observe(viewLifecycleOwner) {
            LogUtils2.debug(TAG, "initEvents refresh")
            dataBinding.loadingView.setState(2)
            when {
                it.isNetError -> { // network error
                    LogUtils2.debug(TAG, "initEvents netError :${it.msg}")
                    showNetError()
                }

                it.isUnKnownError -> { // unknown error
                    LogUtils2.debug(TAG, "initEvents network unknownError :${it.msg}")
                    showUnknownError()
                }

                it.isTimeError -> { // time error
                    showTimeError()
                }

                it.isSuccess -> {
                    showSuccess(it)
                }

                else -> {}
            }
        }
    }

    /**
     * The refresh listener hides this view, sets loading state 1 and calls refreshData. Passing
     * null for state 6 clears a retry left over from an earlier state.
     */
    private fun showPageState(pageState: Int) {
        LogUtils2.debug(TAG, "initPageStateExceptionView,pageState:$pageState")
        dataBinding.recyclerView.visibility = View.GONE
        dataBinding.noContent.visibility = View.VISIBLE
        dataBinding.noContent.setPageState(pageState)

        // page state 6 offers no retry
        if (pageState != 6) {
            dataBinding.noContent.setOnRefreshListener(object : PageStateExceptionView.OnRefreshListener {
                override fun onRefresh() {
                    LogUtils2.debug(TAG, "PageStateExceptionView onRefresh")
                    dataBinding.noContent.visibility = View.GONE
                    dataBinding.loadingView.setState(1)
                    refreshData()
                }
            })
        } else {
            dataBinding.noContent.setOnRefreshListener(null)
        }
    }

    private fun showNetError() {
        // A failure replaces the page only when nothing is listed; with rows present the list
        // stays and a toast reports the error.
        if (multiTypeAdapter == null || !multiTypeAdapter!!.hasData()) { // no data
            showPageState(2)
        } else {
            ToastUtils.showToastResource(StringResources.no_network)
        }
    }

    private fun showUnknownError() {
        if (multiTypeAdapter == null || !multiTypeAdapter!!.hasData()) { // no data
            showPageState(2)
        } else {
            ToastUtils.showToastMessage(getString(StringResources.network_unknown_error))
        }
    }

    private fun showTimeError() {
        // Unlike the other errors, nothing is shown when rows are already listed.
        if (multiTypeAdapter == null || !multiTypeAdapter!!.hasData()) { // no data
            showPageState(6)
            LogUtils2.warn(TAG, "loading fail, no local record and time is error")
        }
    }

    private fun showSuccess(data: ApiResponse<List<ShortcutModel>>) {
        // A null list is handled like an empty one: it clears any rows already shown and shows
        // page state 1. A non-empty list is tagged with fromType "menu" and the resolved title,
        // then replaces the adapter's whole list.
        val shortcutList = data.data ?: listOf()
        if (shortcutList.isNotEmpty()) {
            dataBinding.noContent.visibility = View.GONE
            dataBinding.recyclerView.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(getString(titleRes))) {
                for (shortcutModel in shortcutList) {
                    shortcutModel.fromType = "menu"
                    shortcutModel.fromTitle = getString(titleRes)
                }
            }
            multiTypeAdapter?.setDataList(shortcutList)
            multiTypeAdapter?.notifyDataSetChanged()
        } else {
            multiTypeAdapter?.clearDataList()
            multiTypeAdapter?.notifyDataSetChanged()
            dataBinding.recyclerView.visibility = View.GONE
            dataBinding.noContent.visibility = View.VISIBLE
            dataBinding.noContent.setPageState(1)
        }
    }

    /**
     * Stops with page state 2 when internet access is not granted or no network is available. When
     * the view model already holds a non-empty list, no request is made. Otherwise the page-state
     * view is hidden, loading state 1 is set, and the result comes back through the observer set
     * up in initEvents.
     */
    private fun refreshData() {
        LogUtils2.debug(TAG, "refreshData: ${PreloadUtils.isInternetGranted()}")
        if (!PreloadUtils.isInternetGranted() || !NetUtils.isNetworkAvailable()) { // internet not granted or no network
            LogUtils2.debug("SortQuickCardFragment", "internet not granted")
            dataBinding.loadingView.setState(2)
            showPageState(2)
            return
        }
        val shortcutList = viewModel.secondaryShortcutsLiveData.value?.data
        if (!shortcutList.isNullOrEmpty()) {
            return
        }
        dataBinding.noContent.visibility = View.GONE
        dataBinding.loadingView.setState(1)
        viewModel.refreshData()
    }

    override fun onShortcutAction(shortcutModel: ShortcutModel, actionCallback: ActionCallback?) {
        registerServiceListener(object : UseRegisterServiceController.ResultListener {
            override fun onResult(result: Boolean) {
                // When the adapter or its context is null, no shortcut is added.
                multiTypeAdapter?.context?.run {
                    AddShortcutHelper.addShortcut(this, shortcutModel, actionCallback)
                }
            }
        })
    }

    companion object {
        private const val TAG = "AllAutoShortcutsFragment"

        fun newInstance(): AllAutoShortcutsFragment {
            val fragment = AllAutoShortcutsFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
