/*
 * Shows the manual-shortcut tab of a view pager: a list of shortcuts that can be run, dragged into
 * a new order, or multi-selected and deleted in edit mode. Shortcut data flows from
 * mViewModel.shortcutsLiveData into manualAdapter and the empty view. Edit mode flows from
 * mainViewModel.editModeLiveData through mViewModel to enableLiveData, which drives the adapter,
 * the bottom menu and the fading edge. A run tap first requests missing permissions;
 * ShortcutPermissionCallback then calls runShortcut, which checks ShortcutRunManager's state
 * before running or opening the editor. Run-state and progress listeners update the tip state and
 * the per-item progress in the adapter.
 */
package com.coloros.shortcuts.ui.manual

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import com.coloros.shortcuts.R
import com.coloros.shortcuts.databinding.FragmentOneInstructionBinding
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.base.BaseShortcutAdapter
import com.coloros.shortcuts.ui.base.BaseViewPagerFragment
import com.coloros.shortcuts.ui.base.ItemDragCallback
import com.coloros.shortcuts.ui.manual.edit.EditManualShortcutActivity
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.SnackBarUtils
import com.coloros.shortcuts.utils.ThreadUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.widget.FadingEdgeRecyclerView
import com.google.android.material.appbar.COUICollapsableAppBarLayout
import page.FragmentStateCallback
import runner.ShortcutExecutor
import runner.ShortcutRunManager
import click.ClickGuard

class ManualShortcutFragment : BaseViewPagerFragment<ManualShortcutViewModel, FragmentOneInstructionBinding>(),
    FragmentStateCallback, ShortcutSyncManager.ShortcutSyncListener {
    /**
     * Used only by runShortcut, so a repeated tap returns before another prepareShortcut observer
     * is attached.
     */
    private val clickGuard = ClickGuard(TAG)
    /**
     * Assigned in initRecyclerView during onViewCreated; the adapter getter, observers and
     * listeners all read it, so touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var manualAdapter: ManualShortcutAdapter

    override val pageType: Int
        get() = 2
    override val viewModelClass: Class<ManualShortcutViewModel>
        get() = ManualShortcutViewModel::class.java
    override val layoutId: Int
        get() = R.layout.fragment_one_instruction
    override val coordinatorLayout: CoordinatorLayout
        get() = mDataBinding.contentLayout
    override val topView: View?
        get() = null
    override val title: String?
        get() = context?.getString(R.string.tab_one_instruction)
    override val appBarLayout: COUICollapsableAppBarLayout
        get() = mDataBinding.appBarLayout.appBarLayout
    override val recyclerView: FadingEdgeRecyclerView
        get() = mDataBinding.recyclerView
    override val adapter: ManualShortcutAdapter
        get() = manualAdapter
    override val extraPadding: Int
        get() {
            // Starts from the base padding and adds the _dp_12 dimension's pixel size only while
            // the Dingtalk tips are shown.
            var result = super.extraPadding
            if (mViewModel.isDingtalkTipsShown) {
                result += mContext.resources.getDimensionPixelSize(R.dimen._dp_12)
            }
            return result
        }
    override val isSelectAllChecked: Boolean
        get() = mViewModel.selectAllLiveData.value ?: false

    companion object {
        private const val TAG = "ManualShortcutFragment"
        private const val PERMISSION_REQUEST_CODE = 3001

        fun newInstance() = ManualShortcutFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onFragmentShown() {
        super.onFragmentShown()
        mViewModel.setCheckedAll(true)
    }

    override fun onFragmentHidden() {
        super.onFragmentHidden()
        mViewModel.setCheckedAll(false)
    }

    override fun onShortcutUpdate() {
        LogUtils.d(TAG, "onShortcutUpdate: ")
        // Sync callback; passing null asks the view model to refresh triggers and tasks without a
        // specific target.
        mViewModel.updateTriggerAndTask(null)
    }

    override fun onResumeFragment() {
        LogUtils.d(TAG, "onResumeFragment")
        val manager = ShortcutRunManager.getInstance()
        val state = manager.getState()
        // The tip is turned on only when the run manager reports state 1 and the adapter has at
        // least one selected item; any other state clears it.
        if (state != 1) {
            mViewModel.setTipState(false)
        } else {
            mViewModel.setTipState(manualAdapter.selectedCount > 0)
        }
        mViewModel.refreshIfNeeded()
    }

    override fun restoreState() {
        super.restoreState()
        // A null value means edit state was never set, so nothing is replayed onto the restored
        // UI.
        val isEditMode = mViewModel.editStateLiveData.value

        if (isEditMode != null) {
            onEditStateChanged(isEditMode)
        }
    }

    /**
     * 多选模式下标题显示已选数量
     */
    override fun onSelectModeChanged(isSelectMode: Boolean) {
        super.onSelectModeChanged(isSelectMode)
        if (isSelectMode) {
            val count = mViewModel.selectedCountLiveData.value ?: 0
            val template = resources.getString(R.string.already_select)
            // The count fills the template's placeholder, and both toolbar and collapsing title
            // get it so the collapsed and expanded bars match.
            val selectedString = String.format(template, count)
            mDataBinding.appBarLayout.toolbar.setTitle(selectedString)
            mDataBinding.appBarLayout.collapsingToolbarLayout.setTitle(selectedString)
        } else {
            mDataBinding.appBarLayout.collapsingToolbarLayout.setTitle(context?.getString(R.string.tab_one_instruction))
            mDataBinding.appBarLayout.toolbar.setTitle(R.string.tab_one_instruction)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtils.d(TAG, "onAttach")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with resume() in onResume on the shared ShortcutRunManager singleton.
        ShortcutRunManager.getInstance().release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registrations made in onViewCreated and observeViewModel; the progress
        // listener is removed only if a context is still attached.
        ShortcutSyncManager.getInstance().removeListener(this)
        context?.let {
            ShortcutExecutor.getInstance(it).removeProgressListener()
        }
    }

    override fun onDetach() {
        super.onDetach()
        LogUtils.d(TAG, "onDetach")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d(TAG, "onResume ... ")
        ShortcutRunManager.getInstance().resume()
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start; onViewCreated also reloads after a state restore.
        mViewModel.reloadData()
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d(TAG, "onStop ... ")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered per view and removed in onDestroyView, so onShortcutUpdate only reaches a
        // live view.
        ShortcutSyncManager.getInstance().addListener(this)
        LogUtils.d(TAG, "onViewCreated $savedInstanceState")
        if (savedInstanceState != null) {
            LogUtils.d(TAG, "savedInstanceState != null refreshData")
            mViewModel.reloadData()
        }
        initRecyclerView()
        mDataBinding.pageStateView.setLifeCycle(lifecycle)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LogUtils.d(TAG, "onViewStateRestored $savedInstanceState")
        if (savedInstanceState != null) {
            // After a restore the fragment re-registers with the host as page 0; the cast requires
            // the host to be MainActivity.
            if (activity != null) {
                (activity as MainActivity).attachPageFragment(0, this)
            }
        }
    }

    private fun initRecyclerView() {
        initToolbar()
        val content = mDataBinding.appBarLayout.appBarLayout
        val contentColor = ResourceUtils.getAttrColor(mContext, R.attr.couiColorBackgroundWithCard, 0)
        content.setBackgroundColor(contentColor)
        // Must exist before observeViewModel runs, because its observers and the run listeners
        // call into the adapter.
        manualAdapter = ManualShortcutAdapter()
        initListView()
        mDataBinding.recyclerView.addItemDecoration(SpaceItemDecoration(16))
        mDataBinding.recyclerView.adapter = this.manualAdapter
        // 设置垂直滚动边缘样式
        mDataBinding.recyclerView.setFadingEdgeLength(0)
        val callback = ItemDragCallback(manualAdapter)
        // Drag handling is delegated to ItemDragCallback, which works on the same adapter.
        ItemTouchHelper(callback).attachToRecyclerView(mDataBinding.recyclerView)
        manualAdapter.setClickListener(object : BaseShortcutAdapter.ShortcutClickListener {
            override fun onRunClick(shortcut: Shortcut) {
                // A run tap does not run directly; missing permissions are requested first, and
                // ShortcutPermissionCallback calls runShortcut afterwards.
                requestPermissions(shortcut.getShortcutNoGrantedPermission(),
                        null, ShortcutPermissionCallback(this@ManualShortcutFragment, shortcut), PERMISSION_REQUEST_CODE, shortcut.privacyDialogType)
            }

            override fun onEditClick(shortcut: Shortcut) {
                // Edit mode is entered before the count is pushed, because updateSelectionCount
                // does nothing outside edit mode.
                switchEditMode(true)
                updateSelectionCount()
                AnalyticsUtils.reportUsageDataWithParams("event_enter_edit_onekey", hashMapOf("from_click" to "2"))
            }
        })
        manualAdapter.onSelectionChanged = {
            updateSelectionCount()
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        // Observers that use mainViewModel are attached only when an activity is present; the
        // remaining observers and listeners below are attached either way.
        if (activity != null) {
            observeShortcutData()
        }
        observeLiveData(mViewModel.editStateLiveData) { edit ->
            onEditStateChanged(edit)
        }
        observeLiveData(mViewModel.loadingLiveData) { hasLoadingShortcuts ->
            onLoadingChanged(hasLoadingShortcuts)
        }
        observeLiveData(mViewModel.selectAllLiveData) { isCheckedAll ->
            onSelectAllChanged(isCheckedAll)
        }
        observeLiveData(mViewModel.selectedCountLiveData) { selectedCount ->
            if (mViewModel.enableLiveData.value == true) {
                onSelectedCountChanged(selectedCount)
            }
        }
        ShortcutRunManager.getInstance().addStateListener(shortcutStateListener)
        context?.let {
            ShortcutExecutor.getInstance(it).addProgressListener(progressListener)
        }
    }

    private fun observeShortcutData() {
        observeMainData()
        observeLiveData(mainViewModel.editActionLiveData) {
            // Only an edit action of exactly 0 sets the edit flag; null or any other value clears
            // it.
            mViewModel.setEditModeFlag(it != null && it == 0)
        }
        observeLiveData(mViewModel.checkedStateLiveData) { isChecked ->
            if (mViewModel.isEditMode) {
                // Check-all toggles are ignored outside edit mode, then the new selection count is
                // reported.
                manualAdapter.setAllChecked(isChecked)
                updateSelectionCount()
            }
        }
        observeLiveData(mainViewModel.deleteEventLiveData) {
            if (mViewModel.isEditMode) {
                // The flag is raised before deleting so the next enableLiveData emission hands it
                // to adapter.updateEditMode; that observer then resets it.
                mViewModel.setDeleteEnabled(true)
                mViewModel.deleteShortcuts(manualAdapter.selectedShortcuts)
            }
        }
        observeLiveData(mainViewModel.scrollStateLiveData) {
            if (it == 0) {
                // Scrolls to the last item, e.g. position 6 for 7 items; with one item or none,
                // scrollTo is 0 or less and nothing happens. The 100 ms delay lets the list settle
                // first.
                val scrollTo = manualAdapter.itemCount - 1
                if (scrollTo > 0) {
                    ThreadUtils.runOnMainThreadDelayed({
                        LogUtils.d(TAG, "scroll bottom state : $it")
                        mDataBinding.recyclerView.smoothScrollToPosition(scrollTo)
                    }, 100L)
                }
            }
        }
        observeLiveData(mViewModel.triggerUpdateLiveData) { updateEnable ->
            LogUtils.d(TAG, "initEvents getClickEnable: $updateEnable")
            // Clicks on list items are enabled or disabled as the view model reports.
            manualAdapter.isClickEnabled = updateEnable
        }
        observeLiveData(mViewModel.shortcutsLiveData) { shortcuts ->
            LogUtils.d(TAG, " viewModel data changed")
            val isDingtalkTipsShown = mViewModel.isDingtalkTipsShown
            manualAdapter.submitShortcuts(shortcuts, isDingtalkTipsShown)
            if (shortcuts.isEmpty()) {
                // INVISIBLE keeps the list's layout space while the empty page state is shown over
                // it.
                mDataBinding.recyclerView.visibility = View.INVISIBLE
                updateEmptyView(true)
            } else {
                mDataBinding.recyclerView.visibility = View.VISIBLE
                mDataBinding.pageStateView.visibility = View.GONE
                updateEmptyView(false)
            }
            val template = getString(R.string.onekey_rename_name_template)
            // The main view model's default name is regenerated from the localized template each
            // time the list changes.
            mainViewModel.updateDefaultName(mViewModel.generateName(template))
            val manager = ShortcutRunManager.getInstance()
            // The manager is refreshed before its state is read for the tip decision.
            manager.refresh()
            // Any state other than 1 clears the tip; in state 1 the tip changes only in edit mode,
            // turning on when the list is non-empty.
            if (manager.getState() != 1) {
                mViewModel.setTipState(false)
            } else if (mViewModel.isEditMode) {
                mViewModel.setTipState(shortcuts.isNotEmpty())
            }
        }
    }

    private fun observeMainData() {
        observeLiveData(mainViewModel.editModeLiveData) { isEditMode ->
            mViewModel.setEditMode(isEditMode)
        }
        observeLiveData(mViewModel.enableLiveData) { isEnable ->
            updateEditState(isEnable)
            updateBottomMenu(isEnable)
            activity?.let {
                val fadeEdgeSize = it.resources.getDimensionPixelSize(R.dimen.color_navigation_list_fading_edge_length)
                // The fading edge appears only while editing is enabled; otherwise its length is
                // 0.
                mDataBinding.recyclerView.setFadingEdgeLength(if (isEnable) fadeEdgeSize else 0)
            }
            manualAdapter.updateEditMode(isEnable, mViewModel.isDeleteEnabled)
            // Resetting right after use makes a raised delete flag apply to a single edit-mode
            // transition.
            mViewModel.setDeleteEnabled(false)
        }
    }

    private fun updateEmptyView(showEmpty: Boolean) {
        if (showEmpty) {
            mDataBinding.pageStateView.visibility = View.VISIBLE
            // The page-state view is switched to state 1 and given the no-shortcut title and
            // description.
            mDataBinding.pageStateView.pageState = 1
            mDataBinding.pageStateView.setEmptyTitle(R.string.no_one_shortcut, null)
            mDataBinding.pageStateView.setEmptyDesc(R.string.no_one_shortcut_desc, null)
        } else {
            mDataBinding.pageStateView.visibility = View.GONE
        }
    }

    private fun updateSelectionCount() {
        // Outside edit mode no count is reported; in edit mode both totals go to the view model,
        // e.g. total 7 with 2 selected.
        if (mViewModel.isEditMode) {
            val total = manualAdapter.totalCount
            val count = manualAdapter.selectedCount
            mViewModel.updateSelection(total, count)
        }
    }

    private val progressListener = object : ShortcutExecutor.ProgressListener {
        override fun onProgressStart(taskId: Int) {
            // Start turns the tip on and resets the task's progress to 0; end clears the tip but
            // leaves the adapter's progress value untouched.
            mViewModel.setTipState(true)
            manualAdapter.updateLoadProgress(taskId, 0)
        }

        override fun onProgressUpdate(taskId: Int, progress: Int) {
            LogUtils.d(TAG, "onProgressUpdate: $progress")
            manualAdapter.updateLoadProgress(taskId, progress)
        }

        override fun onProgressEnd(taskId: Int) {
            mViewModel.setTipState(false)
        }
    }

    private val shortcutStateListener = ShortcutRunManager.StateListener { isRunning, taskId ->
        // 状态变化统一在主线程处理
        ThreadUtils.runOnMainThread {
            val activity = activity
            LogUtils.d(TAG, "shortcut state is:$isRunning activity = $activity")
            // Updates are dropped once the activity is gone, destroyed or finishing, so the view
            // model and adapter are not touched during teardown.
            if (activity == null || activity.isDestroyed || activity.isFinishing) {
                return@runOnMainThread
            }
            // The tip is shown exactly when no shortcut is running.
            mViewModel.setTipState(!isRunning)
            manualAdapter.updateRunState(isRunning, taskId)
        }
    }

    /**
     * Internal so ShortcutPermissionCallback can call it after the permission request.
     */
    internal fun runShortcut(shortcut: Shortcut) {
        if (clickGuard.isFastClick()) {
            return
        }
        // Each call attaches a new observer scoped to viewLifecycleOwner, which is why fast clicks
        // are filtered out first.
        mViewModel.prepareShortcut(shortcut).observe(viewLifecycleOwner, Observer { check ->
            val manager = ShortcutRunManager.getInstance()
            val state = manager.getState()

            // 如果有其他Shortcut执行
            if (state == 4 && manager.getRunningShortcutId() != shortcut.id) {
                ToastUtils.show(R.string.shortcut_runing)
                return@Observer
            }

            // Example: state 4 with this same shortcut's id running gets past the check above and
            // is handled here by check value; state 1 is handled the same way; any other state
            // shows the toast.
            if (state == 1 || state == 4) {
                when (check) {
                    2 -> {
                        // Each branch re-reads activity and stops if the fragment has been
                        // detached while preparation was pending.
                        val context = activity ?: return@Observer
                        val executor = ShortcutExecutor.getInstance(context)
                        executor.run(shortcut.id, context)
                    }
                    0 -> {
                        val context = activity ?: return@Observer
                        val viewModel = ViewModelProvider(context).get(MainViewModel::class.java)
                        EditManualShortcutActivity.start(context, shortcut.id, viewModel.entrySource)
                    }
                    else -> {
                        if (activity == null) {
                            return@Observer
                        }
                        // Snackbar type 1 whose action opens the editor for this shortcut,
                        // resolving the activity again when tapped.
                        SnackBarUtils.show(mDataBinding.root, 1,
                            View.OnClickListener {
                                val context = activity ?: return@OnClickListener
                                val viewModel = ViewModelProvider(context).get(MainViewModel::class.java)
                                EditManualShortcutActivity.start(context, shortcut.id, viewModel.entrySource)
                            })
                    }
                }
            } else {
                ToastUtils.show(R.string.shortcut_runing)
            }
        })
        // Reported once the observer is attached, before the prepared result arrives, so it is
        // also sent when that result later stops the run.
        AnalyticsUtils.reportUsageData("event_open_pv_shortcuts")
    }
}
