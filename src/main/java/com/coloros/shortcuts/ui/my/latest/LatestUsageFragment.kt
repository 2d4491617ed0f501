/*
 * Fills a grid from LatestUsageViewModel.cardData and keeps each card's run state and progress
 * current through listeners added to ShortcutStateManager and ShortcutManager in onViewCreated and
 * removed in onDestroyView. A tap goes through runShortcut, which waits for the view model's check
 * before running or editing, while a long press only turns edit mode on. Selection changes flow
 * from the adapter into the view model's selected count. A confirm-delete event from the main view
 * model deletes the checked records only while this tab is the shown one. Data is reloaded on
 * resume, on refresh and whenever edit mode ends.
 */
package com.coloros.shortcuts.ui.my.latest

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FadingListBinding
import app.pager.ShortcutListAdapter
import app.pager.BaseViewPagerFragment
import app.pager.Refreshable
import app.shortcut.ui.PagedSource
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.coloros.shortcuts.framework.management.ShortcutStateManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.my.manual.SpaceItemDecoration
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutActivity
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch

/**
 * Tab 0 of My: the shortcuts run lately, newest first, from the shortcut records. A card runs its
 * shortcut again or opens its editor (both handled by [LatestUsageAdapter]); in edit mode the
 * checked records are deleted.
 */
class LatestUsageFragment : BaseViewPagerFragment<LatestUsageViewModel, FadingListBinding>(),
    Refreshable, PagedSource {

    companion object {
        private const val TAG = "LatestUsageFragment"

        fun newInstance(): LatestUsageFragment {
            return LatestUsageFragment().apply { arguments = Bundle() }
        }
    }

    /**
     * Built once with the fragment, so the same adapter and its selection serve every view the
     * fragment creates.
     */
    private val adapter = LatestUsageAdapter(0, TAG)

    override fun getLayoutId(): Int = LayoutResources.fragment_one_instruction

    override fun getViewModelClass(): Class<LatestUsageViewModel> = LatestUsageViewModel::class.java

    override fun getToolbarTitle(): String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.logDebug(TAG, "onViewCreated")
        // Pager key 3, the one BaseViewPagerFragment looks this page up by.
        (activity as? MainActivity)?.setAdapterFragment(3, this)
        // getSpanCount is inherited; this page gives 2 as its base span count below.
        dataBinding.fadingRecyclerView.layoutManager = GridLayoutManager(baseContext, getSpanCount())
        dataBinding.fadingRecyclerView.addItemDecoration(SpaceItemDecoration(16))
        dataBinding.fadingRecyclerView.adapter = adapter
        // the list starts below the My tab's toolbar and tabs, as on the other My pages
        initContentViews()
        // A long press only flips the view model into edit mode; the adapter follows through the
        // editModeLiveData observer.
        adapter.listener = object : ShortcutListAdapter.Listener {
            override fun onItemClick(shortcut: Shortcut) {
                runShortcut(shortcut)
            }

            override fun onItemLongClick(shortcut: Shortcut) {
                viewModel.onEditModeChange(true)
            }
        }
        // Every selection change republishes the selected and total counts, which getSelectedCount
        // later reads back from the view model.
        adapter.selectionChangedListener = { refreshSelection() }
        dataBinding.pageStateView.setLifeCycle(lifecycle)
        observeViewModel()
        // Each registration here is paired with a removal in onDestroyView, so there is one of
        // each per created view.
        ShortcutStateManager.getInstance().addStateListener(stateListener)
        ShortcutManager.getInstance(baseContext).addExecuteListener(executeListener)
    }

    /**
     * The adapter update touches views, so it is posted to the main thread.
     */
    private val stateListener = ShortcutStateManager.ShortcutStateListener { isRunning, shortcutId ->
        ThreadUtils.runOnMainThread { adapter.updateRunState(isRunning, shortcutId) }
    }

    private val executeListener = object : ShortcutManager.ExecuteListener {
        // A run start changes nothing here; cards react only to progress values.
        override fun onStarted(shortcutId: Int) {
        }

        override fun onProgress(shortcutId: Int, progress: Int) {
            adapter.updateProgress(shortcutId, progress)
        }

        // Progress goes back to 0 when a run ends so the card drops its progress display.
        override fun onFinished(shortcutId: Int) {
            adapter.updateProgress(shortcutId, 0)
        }
    }

    /**
     * The run button of a one-key record: runs the shortcut again when it is ready; an unfinished
     * one opens its editor instead. Nothing starts while another shortcut runs.
     */
    private fun runShortcut(shortcut: Shortcut) {
        // The check result arrives through LiveData, so the decision runs in the observer, which
        // returns early if the fragment has no activity by then.
        viewModel.checkShortcut(shortcut).observe(viewLifecycleOwner) { shortcutState ->
            val activity = activity ?: return@observe
            val stateManager = ShortcutStateManager.getInstance()
            val runState = stateManager.getState()
            // State 4 for this same shortcut falls through to the shortcutState check, while state
            // 4 for another id, or any state other than 1 and 4, shows the busy toast. Example:
            // runState 1 with shortcutState 2 runs it; runState 1 with shortcutState 0 opens the
            // editor; runState 4 with current id 7 and this id 9 only shows the toast.
            if (runState == 4 && stateManager.getCurrentShortcutId() != shortcut.id) {
                ToastUtils.showToastResource(R.string.shortcut_runing_2)
            } else if (runState != 1 && runState != 4) {
                ToastUtils.showToastResource(R.string.shortcut_runing_2)
            } else if (shortcutState == 2) {
                ShortcutManager.getInstance(activity).executeOneKeyShortcut(shortcut.id, activity, activity.packageName)
            } else {
                // The source tag is null when there is no main view model.
                EditManualShortcutActivity.start(activity, shortcut.id, getMainViewModel()?.getSourceTag())
            }
        }
    }

    private fun observeViewModel() {
        viewModel.cardData.observe(viewLifecycleOwner) {
            // A new list also resets the empty flag, which the next observer turns into swapping
            // the state view and the list.
            adapter.setData(it)
            viewModel.setShowEmptyState(it.isEmpty())
        }
        viewModel.showEmptyState.observe(viewLifecycleOwner) { empty ->
            dataBinding.pageStateView.visibility = if (empty) View.VISIBLE else View.GONE
            dataBinding.fadingRecyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        }
        viewModel.editModeLiveData.observe(viewLifecycleOwner) { editMode ->
            adapter.setEditMode(editMode, false)
            // Leaving edit mode shows the records again, as loading skips them while editing.
            if (!editMode) viewModel.refreshData()
        }
        // Page index 0 marks this tab as the shown one; onConfirmDelete acts only while that
        // holds.
        getMainViewModel()?.getSortModeLiveData()?.observe(viewLifecycleOwner) { pageIndex ->
            viewModel.isCurDisplayFragment = pageIndex == 0
        }
        getMainViewModel()?.confirmDeleteEvent?.observe(viewLifecycleOwner) {
            lifecycleScope.launch { onConfirmDelete() }
        }
    }

    private fun onConfirmDelete() {
        if (!viewModel.isCurDisplayFragment) return
        // With nothing selected, edit mode stays on; otherwise the ids go over as a mutable copy
        // and edit mode ends, which through the editModeLiveData observer also reloads the
        // records.
        val ids = adapter.getSelectedIds()
        if (ids.isNotEmpty()) {
            viewModel.deleteCards(ids.toMutableList())
            viewModel.onEditModeChange(false)
        }
    }

    private fun refreshSelection() {
        viewModel.updateSelectedCount(adapter.getSelectedCount(), adapter.getWrapperCount())
    }

    override fun refresh() {
        viewModel.refreshData()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshData()
    }

    override fun onDestroyView() {
        ShortcutStateManager.getInstance().removeStateListener(stateListener)
        // removeListener is the counterpart of addExecuteListener in onViewCreated.
        ShortcutManager.getInstance(baseContext).removeListener(executeListener)
        super.onDestroyView()
    }

    /**
     * Changes every check in the adapter, then republishes the counts so getSelectedCount reflects
     * them.
     */
    fun selectAll() {
        adapter.setAllSelected(true)
        refreshSelection()
    }

    fun selectNone() {
        adapter.setAllSelected(false)
        refreshSelection()
    }

    /**
     * Reads 0 until refreshSelection has published a count.
     */
    override fun getSelectedCount(): Int = viewModel.selectedCountLiveData.value ?: 0

    override fun getTotalCount(): Int = adapter.getWrapperCount()

    // Records are not put on the home screen from this tab.
    override suspend fun getSelectAddToDesktopCondition(): Int = 0

    override fun getRecyclerView(): RecyclerView = dataBinding.fadingRecyclerView

    override fun getAppBarLayout(): AppBarLayout? = null

    override fun getBaseSpanCount(): Int = 2

    override fun getCoordinatorLayout(): CoordinatorLayout? = null

    /**
     * The divider serves as this page's header view.
     */
    override fun getHeaderContentView(): View = dataBinding.divider

    override fun getStateExceptionView(): PageStateExceptionView = dataBinding.pageStateView

    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> = adapter
}
