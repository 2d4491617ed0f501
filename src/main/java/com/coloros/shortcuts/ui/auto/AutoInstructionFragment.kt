/*
 * Shows the list of automatic shortcuts in a view-pager tab, with edit, multi-select, delete,
 * drag-reorder and search-jump support. onStart asks AutoShortcutViewModel to load data, and its
 * LiveData drives the adapter, the empty page and the title. Adapter callbacks such as switch
 * toggles, permission requests and selection changes flow back into the view model. Shared state
 * in titleViewModel (edit mode, checkbox state, delete requests, scroll requests) links this tab
 * to the host screen. A location-settings observer lives from onAttach to onDetach and a sync
 * listener from onViewCreated to onDestroyView. initRecyclerView must run before the observers are
 * set up because they use the lateinit adapter.
 */
package com.coloros.shortcuts.ui.auto

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper

import anim.ViewUtils

import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.coloros.shortcuts.databinding.FragmentAutoInstructionBinding
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.auto.edit.EditAutoShortcutActivity
import com.coloros.shortcuts.ui.base.BaseShortcutAdapter
import com.coloros.shortcuts.ui.base.BaseViewPagerFragment
import com.coloros.shortcuts.ui.base.ItemDragCallback
import com.coloros.shortcuts.ui.manual.SpaceItemDecoration
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.SnackBarUtils
import com.coloros.shortcuts.utils.ThreadUtils
import com.coloros.shortcuts.utils.Util
import com.coloros.shortcuts.widget.FadingEdgeRecyclerView
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.snackbar.COUISnackBar
import com.google.android.material.appbar.COUICollapsableAppBarLayout

import callback.FragmentStateCallback

class AutoInstructionFragment :
        BaseViewPagerFragment<AutoShortcutViewModel, FragmentAutoInstructionBinding>(),
        FragmentStateCallback,
        ShortcutSyncManager.ShortcutSyncListener {

    /**
     * The same tab value 1 is passed to MainActivity.restoreFragment in onViewStateRestored.
     */
    override fun getTabType() = 1

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return mDataBinding.contentLayout
    }

    /**
     * Returns null, so this tab gives the base class no bottom view.
     */
    override fun getBottomView(): View? {
        return null
    }

    override fun getAppBarLayout(): COUICollapsableAppBarLayout {
        return mDataBinding.appBarLayout.appBarLayout
    }

    override fun getRecyclerView(): FadingEdgeRecyclerView {
        return mDataBinding.recyclerView
    }

    /**
     * Reading this before initRecyclerView has run throws, because the field is lateinit.
     */
    override fun getAdapter(): AutoShortcutAdapter {
        return mAutoShortcutAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_auto_instruction
    }

    override fun getViewModelClass(): Class<AutoShortcutViewModel> {
        return AutoShortcutViewModel::class.java
    }

    override fun getTitleText(): String? {
        return context?.getString(R.string.tab_auto_instruction)
    }

    // Watches the location providers setting and notifies the view model when it changes.
    private val mLocationObserver: ContentObserver = object : ContentObserver(null) {
        // The observer is built with a null handler, so onChange is not tied to the main looper.
        // The state refresh is handed to ThreadUtils.execute instead of being done inline.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            ThreadUtils.execute {
                mViewModel.updateLocationState(null)
            }
        }
    }

    /**
     * Created and wired in initRecyclerView; every observer and callback in this class reads it.
     */
    private lateinit var mAutoShortcutAdapter: AutoShortcutAdapter

    private fun observeShortcutData() {
        observeData(mViewModel.newShortcut) {
            // Returns early while the view model reports the shortcut as already handled. Each
            // path through this block ends with setNewShortcutFlag(true).
            if (mViewModel.isNewShortcut) {
                return@observeData
            }
            LogUtils.d(TAG, "shortcut = $it")
            // Picks one of three paths. A specified task with auto-open on asks for confirmation:
            // Continue checks and restores the shortcut, Cancel disables auto-open. Auto-open
            // without such a task checks and restores it directly. With auto-open off, only the
            // flag is set.
            if (Util.containsSpecifiedTask(it) && it.autoOpenState) {
                showAutoOpenDialog(it, DialogInterface.OnClickListener { _, _ ->
                    checkAutoOpenState(it)
                    mViewModel.restoreShortcutAsync(it)
                }, DialogInterface.OnClickListener { _, _ ->
                    deleteAutoShortcut(it)
                })
            } else if (it.autoOpenState && !Util.containsSpecifiedTask(it)) {
                checkAutoOpenState(it)
                mViewModel.restoreShortcutAsync(it)
            }
            mViewModel.setNewShortcutFlag(true)
        }

        observeData(mViewModel.shortcutList) {
            LogUtils.d(TAG, " viewModel data changed")
            // isPendingRefresh is passed along so the adapter can decide how to apply the new
            // list.
            mAutoShortcutAdapter.setShortcuts(it, mViewModel.isPendingRefresh)

            // An empty list makes the recycler INVISIBLE rather than GONE, so it keeps its layout
            // while the empty page shows.
            if (it.isEmpty()) {
                mDataBinding.recyclerView.visibility = View.INVISIBLE
                updateEmptyState(true)
            } else {
                mDataBinding.recyclerView.visibility = View.VISIBLE
                updateEmptyState(false)
            }
            // The suggested name for the next shortcut is rebuilt from the template on every list
            // change.
            titleViewModel.setShortcutName(mViewModel.generateShortcutName(getString(R.string.auto_rename_name_template)))
            // Only the tab currently on display updates the shared select-all state.
            if (mViewModel.isCurDisplayFragment) {
                mViewModel.setSelectAll(it.isNotEmpty())
            }

            // While not resumed, the location prompt and the first-shortcut flag wait for
            // onResume, which repeats this same check.
            if (isResumed) {
                if (mViewModel.isLocationTriggerFound) {
                    mViewModel.setLocationTriggerFound(false)
                    showLocationPrompt()
                }

                mViewModel.clearFirstAutoShortcutFlag()
            }
        }
    }

    /**
     * Shows or hides the no-content page; the title and description texts are set each time it is
     * shown.
     */
    private fun updateEmptyState(show: Boolean) {
        if (show) {
            mDataBinding.noContent.visibility = View.VISIBLE
            mDataBinding.noContent.setPageState(1)
            mDataBinding.noContent.setTitleText(R.string.no_auto_shortcut)
            mDataBinding.noContent.setDescText(R.string.no_auto_shortcut_desc)
        } else {
            mDataBinding.noContent.visibility = View.GONE
        }
    }

    override fun onFragmentShown() {
        super.onFragmentShown()
        // Marks this tab as active for selection when it appears; onFragmentHidden clears the
        // mark.
        mViewModel.setSelectionState(true)
    }

    override fun onFragmentHidden() {
        super.onFragmentHidden()
        mViewModel.setSelectionState(false)
    }

    /**
     * Builds a non-cancelable confirmation whose texts depend on the tasks. A 21001 task at zero
     * progress gives the mute_ring strings, which win over a 21004 task at zero progress
     * (mute_media strings). Otherwise the ring_effect strings are used. Example: tasks 21001 at 0
     * and 21004 at 0 give mute_ring_alert_title.
     */
    private fun showAutoOpenDialog(
        shortcut: Shortcut,
        positiveListen: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) {
        var hasAutoRing = false
        var hasMediaRing = false
        shortcut.tasks.forEach {
            if (it.specId == 21001 && isProgressZero(it, 21001)) {
                hasAutoRing = true
            }
            if (it.specId == 21004 && isProgressZero(it, 21004)) {
                hasMediaRing = true
            }
        }

        var titleRes = R.string.ring_effect_text
        var desRes = R.string.auto_ring_alert_text

        if (hasAutoRing) {
            titleRes = R.string.mute_ring_alert_title
            desRes = R.string.mute_ring_alert_text
        } else if (hasMediaRing) {
            titleRes = R.string.mute_media_alert_title
            desRes = R.string.mute_media_alert_text
        }
        // With no activity, or one that is finishing or destroyed, no dialog appears and neither
        // listener runs.
        activity?.let {
            if (!it.isFinishing && !it.isDestroyed) {
                COUIAlertDialogBuilder(it).setTitle(titleRes)
                    .setMessage(desRes)
                    .setPositiveButton(R.string.continue_text, positiveListen)
                    .setNegativeButton(R.string.cancel, negativeListener)
                    .setCancelable(false)
                    .create()
                    .show()
            }
        }
    }

    // True when the task has the given spec id and its seek bar value is at zero.
    private fun isProgressZero(task: ShortcutTask, specId: Int): Boolean {
        if (task.specId != specId) {
            return false
        }
        val value = task.configSettingValues
        // Any other kind of configSettingValues counts as not zero.
        return value is ConfigSettingValue.SeekBarValue && value.progress == 0
    }

    /**
     * Registers every LiveData observer of this tab. It is reached only through initIfAttached,
     * after the adapter exists.
     */
    private fun initEvents() {
        observeShortcutData()
        observeFlags()
        // A selection change is applied to the adapter and recounted only when this tab is the one
        // on display.
        observeData(mViewModel.selectionChanged) {
            if (mViewModel.isCurDisplayFragment) {
                mAutoShortcutAdapter.setAllSelected(it)
                updateSelectionCount()
            }
        }

        observeData(titleViewModel.autoCheckBoxCurrentState) {
            // A value of 1 marks this fragment as displayed and any other value clears that mark.
            // The current title edit mode is then pushed again, unless it is null.
            val shouldDisplayManualFragment = it == 1
            mViewModel.setCurDisplayFragment(shouldDisplayManualFragment)
            titleViewModel.isEditMode.value?.let {
                mViewModel.updateEditMode(it)
            }
        }

        // Deletes only the shortcuts the adapter reports as selected, and only from the displayed
        // tab.
        observeData(titleViewModel.deleteState) {
            if (mViewModel.isCurDisplayFragment) {
                mViewModel.deleteShortcuts(mAutoShortcutAdapter.getSelectedShortcuts())
            }
        }

        observeScrollEvents()
        // Null values are ignored; a non-null shortcut gets the same location or toast check as an
        // auto-open.
        observeData(mViewModel.switchedShortcut) {
            if (it != null) {
                LogUtils.d(TAG, "initEvents: getStateUpdateData")
                checkAutoOpenState(it)
            }
        }

        observeData(mViewModel.allSelected) {
            onAllSelectedChanged(it)
        }

        observeData(mViewModel.selectedCount) {
            // Count updates arriving outside edit mode are dropped and do not touch the title.
            if (mViewModel.editMode.value == true) {
                updateSelectedCount(it)
            }
        }
    }

    /**
     * Reports totals from the adapter, for example 5 shortcuts with 2 selected becomes
     * updateSelectedCount(5, 2). Does nothing when another tab is on display.
     */
    private fun updateSelectionCount() {
        if (mViewModel.isCurDisplayFragment) {
            val all = mAutoShortcutAdapter.getShortcutCount()
            val selected = mAutoShortcutAdapter.getSelectedCount()
            mViewModel.updateSelectedCount(all, selected)
        }
    }

    /**
     * Without an activity no observers are registered, and nothing retries for this view.
     */
    private fun initIfAttached() {
        if (activity != null) {
            initEvents()
        }
    }

    private fun observeFlags() {
        // Entering edit mode switches the toolbar and views, sets the recycler's fading edge to
        // the dimen length, and puts the adapter into edit mode. Leaving edit mode sets the edge
        // to 0.
        observeData(mViewModel.editMode) {
            updateToolbarEditMode(it)
            updateEditModeViews(it)
            activity?.let { act ->
                val scrollBarSize = act.resources.getDimensionPixelSize(
                        R.dimen.color_navigation_list_fading_edge_length)
                val topFadingEdgeLength = if (it) scrollBarSize else 0
                mDataBinding.recyclerView.setFadingEdgeLength(topFadingEdgeLength)
            }
            mAutoShortcutAdapter.setEditMode(it, false)
        }

        // Mirrors the title's edit mode into this view model for the view's lifetime.
        titleViewModel.isEditMode.observe(viewLifecycleOwner, Observer {
            mViewModel.setIsEditMode(it)
        })

        observeData(mViewModel.selectAll) {
            onSelectAllChanged(it)
        }

        observeData(mViewModel.deleteResult) {
            updateDeleteState(it)
        }
    }

    /**
     * While false, the next updatedShortcut value is swallowed and the flag flips to true.
     * onViewCreated sets it false only when restoring state with an updatedShortcut already
     * present.
     */
    private var mInitialSearchPending = false


    private fun observeScrollEvents() {
        observeData(titleViewModel.scrollBottomState) {
            // A value of 1 requests a scroll to the last item after 200 ms. position > 0 skips
            // lists with one item (position 0) or none (position -1).
            if (it == 1) {
                val position = mAutoShortcutAdapter.itemCount - 1
                if (position > 0) {
                    ThreadUtils.postDelayed({
                        LogUtils.d(TAG, "scroll bottom state : $it")
                        mDataBinding.recyclerView.smoothScrollToPosition(position)
                    }, 200)
                }
            }
        }

        observeData(mViewModel.updatedShortcut) {
            LogUtils.d(TAG, "viewModel search index changed")
            // Skips the value replayed to a restored view, so a search jump is not repeated.
            if (!mInitialSearchPending) {
                mInitialSearchPending = true
                return@observeData
            }

            if (it != null) {
                // The first 200 ms delay lets the list settle before looking up the position, and
                // -1 (not in the adapter) stops here. The second delay gives the smooth scroll
                // time to bind the row. If the row is still not bound, it is only logged and
                // nothing is highlighted.
                ThreadUtils.postDelayed({
                    val position = mAutoShortcutAdapter.findPosition(it)
                    LogUtils.d(TAG, "viewModel search index changed position = $position")
                    if (position == -1) {
                        return@postDelayed
                    }
                    mDataBinding.recyclerView.smoothScrollToPosition(position)
                    ThreadUtils.postDelayed({
                        val viewHolder = mDataBinding.recyclerView.findViewHolderForAdapterPosition(position)
                        if (viewHolder is AutoShortcutAdapter.AutoInstructionItemViewHolder) {
                            viewHolder.toggle()
                            ViewUtils.highlight(viewHolder.itemView, Color.parseColor("#E4E4E4"))
                        } else {
                            LogUtils.d(TAG, " viewModel search index changed viewHolder is null")
                        }
                    }, 200)
                }, 200)
            }
        }
    }

    override fun isSelectAllChecked(): Boolean {
        // No value yet counts as not checked.
        return mViewModel.allSelected.value ?: false
    }

    override fun onShortcutUpdate() {
        LogUtils.d(TAG, "onShortcutUpdate")
        // A sync change triggers a full reload from the view model.
        mViewModel.loadDataAsync()
    }

    override fun onResumeFragment() {
        LogUtils.d(TAG, "onResumeFragment")
        // Select-all is set when at least one item is selected, not only when all are: 1 of 5
        // selected gives true.
        mViewModel.setSelectAll(mAutoShortcutAdapter.getSelectedCount() > 0)
        mViewModel.refreshIfNeeded()
    }

    override fun restoreHeaderState() {
        super.restoreHeaderState()
        // Reapplies the stored select-all state to the restored header; nothing happens if it was
        // never set.
        mViewModel.selectAll.value?.let {
            onSelectAllChanged(it)
        }
    }

    override fun updateTitle(search: Boolean) {
        super.updateTitle(search)
        // In search/selection mode both toolbar titles show the formatted selected count, using 0
        // when no count exists yet. Otherwise both show the tab name.
        if (search) {
            val formatString = resources.getString(R.string.already_select)
            val text = String.format(formatString, mViewModel.selectedCount.value ?: 0)
            mDataBinding.appBarLayout.toolbar.title = text
            mDataBinding.appBarLayout.collapsingToolbarLayout.title = text
        } else {
            mDataBinding.appBarLayout.toolbar.setTitle(R.string.tab_auto_instruction)
            mDataBinding.appBarLayout.collapsingToolbarLayout.title = context?.getString(R.string.tab_auto_instruction)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtils.d(TAG, "onAttach")
        activity?.run {
            // Watches the allowed location providers setting without descendants. onDetach removes
            // the same observer.
            contentResolver?.registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                    false, mLocationObserver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances addSyncListener in onViewCreated, so a destroyed view gets no sync callbacks.
        ShortcutSyncManager.getInstance().removeSyncListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        activity?.run {
            contentResolver?.unregisterContentObserver(mLocationObserver)
        }
        LogUtils.d(TAG, "onDetach")
    }

    override fun onResume() {
        LogUtils.d(TAG, "onResume...")
        super.onResume()
        // Shows a location prompt that was held back while the list observer ran before this
        // fragment resumed.
        if (mViewModel.isLocationTriggerFound) {
            mViewModel.setLocationTriggerFound(false)
            showLocationPrompt()
        }

        // The first-shortcut flag is cleared only once list data has arrived.
        if (mViewModel.shortcutList.value != null) {
            mViewModel.clearFirstAutoShortcutFlag()
        }
    }

    override fun onStart() {
        super.onStart()
        // Data is reloaded every time the fragment starts, not only on first creation.
        mViewModel.loadDataAsync()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d(TAG, "onViewCreated $savedInstanceState")
        // Order matters: initRecyclerView creates the adapter before initIfAttached registers
        // observers that use it.
        ShortcutSyncManager.getInstance().addSyncListener(this)
        initRecyclerView()
        mInitialSearchPending = savedInstanceState == null || mViewModel.updatedShortcut.value == null
        initIfAttached()
        // Ties the empty page view to this fragment's lifecycle.
        mDataBinding.noContent.setLifeCycle(lifecycle)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LogUtils.d(TAG, "onViewStateRestored $savedInstanceState")
        // Runs only when state is being restored. The host must be a MainActivity or the cast
        // throws.
        if (savedInstanceState != null) {
            activity?.let {
                (it as MainActivity).restoreFragment(1, this)
            }
        }
    }

    /**
     * Cancel in the auto-open dialog lands here, and it only calls disableAutoOpen on the view
     * model.
     */
    private fun deleteAutoShortcut(shortcut: Shortcut) {
        mViewModel.disableAutoOpen(shortcut)
    }

    private fun showLocationPrompt() {
        // Posted through ThreadUtils.post because checkAutoOpenState calls this from
        // ThreadUtils.execute. The snackbar lasts 2000 ms and its action opens the system location
        // settings.
        ThreadUtils.post {
            activity?.run {
                if (!isDestroyed && !isFinishing) {
                    val snackBar = COUISnackBar.make(mDataBinding.root,
                            this@AutoInstructionFragment.getString(R.string.had_add_snackbar), 2000)
                    snackBar.setContentText(R.string.location_service_setting_tips)
                    snackBar.setOnAction(R.string.breeno_disable_open) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        this@AutoInstructionFragment.startActivity(intent)
                    }
                    snackBar.show()
                }
            }
        }
    }

    private fun openShortcut(shortcut: Shortcut) {
        // Only shows a toast naming the shortcut; it runs nothing itself and skips finishing or
        // destroyed activities.
        ThreadUtils.post {
            activity?.run {
                if (!isDestroyed && !isFinishing) {
                    val toastText = String.format(ResourceUtils.resStr(R.string.auto_open_toast), shortcut.realName)
                    Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun checkAutoOpenState(shortcut: Shortcut) {
        // Runs on ThreadUtils.execute. A shortcut with a location trigger while location is off
        // gets the settings prompt instead of the opened toast.
        ThreadUtils.execute {
            if (shortcut.hasLocationServiceTrigger() && !Util.isLocationServiceEnabled(BaseApplication.getContext())) {
                showLocationPrompt()
            } else {
                openShortcut(shortcut)
            }
        }
    }

    private fun initRecyclerView() {
        initAppBar()
        mDataBinding.appBarLayout.appBarLayout.setBackgroundColor(
                ResourceUtils.getAttrColor(mContext, R.attr.couiColorBackgroundWithCard,
                    0))
        // The adapter gets the view model before any listener or list data is attached.
        mAutoShortcutAdapter = AutoShortcutAdapter()
        mAutoShortcutAdapter.setViewModel(mViewModel)
        initListView()

        // Spaces items with a 16 passed to SpaceItemDecoration.
        mDataBinding.recyclerView.addItemDecoration(SpaceItemDecoration(16))

        // When a shortcut still needs setup, a snackbar offers to open EditAutoShortcutActivity
        // with its index, source "from_switch" and name.
        mAutoShortcutAdapter.setNeedConfigListener { index, shortcutName ->
            context?.let { ctx ->
                SnackBarUtils.show(mDataBinding.root, 2) {
                    EditAutoShortcutActivity.start(ctx, index, "from_switch", shortcutName, true)
                }
            }
        }
        // Switch changes with a null shortcut are ignored; others are saved asynchronously.
        mAutoShortcutAdapter.setStatusChangeListener { isOpen, shortcut ->
            if (shortcut != null) {
                mViewModel.setAutoOpenStateAsync(shortcut, isOpen)
            }
        }
        mAutoShortcutAdapter.setDialogListener { shortcut, positiveListen, negativeListener ->
            showAutoOpenDialog(shortcut, positiveListen, negativeListener)
        }
        // Forwards both permission lists, the result listener and addTask to the base request with
        // request code 4001.
        mAutoShortcutAdapter.setPermissionListener { shortcutPermissions, sceneServicePermissions, listener, addTask ->
            requestShortcutPermissions(shortcutPermissions, sceneServicePermissions, listener, 4001, addTask)
        }
        // Drag handling via ItemTouchHelper lets items be reordered through the adapter.
        val callback = ItemDragCallback(mAutoShortcutAdapter)
        ItemTouchHelper(callback).attachToRecyclerView(mDataBinding.recyclerView)
        mAutoShortcutAdapter.onSelectChangeListener = {
            updateSelectionCount()
        }
        mAutoShortcutAdapter.setShortcutClickListener(object : BaseShortcutAdapter.ShortcutClickListener {
            override fun onEditRequested(shortcut: Shortcut) {
                // An edit request switches on edit mode, refreshes the selection count and logs an
                // analytics event with from_click set to "2".
                changeEditMode(true)
                updateSelectionCount()

                val maps: HashMap<String, String> = HashMap()
                maps["from_click"] = "2"
                AnalyticsUtils.onEvent("event_enter_edit_autoshortcut", maps)
            }

            override fun onItemSelected(shortcut: Shortcut) {}
        })
        mDataBinding.recyclerView.run {
            adapter = mAutoShortcutAdapter
            // Starts with no fading edge; the edit-mode observer sets the real length later.
            setFadingEdgeLength(0)
        }
    }

    fun requestShortcutUpdate(shortcut: Shortcut?) {
        // A null shortcut is ignored.
        if (shortcut == null) return

        mViewModel.updateShortcut(shortcut)
    }

    companion object {
        private const val TAG = "AutoInstructionFragment"

        fun newInstance(): AutoInstructionFragment {
            return AutoInstructionFragment().apply {
                // Attaches an empty arguments bundle.
                arguments = Bundle()
            }
        }
    }
}
