/*
 * Shows a list of shortcuts loaded by AllShortcutsViewModel, in one of two modes picked by the
 * pageType argument. In mode 0, tapping an item's action adds the shortcut, and a one-time tooltip
 * can point at the first item's add view; in mode 1, selecting an item adds it without
 * confirmation and then pins it to the launcher as a card for widgetCode. onViewCreated reads the
 * arguments and builds the adapter, initEvents maps each ApiResponse to the list, an empty page or
 * an error page, and refreshData starts a load only when no data is held yet. The view model is
 * scoped to the activity, and a locale-change receiver lives until onDestroy.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.databinding.FragmentAllshortcutsBinding
import app.discovery.adapter.DiscoveryViewHolderFactory
import app.discovery.adapter.DiscoveryViewHolderFactory.ShortcutActionListener
import app.discovery.adapter.DiscoveryViewHolderFactory.ShortcutSelectListener
import app.discovery.adapter.DiscoveryViewHolderFactory.ViewCallback
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import app.pager.BaseViewPagerFragment
import app.pager.Refreshable
import app.shortcut.callback.ActionCallback
import app.shortcut.callback.ShortcutCallback
import app.ShortcutConstants.CodeGroups
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.my.manual.ShortcutSpacingDecoration
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.coloros.shortcuts.widget.ShortcutAddView
import com.garberex.appcompat.tooltips.COUIToolTips
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import configui.ConfigItemState as EBUSAddToDesktopResult
import permission.UseRegisterServiceController

class AllOneShortcutsFragment : BaseViewPagerFragment<AllShortcutsViewModel, FragmentAllshortcutsBinding>(),
    Refreshable, ShortcutActionListener, ShortcutSelectListener, ViewCallback {
    companion object {
        private val ALL_MANUAL_TITLE = StringResources.all_manual_shortcuts

        /**
         * Both values go into the arguments Bundle and are read back in onViewCreated; the
         * defaults give mode 0 with no widget code.
         */
        fun newInstance(pageType: Int = 0, widgetCode: String? = null): AllOneShortcutsFragment {
            return AllOneShortcutsFragment().apply {
                val bundle = Bundle().apply {
                    putInt("pageType", pageType)
                    putString("widgetCode", widgetCode)
                }
                arguments = bundle
            }
        }
    }

    /**
     * Stays 0 until onViewCreated reads the arguments; 1 selects the pick-and-pin mode, and any
     * other value takes the mode 0 branches where the code tests for 1.
     */
    private var pageType: Int = 0
    private var widgetCode: String? = null
    /**
     * False until the first onResume, so onView shows no tooltip while the fragment is still being
     * set up.
     */
    private var canShowTip: Boolean = false

    /**
     * Null until initRecyclerView runs, which for a non-zero pageType is deferred by a post, so
     * the ?. calls on it do nothing before then; refreshLayout replaces it with a new instance.
     */
    private var multiTypeAdapter: MultiTypeAdapter? = null

    /**
     * Finishes every activity through BaseApplication when the locale changes; other broadcasts
     * are only logged.
     */
    inner class LanguageChangeReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtils2.logInfo("AllOneShortcutsFragment", "onReceive")
            if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
                LogUtils2.logInfo("AllOneShortcutsFragment", "onReceive Language")
                BaseApplication.finishAllActivities()
            }
        }
    }

    private var languageReceiver: LanguageChangeReceiver? = null

    /**
     * find stops at the first spec whose id is in CodeGroups.primaryCodes, so only specs up to
     * that match are logged. When one matches, the add waits for the register-service listener;
     * otherwise it runs at once.
     */
    private fun addShortcut(
        shortcutModel: ShortcutModel,
        callback: ActionCallback? = null,
        needConfirm: Boolean = true,
        listener: ShortcutCallback? = null
    ) {
        // Shortcuts with a spec in the code groups go through the register service first
        val flowedShortcut = shortcutModel.specs.find {
            LogUtils2.logDebug(
                "AllOneShortcutsFragment",
                "shortcut.specModel.id:${it.id}"
            )
            CodeGroups.primaryCodes.contains(
                it.id
            )
        }
        if (flowedShortcut != null) {
            registerServiceListener(object : UseRegisterServiceController.ResultListener {
                override fun onResult(isSuccess: Boolean) {
                    // The add runs whether or not isSuccess is true.
                    AddShortcutHelper.addShortcut(baseContext, shortcutModel, callback, needConfirm, listener)
                }
            })
        } else {
            AddShortcutHelper.addShortcut(baseContext, shortcutModel, callback, needConfirm, listener)
        }
    }

    /**
     * Subtracts the start padding on both sides from the recycler's current width, e.g. a width of
     * 1000 px with dp_8 at 24 px in a middle-size window gives 952. The width is 0 before layout,
     * which is why onViewCreated posts initRecyclerView for non-zero page types.
     */
    private fun getListWidth(): Int {
        val windowSize = getWindowSize()
        val startPadding = when (windowSize) {
            UiSizeEntity.SMALL_SIZE_WINDOW -> 0
            UiSizeEntity.MIDDLE_SIZE_WINDOW -> ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_8)
            else -> 0
        }
        return dataBinding.recyclerView.width - 2 * startPadding
    }

    private fun dismissTipsDelayed() {
        // Runs 200 ms after the call; it is used from onPause.
        dataBinding.recyclerView.postDelayed({
            dismissTips()
        }, 200)
    }

    /**
     * The last tooltip shown by onView, kept so it can be dismissed later.
     */
    private var tips: COUIToolTips? = null

    private fun dismissTips() {
        tips?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun getHeaderContentView(): View {
        return dataBinding.dividerLine
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    /**
     * The haveConsidered flag is ignored; the offset is the app bar's height, or 0 when
     * getMyShortcutsAppBar returns null.
     */
    override fun getTopMarginOffset(haveConsidered: Boolean): Int {
        return getMyShortcutsAppBar()?.height ?: 0
    }

    private fun initRecyclerView() {
        // Mode 0 defers to the base class's bindViews, while other modes only add a top padding
        // from Dimens.
        if (pageType == 0) {
            bindViews()
        } else {
            val playerTopOffset = ResourceUtil.getDimenPixelOffset(Dimens.recyclerview_padding_top_allshortcuts)
            dataBinding.recyclerView.run {
                setPaddingRelative(paddingStart, playerTopOffset, paddingEnd, paddingBottom)
            }
        }

        // Re-applies the divider's top margin after every relayout of the app bar, so the divider
        // follows changes in the bar's height.
        getMyShortcutsAppBar()?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            adjustDividerMargin(false, getHeaderContentView())
        }

        // Despite its name, this holds the view-holder factory. Mode 1 wires the select listener,
        // hides the header and sizes cards from getListWidth; other modes wire the action listener
        // and this fragment as the ViewCallback, which is how onView is reached.
        val shortcutActionListener = if (pageType == 1) {
            DiscoveryViewHolderFactory(pageType).apply {
                shortcutSelectListener = this@AllOneShortcutsFragment
                showHeader = false
                cardSize = CardSizeEntity.createDefaultCardSize(
                    baseContext,
                    getListWidth()
                )
            }
        } else {
            DiscoveryViewHolderFactory(pageType).apply {
                shortcutActionListener = this@AllOneShortcutsFragment
                childFactory = this@AllOneShortcutsFragment
                activity = this@AllOneShortcutsFragment.activity as? MainActivity
                selectedIndex = 3
            }
        }
        // The adapter must exist before initLayoutManager and before initEvents starts delivering
        // data into it; refreshData and the receiver come last.
        multiTypeAdapter = MultiTypeAdapter(baseContext, shortcutActionListener, 0)
        initLayoutManager()
        dataBinding.recyclerView.run {
            addItemDecoration(ShortcutSpacingDecoration(16))
            adapter = multiTypeAdapter
        }
        initEvents()
        refreshData()
        registerLanguageReceiver()
    }

    private fun initEvents() {
        // Before observing, the loading view is set to state 1 while a load can happen; without
        // the internet grant it goes straight to page state 2.
        dataBinding.noContent.setLifeCycle(lifecycle)
        if (!PreloadUtils.isInternetGranted()) {
            showPageState(2)
            dataBinding.loadingView.setState(2)
        } else {
            dataBinding.loadingView.setState(1)
        }
        // Each result sets the loading view to state 2, then the first matching flag wins in the
        // order net, unknown, time, success; if none of them hold, nothing else changes.
        viewModel.shortcutsLiveData.observe(viewLifecycleOwner) {
            LogUtils2.logDebug("AllOneShortcutsFragment", "initEvents refresh")
            dataBinding.loadingView.setState(2)
            when {
                it.isNetError -> {
                    LogUtils2.logDebug("AllOneShortcutsFragment", "initEvents netError :${it.msg}")
                    showNetError()
                }

                it.isUnKnownError -> {
                    LogUtils2.logDebug("AllOneShortcutsFragment", "initEvents network unknownError : ${it.msg}")
                    showUnknownError()
                }

                it.isTimeError -> {
                    showTimeError()
                }

                it.isSuccess -> {
                    LogUtils2.logDebug("AllOneShortcutsFragment", "loading success!")
                    showShortcuts(it)
                }
            }
        }
        observeLiveData(viewModel.addToDesktopLiveData) {
            val result = it as EBUSAddToDesktopResult
            // After going home, the index on the held value is reset to 0, so a redelivery of the
            // same LiveData value to a new observer does not go home again.
            if (result.index == 3) {
                SysUtils.goToHome()
                viewModel.addToDesktopLiveData.value?.index = 0
            }
        }
    }

    /**
     * Hides the list in favour of the exception view. The retry listener hides that view, shows
     * loading state 1 and calls refreshData.
     */
    private fun showPageState(pageState: Int) {
        LogUtils2.logDebug("AllOneShortcutsFragment", "initPageStateExceptionView,pageState:$pageState")
        dataBinding.recyclerView.visibility = View.GONE
        dataBinding.noContent.visibility = View.VISIBLE
        dataBinding.noContent.setPageState(pageState)
        // State 6, the time error, clears the refresh listener, so that page offers no retry.
        if (pageState != 6) {
            dataBinding.noContent.setOnRefreshListener(object : PageStateExceptionView.OnRefreshListener {
                override fun onRefresh() {
                    LogUtils2.logDebug("AllOneShortcutsFragment", "PageStateExceptionView onRefresh")
                    dataBinding.noContent.visibility = View.GONE
                    dataBinding.loadingView.setState(1)
                    refreshData()
                }
            })
        } else {
            dataBinding.noContent.setOnRefreshListener(null)
        }
    }

    /**
     * A null data list counts as empty. Each model is tagged with fromType "menu" and the
     * all-manual title only when that string resource is non-empty, and the view model builds the
     * adapter items for the current pageType.
     */
    private fun showShortcuts(response: ApiResponse<List<ShortcutModel>>) {
        val shortcuts = response.data ?: emptyList()
        if (shortcuts.isNotEmpty()) {
            dataBinding.noContent.visibility = View.GONE
            dataBinding.recyclerView.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(getString(ALL_MANUAL_TITLE))) {
                shortcuts.forEach {
                    it.fromType = "menu"
                    it.fromTitle = getString(ALL_MANUAL_TITLE)
                }
            }
            multiTypeAdapter?.setDataList(viewModel.buildShortcutItems(shortcuts, pageType))
            multiTypeAdapter?.notifyDataSetChanged()
        } else {
            // On an empty result, the old items are dropped before the no-content state is shown,
            // so no stale list remains behind it.
            multiTypeAdapter?.clearDataList()
            multiTypeAdapter?.notifyDataSetChanged()
            dataBinding.recyclerView.visibility = View.GONE
            dataBinding.noContent.visibility = View.VISIBLE
            dataBinding.noContent.setPageState(PageStateExceptionView.PAGE_STATE_NO_CONTENT)
        }
    }

    private fun showNetError() {
        // When items are already shown, they stay and only a toast reports the lost network; the
        // full error page appears only over an empty list.
        if (multiTypeAdapter?.hasData() == true) {
            ToastUtils.showToastResource(StringResources.no_network)
        } else {
            showPageState(2)
        }
    }

    private fun showTimeError() {
        // With items already shown, a time error is ignored and the list stays as it is.
        if (multiTypeAdapter?.hasData() == true) {
            return
        }
        showPageState(6)
        LogUtils2.logDebug("AllOneShortcutsFragment", "loading fail, no local record and time is error")
    }

    private fun showUnknownError() {
        // Same pattern as showNetError, with a message string toast in place of a resource toast.
        if (multiTypeAdapter?.hasData() == true) {
            val message = getString(StringResources.network_unknown_error)
            ToastUtils.showToastMessage(message)
        } else {
            showPageState(2)
        }
    }

    private fun refreshData() {
        LogUtils2.logDebug("AllOneShortcutsFragment", "refreshData: ${PreloadUtils.isInternetGranted()}")
        // A load needs both the internet grant and an available network. Because the view model
        // belongs to the activity, data loaded earlier survives the fragment's re-creation, and a
        // non-empty held list skips the request altogether.
        if (PreloadUtils.isInternetGranted() && NetUtils.isNetworkAvailable()) {
            LogUtils2.logDebug("AllOneShortcutsFragment", "allOneShortcutsLiveData.value == null?:${viewModel.shortcutsLiveData.value == null}")
            val shortcuts = viewModel.shortcutsLiveData.value?.data ?: emptyList()
            if (shortcuts.isNotEmpty()) {
                return
            }
            dataBinding.noContent.visibility = View.GONE
            dataBinding.loadingView.setState(1)
            viewModel.refreshData()
        } else {
            LogUtils2.logDebug("AllOneShortcutsFragment", "internet not granted")
            dataBinding.loadingView.setState(2)
            showPageState(2)
        }
    }

    /**
     * Sets the divider's initial top margin to the app bar height, the same value
     * adjustDividerMargin applies later.
     */
    override fun initBehavior() {
        super.initBehavior()
        dataBinding.dividerLine.run {
            val oldParams = layoutParams as ViewGroup.MarginLayoutParams
            oldParams.topMargin = getTopMarginOffset(false)
            layoutParams = oldParams
        }
    }

    private fun registerLanguageReceiver() {
        LogUtils2.logInfo("AllOneShortcutsFragment", "registerLanguageChangeReceiver")
        val filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        // Unregistering first keeps repeated calls from leaving two receivers active. Registration
        // happens only when baseContext is an Activity.
        unregisterLanguageReceiver()
        languageReceiver = LanguageChangeReceiver()
        (baseContext as? Activity)?.registerReceiver(languageReceiver, filter)
    }

    private fun unregisterLanguageReceiver() {
        LogUtils2.logInfo("AllOneShortcutsFragment", "unRegisterLanguageChangeReceiver")
        languageReceiver?.run {
            (baseContext as? Activity)?.unregisterReceiver(this)
        }
    }

    /**
     * Runs only once an adapter exists. The post lets the new layout settle so getListWidth sees
     * the new width; the factory and adapter are rebuilt with the new card size and the old items
     * are copied into the new adapter.
     */
    override fun refreshLayout() {
        super.refreshLayout()
        if (multiTypeAdapter != null) {
            dataBinding.recyclerView.post {
                val dataList = multiTypeAdapter?.dataList
                val shortcutActionListener = if (pageType == 1) {
                    DiscoveryViewHolderFactory(pageType).apply {
                        shortcutSelectListener = this@AllOneShortcutsFragment
                        showHeader = false
                        cardSize = CardSizeEntity.createDefaultCardSize(
                            baseContext,
                            getListWidth()
                        )
                    }
                } else {
                    DiscoveryViewHolderFactory(pageType).apply {
                        shortcutActionListener = this@AllOneShortcutsFragment
                        childFactory = this@AllOneShortcutsFragment
                        activity = this@AllOneShortcutsFragment.activity as? MainActivity
                        selectedIndex = 3
                    }
                }
                multiTypeAdapter = MultiTypeAdapter(baseContext, shortcutActionListener, 0)
                initLayoutManager()
                dataBinding.recyclerView.adapter = multiTypeAdapter
                multiTypeAdapter?.appendData(dataList)
                multiTypeAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getStateExceptionView(): PageStateExceptionView {
        return dataBinding.noContent
    }

    /**
     * The base span count is 2.
     */
    override fun getBaseSpanCount(): Int {
        return 2
    }

    override fun getRecyclerView(): RecyclerView {
        return dataBinding.recyclerView
    }

    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder>? {
        return multiTypeAdapter
    }

    override fun getToolbarTitle(): String? = null

    override fun getViewModelClass(): Class<AllShortcutsViewModel> {
        return AllShortcutsViewModel::class.java
    }

    /**
     * Only non-zero page types take their span from the window width.
     */
    override fun shouldUseWindowWidthSpan(): Boolean {
        return pageType != 0
    }

    /**
     * The haveConsidered flag is ignored; nothing happens when the divider's params are not
     * MarginLayoutParams.
     */
    override fun adjustDividerMargin(haveConsidered: Boolean, divider: View) {
        (divider.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            topMargin = getTopMarginOffset(false)
            divider.layoutParams = this
        }
    }

    /**
     * The mode 0 path uses the defaults, so the add asks for confirmation and passes no
     * ShortcutCallback.
     */
    override fun onShortcutAction(
        shortcutModel: ShortcutModel,
        callback: ActionCallback?
    ) {
        addShortcut(shortcutModel, callback)
    }

    /**
     * Shows the tip at most once per stored preference. It is skipped on Android 16 or later,
     * before the first onResume, or when the view has no visible area on screen. The "showTip"
     * flag is written before the tooltip is shown.
     */
    override fun onView(view: View) {
        if (ShortcutVersionUtils.isAndroid16OrLater()) {
            return
        }
        if (!canShowTip) {
            return
        }
        if (view.getGlobalVisibleRect(Rect())) {
            if (TextUtils.isEmpty(PrefUtil.getString("shortcut", "showTip", ""))) {
                PrefUtil.putValueAsync("shortcut", "showTip", "1")
                val toolTips = COUIToolTips(baseContext).apply {
                    setDismissOnTouchOutside(true)
                    setContent(ResourceUtil.getStringFromAny(StringResources.one_shortcuts_tip))
                }
                tips = toolTips
                toolTips.showWithDirection(view, 128)
            }
        }
    }

    /**
     * Acts only in mode 1. The add runs without confirmation, and the ActionCallback methods only
     * log.
     */
    override fun onShortcutSelected(shortcutModel: ShortcutModel) {
        if (pageType == 1) {
            addShortcut(shortcutModel, object :
                ActionCallback {
                override fun onCancel() {
                    LogUtils2.logDebug("AllOneShortcutsFragment", "onItemClick onCancel")
                }

                override fun onResult(result: Boolean) {
                    LogUtils2.logDebug("AllOneShortcutsFragment", "onItemClick onFailure")
                }

                override fun onProgress(progress: Int) {
                    LogUtils2.logDebug("AllOneShortcutsFragment", "onItemClick onSuccess")
                }
            }, false, object : ShortcutCallback {
                override fun onShortcut(shortcut: Shortcut) {
                    LogUtils2.logDebug("AllOneShortcutsFragment", "onItemClick onSuccess shortcut:${shortcut.id}")
                    // Runs on the IO dispatcher, so the card conversion and the CardRepo call
                    // happen off the main thread.
                    ShortcutsScope.launch(Dispatchers.IO) {
                        val shortcutCard = shortcut.toShortcutCard()
                        // Widget codes containing "201143" take the one-shortcut path
                        val result =
                            if (widgetCode?.contains("201143") == true) {
                                CardRepo.getInstance().addOneShortcutToLauncher(shortcutCard, widgetCode)
                            } else {
                                CardRepo.getInstance().addLightShortcutToLauncher(shortcutCard, widgetCode)
                            }
                        LogUtils2.logDebug("AllOneShortcutsFragment", "onItemClick onSuccess result:$result")
                        // On success it switches to Main to show the toast and finish the hosting
                        // activity; a false result is only logged.
                        if (result) {
                            withContext(Dispatchers.Main) {
                                ToastUtils.showToastResource(StringResources.launcher_one_shortcuts_all_toast)
                                activity?.finish()
                            }
                        }
                    }
                }
            })

            LogUtils2.logDebug("AllOneShortcutsFragment", "onItemClick shortcutModel:${shortcutModel.type}")
        }
    }

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_allshortcuts
    }

    override fun onDestroy() {
        // Unregisters before the base teardown, while baseContext is still available.
        unregisterLanguageReceiver()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Closes any tooltip still on screen 200 ms after the pause.
        dismissTipsDelayed()
    }

    override fun onResume() {
        super.onResume()
        // Retries only when the exception view is showing and the network is back, so a list that
        // is already visible is not reloaded.
        if (dataBinding.noContent.visibility == View.VISIBLE && NetUtils.isNetworkAvailable()) {
            LogUtils2.logDebug("AllOneShortcutsFragment", "onResume refreshData")
            refreshData()
        }
        canShowTip = true
        if (pageType == 0) {
            // In mode 0, the check waits 100 ms for the first row to be laid out, then offers its
            // add view to onView for the one-time tip.
            dataBinding.recyclerView.postDelayed({
                (dataBinding.recyclerView.layoutManager?.getChildAt(0))?.run {
                    findViewById<ShortcutAddView>(ViewIds.add)?.run {
                        onView(this)
                    }
                }
            }, 100)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read before initRecyclerView, which branches on pageType and
        // passes widgetCode on. Non-zero modes post the init so the recycler has a width for the
        // card size.
        pageType = arguments?.getInt("pageType") ?: 0
        widgetCode = arguments?.getString("widgetCode")
        if (pageType != 0) {
            dataBinding.recyclerView.post {
                initRecyclerView()
            }
        } else {
            initRecyclerView()
        }
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        // Sharing the activity's ViewModelStore lets loaded shortcuts and addToDesktopLiveData
        // outlive this fragment instance.
        return requireActivity()
    }

    /**
     * Applies the same retry rule as onResume, and also re-applies the divider margin in case the
     * app bar's height changed.
     */
    override fun refresh() {
        LogUtils2.logDebug("AllOneShortcutsFragment", "onResumeFragment")
        if (dataBinding.noContent.visibility == View.VISIBLE && NetUtils.isNetworkAvailable()) {
            LogUtils2.logDebug("AllOneShortcutsFragment", "onResumeFragment refreshData")
            refreshData()
        }
        adjustDividerMargin(false, getHeaderContentView())
    }
}
