/*
 * Shows the user's manual shortcuts as a card list and lets them run, edit, multi-select,
 * drag-reorder, delete or add the selected ones to the desktop. Setup waits for the first layout
 * of the RecyclerView, because card sizes come from its measured width; initView then builds the
 * adapter and starts the observers, and refreshLayout later swaps in a fresh adapter that keeps
 * the previous selection. Selection counts flow from the adapter into ManualShortcutViewModel,
 * while cross-page events such as delete confirmation, sort mode and add-to-desktop arrive through
 * the activity's MainViewModel. Run-state and execution listeners are registered on shared
 * singletons and removed in onDestroyView and onDestroy.
 */
package com.coloros.shortcuts.ui.my.manual

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import app.AppContext
import app.getActivityOrNull
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsCountUtils.EditEnterCount
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.coloros.shortcuts.framework.management.ShortcutStateManager
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import configui.ConfigItemState as EBUSAddToDesktopResult
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.my.MyFragment
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutActivity
import com.coloros.shortcuts.utils.launchAfterLayout
import com.coloros.shortcuts.widget.FadingEdgeRecyclerView
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.coloros.shortcuts.widget.ViewPagerRecyclerView
import com.google.android.material.appbar.AppBarLayout
import app.binding.FadingListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.pager.BaseViewPagerFragment
import app.pager.ItemDragCallback
import app.pager.Refreshable
import app.pager.ShortcutListAdapter
import permission.PermissionCallback
import permission.UseRegisterServiceController
import app.shortcut.ui.PagedSource
import app.ui.SnackBarUtils

/**
 * A pager page that the host can refresh, that reports selection and add-to-desktop conditions as
 * a PagedSource, and that reloads its list when ShortcutSyncManager reports a sync change.
 */
class ManualShortcutFragment : BaseViewPagerFragment<ManualShortcutViewModel, FadingListBinding>(),
    Refreshable,
    PagedSource, ShortcutSyncManager.SyncListener {

    /**
     * Used only by openShortcut, where it drops taps that come too soon after the previous one.
     */
    private val quickClickFilter = QuickClickFilter(TAG)

    /**
     * Stays null until initView runs after the first layout, and refreshLayout replaces it with a
     * new instance, so every use goes through a null-safe call.
     */
    private var adapter: ManualShortcutAdapter? = null

    /**
     * Read from arguments in onViewCreated and copied into each adapter. A value of 0 gives
     * span-based card sizes and initContentViews; any other value gives extra top padding, a
     * default card size and window-width spans.
     */
    private var pageType: Int = 0

    /**
     * Passed to each adapter as sourceId; it is null when newInstance got no code.
     */
    private var widgetCode: String? = null

    /**
     * Kept so attachItemTouchHelper can detach the previous helper before attaching a new one.
     * Otherwise two helpers would handle drags on the same RecyclerView after refreshLayout.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_one_instruction
    }

    override fun getViewModelClass(): Class<ManualShortcutViewModel> {
        return ManualShortcutViewModel::class.java
    }

    override fun getToolbarTitle(): String? = null

    companion object {

        private const val TAG = "ManualShortcutFragment"

        /**
         * Content provider authority used by onConfirmDeleteClick to look up a shortcut's widget
         * code and by updateWidgetCard to ask for a card refresh.
         */
        private const val AUTHORITY_WIDGET = "com.coloros.shortcuts.shortcutcard.LightCardDataWidgetProvider"

        /**
         * The bundle keys written here must match the ones read in onViewCreated. Because the
         * values live in arguments, they survive fragment recreation.
         */
        fun newInstance(
            pageType: Int = 0,
            widgetCode: String? = null
        ): ManualShortcutFragment {
            return ManualShortcutFragment().apply {
                val args = Bundle()
                args.putInt("pageType", pageType)
                args.putString("widgetCode", widgetCode)
                arguments = args
            }
        }
    }

    /**
     * Applies an already known refreshFinished value to the edit menu right away, since the
     * LiveData observers are only attached later, after the first layout.
     */
    override fun initData() {
        super.initData()
        val state = viewModel.refreshFinished.value
        if (state != null) {
            setEditMenuEnabled(state)
        }
    }

    /**
     * Registers this page with MainActivity and with ShortcutSyncManager; the sync callback is
     * removed in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.logDebug(TAG, "onViewCreated")
        (activity as? MainActivity)?.setAdapterFragment(4, this)
        ShortcutSyncManager.getInstance().addCallback(this)
        pageType = arguments?.getInt("pageType") ?: 0
        widgetCode = arguments?.getString("widgetCode")
        // initView is deferred until the list has a width: before layout, recyclerContentWidth
        // would give zero or less and card sizes would be wrong.
        dataBinding.fadingRecyclerView.launchAfterLayout(this) {
            initView()
        }
        dataBinding.pageStateView.setLifeCycle(lifecycle)
    }

    /**
     * After recreation, re-registers with the activity and reattaches the listener that keeps the
     * divider margin in step with header layout changes.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LogUtils.logDebug(TAG, "onViewStateRestored $savedInstanceState")
        if (savedInstanceState != null) {
            (getActivityOrNull() as? MainActivity)?.setAdapterFragment(4, this)
            getHeaderContentView()?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                adjustDividerMargin(getMainViewModel()?.getAddToDesktopFlag()?.value == true, getHeaderContentView())
            }
        }
    }

    private fun initView() {
        if (pageType == 0) {
            initContentViews()
        } else {
            // Only the top padding is replaced; the start, end and bottom padding are kept as they
            // are.
            val paddingTop = ResourceUtil.getDimenPixelOffset(R.dimen.recyclerview_padding_top_allshortcuts)
            val recyclerView = dataBinding.fadingRecyclerView
            recyclerView.setPaddingRelative(
                recyclerView.paddingStart,
                paddingTop,
                recyclerView.paddingEnd,
                recyclerView.paddingBottom
            )
        }
        adapter = ManualShortcutAdapter().apply {
            pageType = this@ManualShortcutFragment.pageType
        }
        adapter?.sourceId = widgetCode
        if (pageType == 0) {
            // The card size comes from the content width and span count; for example, a width of
            // 1080 with 24 px padding on each side leaves 1032 to share across the spans.
            adapter?.cardSize = CardSizeEntity.getCardSize(baseContext, recyclerContentWidth(), getSpanCount().toFloat())
        } else {
            adapter?.cardSize = CardSizeEntity.createDefaultCardSize(baseContext, recyclerContentWidth())
        }
        // getTopMarginOffset reads view heights that are zero before layout, so the margin is
        // recomputed on every header layout change.
        getHeaderContentView()?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            adjustDividerMargin(getMainViewModel()?.getAddToDesktopFlag()?.value == true, getHeaderContentView())
        }
        // The layout manager is installed before the adapter is attached.
        initLayoutManager()
        // The decoration is added only here; refreshAdapter reuses the same RecyclerView and adds
        // none, so spacing is not doubled.
        dataBinding.fadingRecyclerView.addItemDecoration(SpaceItemDecoration(16))
        dataBinding.fadingRecyclerView.adapter = adapter
        // The fading edge stays off outside edit mode; the editMode observer turns it on and off.
        dataBinding.fadingRecyclerView.setFadingEdgeLength(0)
        adapter?.let {
            attachItemTouchHelper(it)
        }
        // A tap on a shortcut with a scene-service dependency first registers that service and
        // moves on to the permission check only once the listener reports back. A long press
        // enters edit mode.
        adapter?.listener = object : ShortcutListAdapter.Listener {
            override fun onItemClick(shortcut: Shortcut) {
                if (shortcut.checkSceneServiceDependency()) {
                    registerServiceListener(object : UseRegisterServiceController.ResultListener {
                        override fun onResult(passed: Boolean) {
                            checkPermissionAndLaunch(shortcut)
                        }
                    })
                } else {
                    checkPermissionAndLaunch(shortcut)
                }
            }

            override fun onItemLongClick(shortcut: Shortcut) {
                enterEditMode()
            }
        }
        // Every selection change in the adapter is pushed into the view model's counts.
        adapter?.selectionChangedListener = {
            refreshViewModelState()
        }
        // Runs after the adapter exists, because several of the observers call into it.
        observeViewModel()
    }

    /**
     * Fragment-state observers are attached only while an activity is present, since they read
     * MainViewModel. The execute listener added here is removed in onDestroyView and the state
     * listener in onDestroy.
     */
    private fun observeViewModel() {
        if (activity != null) {
            observeFragmentState()
        }
        // refreshFinished and editVisible both drive the edit menu; whichever emits last decides
        // its state.
        observeLiveData(viewModel.refreshFinished) { setEditMenuEnabled(it) }
        observeLiveData(viewModel.editVisible) { setEditMenuEnabled(it) }
        observeLiveData(viewModel.selectAll) { showMenuSelectAll(it) }
        // Selected-count changes update the title only while edit mode is on.
        observeLiveData(viewModel.selectedCount) { if (viewModel.editMode.value == true) onSelectCountChanged(it) }

        ShortcutStateManager.getInstance().addStateListener(shortcutStateListener)
        context?.let {
            ShortcutManager.getInstance(it).addExecuteListener(shortcutManagerListener)
        }
    }

    /**
     * Links MainViewModel's new-shortcut flag to the adapter and the view model, and applies every
     * editMode change to the toolbar, the menu, the title margin, drag reordering, the fading edge
     * and the adapter.
     */
    private fun observeDragState() {
        // 拖动模式观察
        observeLiveData(getMainViewModel()?.getNewShortcutFlag()) { editMode ->
            adapter?.setEditMode(editMode, false)
            viewModel.onEditModeChange(editMode)
        }
        observeLiveData(viewModel.editMode) { editMode ->
            // as on the auto and card pages: the shared toolbar swaps to the selected count and the tabs hide
            animateEditModeShow(editMode)
            setEditMenuVisible(editMode)
            applyTitleMargin(editMode)
            (dataBinding.fadingRecyclerView as? ViewPagerRecyclerView)?.reorderDragMode = editMode
            // 同步更新fadeEdge
            val fadeEdge = ResourceUtil.getDimenPixelOffset(R.dimen.color_navigation_list_fading_edge_length)
            dataBinding.fadingRecyclerView.setFadingEdgeLength(if (editMode) fadeEdge else 0)
            adapter?.setEditMode(editMode, viewModel.inEditState)
            // Clears loadingState, which onConfirmDeleteClick sets to true and never clears
            // itself.
            viewModel.loadingState.value = false
        }
    }

    private fun observeFragmentState() {
        observeDragState()
        observeLiveData()
    }

    /**
     * curDisplayFragment is true only when the sort-mode value is exactly 1. It gates select-all,
     * selection syncing, deletion and the edit-visibility update in updateShortcutList.
     */
    private fun observeLiveData() {
        observeLiveData(getMainViewModel()?.getSortModeLiveData()) { pageIndex ->
            viewModel.curDisplayFragment = pageIndex != null && pageIndex == 1
        }
        observeLiveData(viewModel.selectAll) { setSelectAll(it) }
        // Launched in lifecycleScope, so the IO deletion is tied to the fragment's lifecycle.
        observeLiveData(getMainViewModel()?.confirmDeleteEvent) {
            lifecycleScope.launch { onConfirmDeleteClick() }
        }
        // When no selected index is known, -1 is passed, and scrollToTargetPosition then finds no
        // match.
        observeLiveData(getMainViewModel()?.getPageIndex()) {
            selectTargetTab(it, getMainViewModel()?.getSelectedIndex() ?: -1)
        }
        observeLiveData(viewModel.refreshFinished) { clickEnable ->
            LogUtils.logDebug(TAG, "initEvents getClickEnable: $clickEnable")
            adapter?.notifyClickEnable(clickEnable)
            // Once clicks are enabled again, the adapter is rebuilt from the view model's current
            // list.
            if (clickEnable) {
                viewModel.shortcuts.value?.let { setAdapterData(it) }
            }
        }
        observeLiveData(viewModel.shortcuts) {
            updateShortcutList(it)
        }
        // 确认加入桌面
        observeLiveData(getMainViewModel()?.getShortcutConfigEvent()) { _: Void? -> onConfirmAddToDesktop() }
        // 加入桌面返回后的逻辑处理
        observeLiveData(viewModel.addToDesktopResult) { onAddToDesktopResult(it as EBUSAddToDesktopResult) }
    }

    /**
     * Each state change is posted to the main thread, because updateShortcutState touches the
     * adapter and the views.
     */
    private val shortcutStateListener: ShortcutStateManager.ShortcutStateListener =
        ShortcutStateManager.ShortcutStateListener { isRunning, shortcutId ->
            ThreadUtils.runOnMainThread {
                updateShortcutState(isRunning, shortcutId)
            }
        }

    /**
     * The edit menu is hidden while a shortcut executes; on finish it is shown again and that
     * shortcut's progress is reset to 0.
     */
    private var shortcutManagerListener: ShortcutManager.ExecuteListener =
        object : ShortcutManager.ExecuteListener {
            override fun onProgress(id: Int, progress: Int) {
                LogUtils.logDebug(TAG, "onProgressUpdate: $progress")
                adapter?.updateLoadProgress(id, progress)
            }

            override fun onFinished(id: Int) {
                viewModel.setEditVisible(true)
                adapter?.updateLoadProgress(id, 0)
            }

            override fun onStarted(id: Int) {
                viewModel.setEditVisible(false)
            }
        }

    /**
     * Sets the divider's first top margin with the same calculation adjustDividerMargin uses on
     * later layout changes.
     */
    override fun initBehavior() {
        super.initBehavior()
        val headerLp = dataBinding.divider.layoutParams as ViewGroup.MarginLayoutParams
        val isAddToDesktopFlag = getMainViewModel()?.getAddToDesktopFlag()?.value == true
        headerLp.topMargin = getTopMarginOffset(isAddToDesktopFlag)
        dataBinding.divider.layoutParams = headerLp
    }

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getBaseSpanCount(): Int = 2

    /**
     * Window-width spans apply only to the non-zero page type.
     */
    override fun shouldUseWindowWidthSpan(): Boolean = pageType != 0

    override fun getAdapter(): ManualShortcutAdapter? {
        return adapter
    }

    fun reloadData() {
        viewModel.refreshIfNeeded()
    }

    /**
     * An empty list makes the RecyclerView INVISIBLE rather than GONE, so it keeps its layout
     * size, and shows the empty page state instead.
     */
    private fun updateShortcutList(shortcuts: List<Shortcut>) {
        LogUtils.logDebug(TAG, " viewModel data changed")
        setAdapterData(shortcuts)
        if (shortcuts.isEmpty()) {
            dataBinding.fadingRecyclerView.visibility = View.INVISIBLE
            showPageState(true, R.string.no_one_shortcut)
        } else {
            dataBinding.fadingRecyclerView.visibility = View.VISIBLE
            dataBinding.pageStateView.visibility = View.GONE
            showPageState(false, R.string.no_one_shortcut)
        }
        // update shortcut name
        getMainViewModel()?.setSourceTag(viewModel.generateUniqueName(getString(R.string.onekey_rename_name_template)))
        ShortcutStateManager.getInstance().refreshState()
        // When the run state is anything but 1, the method returns before scrolling.
        // currentPosition is then left pending until a later call consumes it.
        if (ShortcutStateManager.getInstance().getState() != 1) {
            viewModel.setEditVisible(false)
            return
        }
        if (viewModel.curDisplayFragment) {
            viewModel.setEditVisible(shortcuts.isNotEmpty())
        }
        scrollToTargetPosition()
    }

    /**
     * For example, with 3 of 3 items selected, a true value changes nothing and a false value
     * clears every selection. An empty list never counts as all selected.
     */
    private fun setSelectAll(selectAll: Boolean) {
        // updateSelectionState writes selectAll back from the adapter; only a value that differs
        // from the adapter's state is a select all/none to apply.
        val allSelected = adapter?.let { it.getSelectedCount() > 0 && it.getSelectedCount() == it.getWrapperCount() }
        if (viewModel.curDisplayFragment && allSelected != selectAll) {
            adapter?.setAllSelected(selectAll)
            refreshViewModelState()
        }
    }

    /**
     * Only tab type 1 is handled. currentPosition here holds a shortcut id, which
     * scrollToTargetPosition resolves through findPositionById.
     */
    private fun selectTargetTab(tabType: Int, shortcutId: Int) {
        if (tabType == 1) {
            LogUtils.logDebug(TAG, "set target tab shortcutId=$shortcutId")
            viewModel.currentPosition = shortcutId
            scrollToTargetPosition()
        }
    }

    override fun getRecyclerView(): FadingEdgeRecyclerView = dataBinding.fadingRecyclerView

    /**
     * The old selection and item list are captured before posting, so refreshAdapter can carry the
     * selection over to the adapter it builds, which runs after refreshLayout returns.
     */
    override fun refreshLayout() {
        super.refreshLayout()
        if (adapter != null) {
            val oldSelectedList = adapter?.getSelectedWrappers()
            val oldWrappers = adapter?.getWrapperList()
            dataBinding.fadingRecyclerView.post {
                refreshAdapter(oldSelectedList, oldWrappers)
            }
        }
    }

    /**
     * Builds a new adapter the same way initView does, but adds no item decoration and attaches no
     * observers, since those already exist.
     */
    private fun refreshAdapter(
        oldSelectedList: List<ShortcutListAdapter.ShortcutWrapper>?,
        oldWrappers: List<ShortcutListAdapter.ShortcutWrapper>?
    ) {
        adapter = ManualShortcutAdapter().apply {
            pageType = this@ManualShortcutFragment.pageType
        }
        adapter?.sourceId = widgetCode
        if (pageType == 0) {
            adapter?.cardSize = CardSizeEntity.getCardSize(baseContext, recyclerContentWidth(), getSpanCount().toFloat())
        } else {
            adapter?.cardSize = CardSizeEntity.createDefaultCardSize(baseContext, recyclerContentWidth())
        }
        initLayoutManager()
        dataBinding.fadingRecyclerView.adapter = adapter
        adapter?.let {
            attachItemTouchHelper(it)
        }
        adapter?.listener = object : ShortcutListAdapter.Listener {
            override fun onItemClick(shortcut: Shortcut) {
                if (shortcut.checkSceneServiceDependency()) {
                    registerServiceListener(object : UseRegisterServiceController.ResultListener {
                        override fun onResult(passed: Boolean) {
                            checkPermissionAndLaunch(shortcut)
                        }
                    })
                } else {
                    checkPermissionAndLaunch(shortcut)
                }
            }

            override fun onItemLongClick(shortcut: Shortcut) {
                enterEditMode()
            }
        }
        adapter?.selectionChangedListener = {
            refreshViewModelState()
        }

        // 恢复拖动状态
        val shouldBeEditMode = viewModel.editMode.value == true
        // The editMode LiveData keeps its value across the rebuild, so its observer does not fire
        // again; the new adapter and drag mode are switched on here directly.
        if (shouldBeEditMode) {
            adapter?.setEditMode(true, false)
            (dataBinding.fadingRecyclerView as? ViewPagerRecyclerView)?.reorderDragMode = true
        }

        // markMatchedItems carries the previous selection onto the freshly built items.
        adapter?.setData(
            viewModel.markMatchedItems(oldSelectedList, oldWrappers, viewModel.buildSelectItems(pageType))
        )
        val curDisplayFragment = viewModel.curDisplayFragment
        LogUtils.logDebug(
            TAG,
            "refreshLayout post done " +
                "needChangeEditMode=$shouldBeEditMode " +
                "isCurDisplayFragment=$curDisplayFragment " +
                "newAdapterIsEditMode=${adapter?.isLoading} " +
                "(drag-debug)"
        )
        // 操作栏状态同步
        if (shouldBeEditMode) {
            // Re-syncs the action bar, the selection counts and the toolbar title from the
            // restored selection.
            viewModel.onEditModeChange(true)
            LogUtils.logDebug(
                TAG,
                "refreshLayout after onEditModeChange(true) " +
                    "newAdapterIsEditMode=${adapter?.isLoading} (drag-debug)"
            )
            refreshViewModelState()
            onEditModeChanged(true)
        }
    }

    /**
     * For example, a width of 1080 with 24 px start and end padding gives 1032. Before layout the
     * width is 0, so the result is zero or negative.
     */
    private fun recyclerContentWidth(): Int {
        return dataBinding.fadingRecyclerView.width - dataBinding.fadingRecyclerView.paddingStart - dataBinding.fadingRecyclerView
            .paddingEnd
    }

    private fun attachItemTouchHelper(adapter: ManualShortcutAdapter) {
        // Detaching with null removes the previous helper's listeners from the RecyclerView.
        itemTouchHelper?.attachToRecyclerView(null)
        val helper = ItemTouchHelper(
            ItemDragCallback(adapter)
        )
        helper.attachToRecyclerView(dataBinding.fadingRecyclerView)
        itemTouchHelper = helper
    }

    /**
     * clearItems runs first so no old wrappers remain; the items are then rebuilt from the view
     * model through buildSelectItems(pageType).
     */
    private fun setAdapterData(data: List<Shortcut>) {
        adapter?.clearItems()
        adapter?.setData(viewModel.buildSelectItems(pageType))
    }

    private fun smoothScrollTo(index: Int) {
        LogUtils.logDebug(TAG, "scroll bottom state : $id")
        dataBinding.fadingRecyclerView.smoothScrollToPosition(index)
    }

    /**
     * Updates are skipped once the activity is destroyed or finishing. While a shortcut runs, the
     * edit menu is hidden and the adapter marks that shortcut's run state.
     */
    private fun updateShortcutState(isRunning: Boolean, shortcutId: Int) {
        val activity = activity
        LogUtils.logDebug(TAG, "shortcut state is:" + isRunning + " activity = " + activity)
        activity?.let {
            if (!it.isDestroyed && !it.isFinishing) {
                viewModel.setEditVisible(!isRunning)
                adapter?.updateRunState(isRunning, shortcutId)
            }
        }
    }

    /**
     * The target id is consumed (reset to -1) whether or not it matches, so each request scrolls
     * at most once. A negative position means no match and no scroll; a match scrolls after a 100
     * ms delay on the main thread.
     */
    private fun scrollToTargetPosition() {
        adapter?.let {
            val scrollPosition = it.findPositionById(viewModel.currentPosition)
            viewModel.currentPosition = -1
            LogUtils.logDebug(TAG, "scrollPosition = $scrollPosition")
            if (scrollPosition >= 0) {
                ThreadUtils.postToMainThreadDelayed({ smoothScrollTo(scrollPosition) }, 100)
            }
        }
    }

    /**
     * Turns on selection and drag reordering, marks the view model and MainViewModel as editing,
     * publishes the initial counts and records a statistics count.
     */
    private fun enterEditMode() {
        adapter?.setEditMode(true, false)
        (dataBinding.fadingRecyclerView as? ViewPagerRecyclerView)?.reorderDragMode = true
        setEditMode(true)
        // the one-key tab's edit mode is the main view model's one-key flag (the add/delete bar)
        setViewModelOneKeyEditMode(true)
        refreshViewModelState()
        EditEnterCount(1, 2).addCount()
    }

    /** 同步适配器的选中状态到ViewModel */
    private fun refreshViewModelState() {
        // Nothing is published while the adapter is null, and only the displayed page writes its
        // counts.
        val currAdapter = adapter ?: return
        if (viewModel.curDisplayFragment) {
            val selectedCount = currAdapter.getSelectedCount()
            val totalCount = currAdapter.getWrapperCount()
            val selectedItems = currAdapter.getSelectedWrappers()
            val allItems = currAdapter.getWrapperList()
            viewModel.updateSelectionState(selectedCount, totalCount, selectedItems, allItems)
        }
    }

    /**
     * Looks up each selected shortcut's widget code through the provider, deletes the shortcuts,
     * and then asks every affected card to update, all on the IO dispatcher. Statistics are
     * reported afterwards from the adapter's selection.
     */
    private suspend fun onConfirmDeleteClick() {
        if (viewModel.curDisplayFragment) {
            val selectedIds = adapter?.getSelectedIds()
            // With no selection, nothing happens and loadingState is left unchanged.
            if (!selectedIds.isNullOrEmpty()) {
                viewModel.loadingState.value = true
                val widgetCodes = ArrayList<String>()
                withContext(Dispatchers.IO) {
                    selectedIds.forEach {
                        LogUtils.logDebug(TAG, "onConfirmDeleteClick() shortcutId : $it")
                        val bundle = Bundle()
                        bundle.putInt("shortcutId", it)
                        val data = ProviderUtils.callProviderByAuthority(context, AUTHORITY_WIDGET, "getShortcutInfoById", null, bundle)
                        // A lookup that returns null adds no code, so that shortcut has no card
                        // update.
                        data?.let {
                            widgetCodes.add(data.getString("widgetCode"))
                        }
                    }
                    // The widget codes are collected before this deletion runs.
                    viewModel.deleteByIds(selectedIds)
                    // 通知卡片更新
                    widgetCodes.forEach {
                        LogUtils.logDebug(TAG, "widgetCode : $it")
                        updateWidgetCard(it)
                    }
                }
                viewModel.reportDeleteStatistics(adapter?.getSelectedWrappers())
            }
        }
    }

    /**
     * Builds the instance id from the code's first character: a code starting with 0 or with 1
     * gets "&" plus a fixed package name appended, and any other code is used unchanged. A null
     * code does nothing.
     */
    private fun updateWidgetCard(widgetCode: String?) {
        widgetCode?.let {
            val widgetId = if (it.startsWith("0")) {
                "$it&com.coloros.assistantscreen"
            } else if (it.startsWith("1")) {
                "$it&com.android.launcher"
            } else {
                it
            }
            LogUtils.logDebug(TAG, "updateShortcutInfoByWidgetCode: instanceId:$widgetId")
            LogUtils.logDebug(TAG, "updateShortcutInfoByWidgetCode: widgetCode:$it")
            // Uses the application context, not the fragment's, because this runs from the IO
            // block of onConfirmDeleteClick.
            val context = AppContext.getContext()
            val bundle = Bundle()
            bundle.putString("widgetCode", it)
            bundle.putString("instanceId", widgetId)
            ProviderUtils.callProviderByAuthority(context, AUTHORITY_WIDGET, "updateCard", null, bundle)
        }
    }

    /**
     * Requests the shortcut's missing permissions and those of its registered apps with request
     * code 3001 and the shortcut's privacy dialog type. onResult opens the shortcut; a cancel is
     * only logged.
     */
    private fun checkPermissionAndLaunch(shortcut: Shortcut) {
        requestPermission(
            shortcut.shortcutNoGrantedPermission,
            shortcut.registerAppNoGrantedPermission,
            object : PermissionCallback {
                override fun onResult(hasGrantAll: Boolean) {
                    openShortcut(shortcut)
                }

                override fun onCancel() {
                    LogUtils.logDebug(TAG, "requestPermission, onPermissionDeny!")
                }
            },
            3001,
            shortcut.privacyDialogType
        )
    }

    /**
     * Drag mode is cleared before the view is torn down. The sync callback and execute listener
     * removed here pair with the adds in onViewCreated and observeViewModel.
     */
    override fun onDestroyView() {
        (dataBinding.fadingRecyclerView as? ViewPagerRecyclerView)?.reorderDragMode = false
        super.onDestroyView()
        ShortcutSyncManager.getInstance().removeCallback(this)
        context?.let {
            ShortcutManager.getInstance(it).removeListener(shortcutManagerListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The state listener is removed here rather than in onDestroyView.
        ShortcutStateManager.getInstance().removeStateListener(shortcutStateListener)
    }

    /**
     * Acts only when the first-step state is 1: it adds the selected shortcuts, then clears the
     * flag and resets the step to 0, so a repeated event adds nothing.
     */
    private fun onConfirmAddToDesktop() {
        LogUtils.logDebug(TAG, "onConfirmAddToDesktop")
        if (getMainViewModel()?.getFirstStepState()?.value == 1) {
            LogUtils.logDebug(TAG, "need add launcher")
            adapter?.let {
                AddShortcutHelper.addOneShortcutToDesktop(
                    ShortcutListAdapter.ShortcutWrapper.unwrap(it.getSelectedWrappers()),
                    4
                )
            }
            getMainViewModel()?.setAddToDesktopFlag(false)
            getMainViewModel()?.getFirstStepState()?.value = 0
        }
    }

    /**
     * Result index 4 sends the user home. The index is then reset to 0 in place, which notifies no
     * observer.
     */
    private fun onAddToDesktopResult(result: EBUSAddToDesktopResult) {
        if (result.index == 4) {
            LogUtils.logDebug(TAG, "add shortcut to launch success, goHome")
            SysUtils.goToHome()
            viewModel.addToDesktopResult.value?.index = 0
        }
    }

    override fun onSyncChanged() {
        LogUtils.logDebug(TAG, "onShortcutUpdate: ")
        // The view model is updated on IO and the adapter back on the main thread. The isAdded and
        // view checks cover a fragment whose view went away while the IO work ran.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.updateAndShowShortcuts(null)
            ThreadUtils.runOnMainThread {
                if (isAdded && view != null) {
                    setAdapterData(viewModel.shortcuts.value ?: emptyList())
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtils.logDebug(TAG, "onStart")
        // Data is reloaded on every start.
        viewModel.refreshData()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logDebug(TAG, "onResume ... ")
        ShortcutStateManager.getInstance().resetIfRunning()
    }

    /**
     * The edit menu is shown only when the run state is 1 and the list is non-empty. While the
     * adapter is null, editVisible is left as it was in that case.
     */
    override fun refresh() {
        LogUtils.logDebug(TAG, "onResumeFragment")
        if (ShortcutStateManager.getInstance().getState() != 1) {
            viewModel.setEditVisible(false)
        } else {
            adapter?.let {
                viewModel.setEditVisible(it.getWrapperCount() > 0)
            }
        }
        viewModel.refreshIfNeeded()
    }

    /**
     * Filtered taps return at once. Otherwise the shortcut state is checked: a busy run state
     * shows a toast, state 2 executes the shortcut, state 0 opens the editor, and any other state
     * offers a snackbar that opens the editor.
     */
    private fun openShortcut(shortcut: Shortcut) {
        if (quickClickFilter.needFilter()) {
            return
        }
        val value = viewModel.checkShortcutState(shortcut)
        // Observed with viewLifecycleOwner, so the callback stops once the view is destroyed.
        value.observe(viewLifecycleOwner) { shortcutState ->
            val stateManager = ShortcutStateManager.getInstance()
            val runState = stateManager.getState()
            // For example, with run state 4 and this same shortcut current, neither toast branch
            // matches and the shortcut-state checks decide.
            if (runState == 4 && stateManager.getCurrentShortcutId() != shortcut.id) {
                ToastUtils.showToastResource(R.string.shortcut_runing_2)
            } else if (runState != 1 && runState != 4) {
                ToastUtils.showToastResource(R.string.shortcut_runing_2)
            } else if (shortcutState == 2) {
                activity?.let {
                    ShortcutManager.getInstance(it).executeOneKeyShortcut(
                        shortcut.id,
                        it,
                        AppContext.getContext().packageName
                    )
                }
            } else {
                if (activity == null) {
                    return@observe
                }
                if (shortcutState == 0) {
                    activity?.let {
                        val mainViewModel = ViewModelProvider(it).get(MainViewModel::class.java)
                        EditManualShortcutActivity.start(it, shortcut.id, mainViewModel.getSourceTag())
                    }
                } else {
                    val rootView = (getActivityOrNull() as? MainActivity)?.mainActivityBinding?.root
                    if (rootView != null) {
                        SnackBarUtils.showSnackBar(
                            rootView,
                            R.string.onekey_shortcut_not_configed_message,
                            R.string.setting,
                            { openEditPage(shortcut, it) }
                        )
                    }
                }
            }
        }
        // Reported on every call that passes the click filter, whichever branch the observer
        // takes.
        StatisticsUtils.reportOnce("event_open_pv_shortcuts")
    }

    private fun openEditPage(shortcut: Shortcut, view: View) {
        activity?.let {
            val mainViewModel = ViewModelProvider(it).get(MainViewModel::class.java)
            EditManualShortcutActivity.start(it, shortcut.id, mainViewModel.getSourceTag(), 1)
        }
    }

    override fun getHeaderContentView(): View = dataBinding.divider

    override fun getStateExceptionView(): PageStateExceptionView = dataBinding.pageStateView

    /**
     * Counts come from the view model that refreshViewModelState feeds, with 0 until a value
     * exists.
     */
    override fun getSelectedCount(): Int {
        return viewModel.selectedCount.value ?: 0
    }

    fun isModal(): Boolean {
        return viewModel.selectAll.value ?: false
    }

    /**
     * Order matters: checkAndAddShortcut runs only when the first case fails. Any Throwable gives
     * 5.
     */
    override suspend fun getSelectAddToDesktopCondition(): Int {
        return try {
            when {
                viewModel.hasUnconfiguredSelected() && viewModel.hasMultipleSelected() -> 1
                viewModel.checkAndAddShortcut() -> 2
                viewModel.isSingleSelected() -> 4
                else -> 3
            }
        } catch (e: Throwable) {
            LogUtils.logError(TAG, "get condition failed msg=$e")
            5
        }
    }

    override fun getTotalCount(): Int {
        return viewModel.totalCount.value ?: 0
    }

    /**
     * Setting selectAll triggers setSelectAll, which applies the change only when it differs from
     * the adapter's state.
     */
    fun selectAll() {
        viewModel.selectAll.value = true
    }

    fun selectNone() {
        viewModel.selectAll.value = false
    }

    /**
     * Acts only when MyFragment, at fragment index 2, has tab 1 current. Entering edit mode shows
     * the selected count as the title, hides the tabs, pulls the list up by the extra offset and
     * locks pager swiping; leaving reverses each step.
     */
    override fun onEditModeChanged(isEditMode: Boolean) {
        LogUtils.logDebug(TAG, "updateToolbarTitle，isEditMode：$isEditMode")
        super.onEditModeChanged(isEditMode)
        val myFragment = ((activity as? MainActivity)?.getFragmentAt(2) as? MyFragment)
        if (myFragment?.getCurrentTabIndex() == 1) {
            if (isEditMode) {
                val selectedCount = viewModel.selectedCount.value ?: 0
                val title = String.format(ResourceUtil.getStringFromAny(R.string.already_select), selectedCount)
                getMyShortcutsToolbar()?.title = title
                getMyShortcutsTabLayout()?.visibility = View.GONE
                (dataBinding.fadingRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.topMargin = -getExtraTopOffset()
                    dataBinding.fadingRecyclerView.layoutParams = it
                }
                ((activity as? MainActivity)?.getFragmentAt(2) as? MyFragment)?.getViewPager()
                    ?.setUserInputEnabled(false)
            } else {
                getMyShortcutsToolbar()?.title = ""
                getMyShortcutsTabLayout()?.visibility = View.VISIBLE
                (dataBinding.fadingRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.topMargin = 0
                    dataBinding.fadingRecyclerView.layoutParams = it
                }
                ((activity as? MainActivity)?.getFragmentAt(2) as? MyFragment)?.getViewPager()
                    ?.setUserInputEnabled(true)
            }
        }
    }

    /**
     * Called from the header layout listeners to recompute the divider margin from current
     * heights.
     */
    override fun adjustDividerMargin(isAddToDesktop: Boolean, divider: View) {
        super.adjustDividerMargin(isAddToDesktop, divider)
        val headerLp = dataBinding.divider.layoutParams as ViewGroup.MarginLayoutParams
        headerLp.topMargin = getTopMarginOffset(isAddToDesktop)
        dataBinding.divider.layoutParams = headerLp
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? = null

    /**
     * Uses the toolbar height while adding to the desktop and the header view's own height
     * otherwise. Both heights are 0 before layout, which gives a 0 margin.
     */
    override fun getTopMarginOffset(isAddToDesktop: Boolean): Int {
        return if (isAddToDesktop) {
            getMyShortcutsToolbar()?.height ?: 0
        } else {
            getHeaderContentView()?.height ?: 0
        }
    }
}
