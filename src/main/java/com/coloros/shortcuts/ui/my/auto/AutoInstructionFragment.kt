/*
 * Shows the list of automatic shortcuts on one tab of the main pager and keeps it in step with
 * AutoShortcutViewModel, MainActivity's shared view model, the shortcut repository, the sync
 * manager and the system location setting. View-model LiveData drives the adapter, the empty page,
 * edit mode, the select-all state and toolbar changes. Adapter callbacks go back into the view
 * model, or open dialogs, permission requests and snackbars. Auto-open results lead to a toast or
 * to a location-settings snackbar. Listeners are paired by lifecycle: the repository listener and
 * content observer follow attach and detach, while the sync callback and app-bar listener follow
 * the view.
 */
package com.coloros.shortcuts.ui.my.auto

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.ItemTouchHelper
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.databinding.FragmentAutoInstructionBinding
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.base.BaseShortcutAdapter
import com.coloros.shortcuts.ui.base.BaseViewPagerFragment
import com.coloros.shortcuts.ui.base.ItemDragCallback
import com.coloros.shortcuts.ui.my.BaseEditAdapter
import com.coloros.shortcuts.ui.my.MyFragment
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.coloros.shortcuts.ui.my.manual.SpaceItemDecoration
import com.coloros.shortcuts.utils.SystemUtils
import com.coloros.shortcuts.widget.FadingEdgeRecyclerView
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.google.android.material.appbar.AppBarLayout

import app.pager.Refreshable as FragmentResumeListener
import app.shortcut.ui.PagedSource
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import app.ui.SnackBarUtils as SnackbarUtils
import com.coloros.shortcuts.base.helper.QuickClickFilter as TagLogger
import app.content.ProviderUtils
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ThreadUtils

/**
 * 联动-显示联动
 */
class AutoInstructionFragment : BaseViewPagerFragment<AutoShortcutViewModel, FragmentAutoInstructionBinding>(),
        FragmentResumeListener, PagedSource, ShortcutSyncManager.SyncListener {

    companion object Factory {
        fun create(): AutoInstructionFragment {
            // Arguments are set to an empty Bundle so the fragment always has a non-null arguments
            // object.
            return AutoInstructionFragment().apply { arguments = Bundle() }
        }
    }

    /**
     * A false value makes onSearchIndexChanged drop the next search emission and then flip to
     * true. onViewCreated sets it to false only when state is restored and a search value is
     * already held, so a replayed stale value is not scrolled to again.
     */
    private var skipSearchChange = false

    private val shortcutAdapter by lazy { AutoShortcutAdapter() }

    private val settingsObserver by lazy { LocationSettingsObserver(this) }

    /**
     * The listener is lazy so onAttach and onDetach add and remove the same instance. Only change
     * type 2 reloads the view model; every other type is ignored.
     */
    private val settingsListener by lazy {
        object : ShortcutRepo.ShortcutChangeListener {
            override fun onShortcutChanged(type: Int) {
                if (type == 2) {
                    viewModel.refresh()
                }
            }
        }
    }

    /**
     * Despite its name, this is a click filter. Its isFastClick check lets the permission listener
     * drop repeated taps.
     */
    private val logger = TagLogger("AutoInstructionFragment")

    /**
     * The divider margin is recomputed on every layout pass of the main app bar, so it follows
     * that bar's height. A null or unset add-to-desktop flag counts as false. The listener is
     * added in initViews3 and also in onViewStateRestored, and removed in onDestroyView.
     */
    private val appBarLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        val isEnabled = getMainViewModel()?.getAddToDesktopFlag()?.value.let { isEnabled -> isEnabled == true }
        adjustDividerMargin(isEnabled, getBehaviorView())
    }

    /**
     * 延迟提示增加成功打开
     */
    private fun showAutoOpenToastDelayed(shortcut: Shortcut) {
        // The toast is posted to the UI thread and skipped if the host activity is gone or
        // finishing. The shortcut's realName fills the format argument of auto_open_toast.
        ThreadUtils.runOnUiThread {
            if(activity == null || activity!!.isDestroyed || activity!!.isFinishing){
                return@runOnUiThread
            }
            val autoOpenTip = String.format(ResourceUtils.getString(R.string.auto_open_toast), shortcut.realName)
            Toast.makeText(context, autoOpenTip, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The dialog text is chosen from the shortcut's tasks. A spec 21001 task whose seek bar is at
     * 0 picks the mute-ring strings, and this wins over a spec 21004 task at 0, which picks the
     * mute-media strings. Example: a shortcut with both tasks at progress 0 shows
     * mute_ring_alert_title. Otherwise the generic ring text is used.
     */
    private fun showRingAlertDialog(shortcut: Shortcut, listener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?) {
        var hasSoundEffectShortcut = false
        var hasMediaShortcut = false
        shortcut.tasks.forEach { task ->
            if (task.specId == 21001 && isSeekBarProgressZero(
                            task,
                            21001
                    )
            ) {
                hasSoundEffectShortcut = true
            }
            if (task.specId == 21004 && isSeekBarProgressZero(
                            task,
                            21004
                    )
            ) {
                hasMediaShortcut = true
            }
        }
        var title = R.string.ring_effect_text
        var message = R.string.auto_ring_alert_text
        if (hasSoundEffectShortcut) {
            title = R.string.mute_ring_alert_title
            message = R.string.mute_ring_alert_text
        } else if (hasMediaShortcut) {
            title = R.string.mute_media_alert_title
            message = R.string.mute_media_alert_text
        }
        // No dialog is built when the activity is missing, finishing or destroyed, so neither
        // listener is called in that case. The dialog is not cancelable, so the user must press
        // continue or cancel.
        val activity = activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            COUIAlertDialogBuilder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.continue_text, listener)
                    .setNegativeButton(R.string.cancel, cancelListener)
                    .setCancelable(false).create().show()
        }
    }

    /**
     * Select-all state is only updated in edit mode, from the adapter's checked count and its
     * total wrapper count.
     */
    private fun refreshSelection() {
        if ((viewModel.editMode.value == true)) {
            val selectNum = shortcutAdapter.getCheckedCount()
            val total = shortcutAdapter.getWrapperCount()
            viewModel.updateSelectAll(selectNum, total)
        }
    }

    /**
     * The snackbar only appears when the host is MainActivity with a bound root view. Its action
     * opens the auto-shortcut editor for the shortcut with the given id and name.
     */
    private fun createItemClickListener(): AutoShortcutAdapter.NeedConfigListener {
        return AutoShortcutAdapter.NeedConfigListener { shortcutId, shortcutName ->
            //获取根节点
            val activity = activity as? MainActivity
            val rootBind = activity?.mainActivityBinding
            val rootView = rootBind?.root
            if (rootView != null) {
                SnackbarUtils.showSnackBar(
                    rootView,
                    R.string.auto_shortcut_not_configed_message,
                    R.string.setting,
                    {
                        EditAutoShortcutActivity.start(
                            it.context, shortcutId, "from_switch",
                            shortcutName, true, 1
                        )
                    }
                )
            }
        }
    }

    private fun observeViewModel() {
        // Observers are only set up while the fragment has an activity; otherwise none are
        // registered.
        if (activity != null) {
            initObservers()
        }
    }

    private fun initObservers() {
        observeShortcuts()
        observeSwitches()
        // The emitted value is passed straight to selectAll, but only in edit mode. The counts are
        // then recomputed.
        observeLiveData(viewModel.editBarVisible) { isSelectAll ->
            if ((viewModel.editMode.value == true)) {
                shortcutAdapter.selectAll(isSelectAll)
                refreshSelection()
            }
        }
        // When the sort-mode tab is 2, this page is marked as the displayed one. Edit mode is then
        // re-applied from the current add-to-desktop flag, if it has a value.
        observeLiveData(getMainViewModel()?.getSortModeLiveData()) { tab ->
            viewModel.setCurDisplayFragmentFlag(tab == 2)
            getMainViewModel()?.getAddToDesktopFlag()?.value?.let { viewModel.updateEditMode(it) }
        }
        observeLiveData(getMainViewModel()?.confirmDeleteEvent) {
            // Order matters: the checked shortcuts are reported before they are deleted, and both
            // come from the adapter at the moment of the event.
            if ((viewModel.editMode.value == true)) {
                viewModel.reportDeleteInfos(shortcutAdapter.getCheckedWrappers())
                viewModel.deleteShortcuts(shortcutAdapter.getCheckedIds())
            }
        }
        observeTargetTab()
        // Only a non-null auto-open shortcut leads to the toast or location-tip path.
        observeLiveData(viewModel.autoOpenShortcut) { shortcut ->
            if (shortcut != null) {
                Logger.d("AutoInstructionFragment", "initEvents: getStateUpdateData")
                applyAutoOpenDelayed(shortcut)
            }
        }
        observeLiveData(viewModel.allSelected) { isEditMode ->
            showMenuSelectAll(isEditMode)
        }
        // Count changes outside edit mode are ignored.
        observeLiveData(viewModel.selectedCount) { count ->
            if (viewModel.editMode.value == true) {
                onSelectCountChanged(count)
            }
        }
    }

    /**
     * initViews from the base runs first. The adapter gets its view model before the layout
     * manager and listeners are attached, and it is set on the RecyclerView last, once every
     * callback is in place.
     */
    private fun initViews3() {
        initViews()
        shortcutAdapter.viewModel = viewModel
        initLayoutManager()
        dataBinding.recyclerView.addItemDecoration(SpaceItemDecoration(16))
        shortcutAdapter.needConfigListener = createItemClickListener()

        getMainAppBarLayout()?.addOnLayoutChangeListener(appBarLayoutListener)

        shortcutAdapter.checkedListener = AutoShortcutAdapter.CheckedListener { checked, shortcut ->
            shortcut?.let { viewModel.setShortcutAutoOpen(it, checked) }
        }

        shortcutAdapter.confirmDialogListener = AutoShortcutAdapter.ConfirmDialogListener { shortcut, listener, cancelListener ->
            showRingAlertDialog(shortcut, listener, cancelListener)
        }

        // Taps that the click filter reports as fast are dropped. Otherwise the base permission
        // flow runs with request code 4001 and the adapter's type.
        shortcutAdapter.permissionListener = AutoShortcutAdapter.PermissionListener { shortcutPermissions, sceneServicePermissions, listener, type ->
            if(logger.isFastClick()){
                return@PermissionListener
            }
            requestPermissionsWithType(shortcutPermissions, sceneServicePermissions, listener, 4001, type)
        }

        shortcutAdapter.sceneServiceListener = AutoShortcutAdapter.SceneServiceListener { registerServiceListener(it) }

        // ItemDragCallback wraps the same adapter, so drag moves reorder the adapter's data.
        val itemDragCallback = ItemDragCallback(shortcutAdapter)
        ItemTouchHelper(itemDragCallback).attachToRecyclerView(dataBinding.recyclerView)
        shortcutAdapter.listener = object : BaseEditAdapter.EditListener {
            override fun onEditChanged() {
                refreshSelection()
            }
        }
        // A long press turns on edit mode, refreshes the selection counts and records one
        // edit-entry statistic. Plain clicks do nothing here.
        shortcutAdapter.setListener(object : BaseShortcutAdapter.ShortcutListener {
            override fun onShortcutLongPressed(shortcut: Shortcut) {
                setEditMode(true)
                refreshSelection()
                StatisticsCountUtils.EditEnterCount(2, 2)
                    .addCount()
            }

            override fun onShortcutClicked(shortcut: Shortcut) {

            }
        })
        dataBinding.recyclerView.adapter = shortcutAdapter
        dataBinding.recyclerView.setFadingEdgeLength(0)
    }

    /**
     * The result is true only when the task's spec matches, its config is a SeekBarValue and its
     * progress is exactly 0. Any other config type gives false.
     */
    private fun isSeekBarProgressZero(task: ShortcutTask, specId: Int): Boolean {
        if (task.specId == specId && task.configSettingValues is ConfigSettingValue.SeekBarValue) {
            val seekBarValue = task.configSettingValues as ConfigSettingValue.SeekBarValue?
            return seekBarValue!!.progress == 0
        }
        return false
    }

    /**
     * Edit mode controls the title margin, the list's fading edge and the adapter's edit state.
     * The fading edge is only shown in edit mode; otherwise its length is 0.
     */
    private fun observeSwitches() {
        observeLiveData(viewModel.editMode) { isEditMode ->
            this@AutoInstructionFragment.onEditModeShow(isEditMode)
            setTitleMarginStart(isEditMode)
            val fadingEdgeLength = ResourceUtils.getDimensionPixelSize(R.dimen.color_navigation_list_fading_edge_length)
            dataBinding.recyclerView.setFadingEdgeLength(if(isEditMode) fadingEdgeLength else 0)
            shortcutAdapter.updateEditMode(isEditMode, false)
        }
        // The add-to-desktop flag from the main view model is mirrored into this page's edit mode,
        // bound to the view lifecycle.
        getMainViewModel()?.getAddToDesktopFlag()?.observe(viewLifecycleOwner) { isEnabled -> viewModel.setEditMode(isEnabled) }
        observeLiveData(viewModel.switchState) {
            setEditMenuEnable(it)
        }
        observeLiveData(viewModel.selectAllState) {
            setEditMenuVisible(it)
        }
    }

    /**
     * The page index and the selected index are read together. A missing main view model passes -1
     * as the shortcut id.
     */
    private fun observeTargetTab() {
        observeLiveData(getMainViewModel()?.getPageIndex()) {
            Logger.d("AutoInstructionFragment", "target tab id = $it")
            setTargetTab(it, getMainViewModel()?.getSelectedIndex() ?: -1)
        }
        //定位
        observeLiveData(viewModel.searchIndexData) {
            onSearchIndexChanged(it)
        }
    }

    private fun observeShortcuts() {
        observeLiveData(viewModel.newShortcut) {
            this@AutoInstructionFragment.processAutoOpenState(it)
        }
        observeLiveData(viewModel.shortcutList) { shortcuts ->
            this@AutoInstructionFragment.onShortcutListChanged(shortcuts)
        }
    }

    /**
     * The steps run in this order: the adapter takes the new list, the empty page is updated, and
     * a unique rename tag is published from auto_rename_name_template. In edit mode, the switch is
     * enabled only for a non-empty list. The one-time location tip and a reload happen only while
     * resumed. A pending scroll target is tried last, after the adapter has the data.
     */
    private fun onShortcutListChanged(shortcuts: List<Shortcut>) {
        Logger.d("AutoInstructionFragment", " viewModel data changed")
        shortcutAdapter.setShortcuts(shortcuts)
        updateEmptyView(shortcuts.isEmpty())
        getMainViewModel()?.setResultTag(viewModel.buildUniqueName(getString(R.string.auto_rename_name_template)))
        if((viewModel.editMode.value == true)) {
            viewModel.setSwitchState(shortcuts.isNotEmpty())
        }
        if (isResumed) {
            if (viewModel.showFirstTip) {
                viewModel.showFirstTip = false
                showLocationTipsDelayed()
            }
            viewModel.refresh()
        }
        scrollToPendingPosition()
    }

    /**
     * Re-entry guard: once any event has been handled, the processing flag is set, so later
     * newShortcut emissions are ignored until the view model clears it.
     */
    private fun processAutoOpenState(shortcut: Shortcut) {
        // The permission-granted flag is set at the end even when auto-open is off and nothing is
        // shown. It is also set before the dialog is answered.
        if (viewModel.isPermissionGranted()) {
            return
        }
        Logger.d("AutoInstructionFragment", "shortcut = " + shortcut.id)
        if (shortcut.hasLocationServiceTrigger() && shortcut.autoOpenState) {
            // For a shortcut with a location trigger, auto-open is confirmed in a dialog. Continue
            // applies it and records it; cancel switches its auto-open state off.
            showRingAlertDialog(shortcut, DialogInterface.OnClickListener { dialog, which ->
                applyAutoOpenDelayed(shortcut)
                // The continue button posts the auto-open feedback and stores the shortcut as
                // auto-open. The cancel button goes to discardShortcut.
                viewModel.setShortcutAutoOpen(shortcut, true)
            }, DialogInterface.OnClickListener { dialog, which ->
                discardShortcut(shortcut)
            })
        } else if (shortcut.autoOpenState && !shortcut.hasLocationServiceTrigger()) {
            applyAutoOpenDelayed(shortcut)
            viewModel.setShortcutAutoOpen(shortcut, true)
        }
        viewModel.setPermissionGranted(true)
    }

    /**
     * A shortcut picked in search: the list scrolls to it and highlights it (see
     * onSearchIndexChanged).
     */
    fun updateShortcut(shortcut: Shortcut) {
        // The value is set directly, so this must run on the main thread.
        viewModel.searchIndexData.value = shortcut
    }

    /**
     * Two 200 ms delays are used. The first gives the adapter time to hold the list before the
     * index lookup. The second lets the smooth scroll start before the row's view holder is looked
     * up for highlighting. A shortcut that is not in the adapter gives -1 and is ignored.
     */
    private fun onSearchIndexChanged(shortcut: Shortcut?) {
        Logger.d("AutoInstructionFragment", "viewModel search index changed")
        if (!skipSearchChange) {
            skipSearchChange = true
            return
        }
        shortcut?.let { s ->
            ThreadUtils.postDelayed({
                val pos = shortcutAdapter.indexOfShortcut(s)
                Logger.d("AutoInstructionFragment", "viewModel search index changed position = $pos")
                if (pos != -1) {
                    dataBinding.recyclerView.smoothScrollToPosition(pos)
                    ThreadUtils.postDelayed({ highlightItemView(pos) }, 200L)
                }
            }, 200L)
        }
    }

    /**
     * Only tab id 2 stores the target. The value is kept as a shortcut id in selectedPosition and
     * resolved to a list index by scrollToPendingPosition.
     */
    private fun setTargetTab(tabId: Int, shortcutId: Int) {
        if (tabId == 2) {
            Logger.d("AutoInstructionFragment", "set target tab shortcutId=$shortcutId")
            viewModel.selectedPosition = shortcutId
            scrollToPendingPosition()
        }
    }

    /**
     * selectedPosition holds a shortcut id, with -1 meaning none. It is cleared only when the id
     * is found, so a target set before the list loads is applied later by onShortcutListChanged.
     * Example: a target id at index 4 scrolls to 4 after 200 ms, and the pending id is reset to
     * -1.
     */
    private fun scrollToPendingPosition() {
        val scrollPosition = shortcutAdapter.indexOfId(viewModel.selectedPosition)
        Logger.d("AutoInstructionFragment", "scrollPosition = $scrollPosition")
        if (scrollPosition >= 0) {
            viewModel.selectedPosition = -1
            ThreadUtils.postDelayed({
                Logger.d("AutoInstructionFragment", "scroll bottom state : $id")
                dataBinding.recyclerView.smoothScrollToPosition(scrollPosition)
            }, 200L)
        }
    }

    /**
     * The view holder is null when the row is not laid out yet. In that case the position is only
     * logged and nothing is highlighted. A found row has its auto-open toggled and gets a fixed
     * background colour.
     */
    private fun highlightItemView(pos: Int) {
        val viewHolder = dataBinding.recyclerView.findViewHolderForAdapterPosition(pos)
        if (viewHolder is AutoShortcutAdapter.AutoInstructionItemViewHolder) {
            viewHolder.toggleAutoOpen()
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#E4E4E4"))
        } else {
            Logger.d("AutoInstructionFragment", " viewModel search index changed viewHolder is null")
        }
    }

    /**
     * The snackbar is only shown on MainActivity's root, and not after the activity is destroyed
     * or finishing. Its action opens the system location-source settings.
     */
    private fun showLocationTipsDelayed() {
        ThreadUtils.runOnUiThread {
            if(activity == null || activity!!.isDestroyed || activity!!.isFinishing){
                return@runOnUiThread
            }
            //获取根节点
            val activity = activity as? MainActivity
            val rootBind = activity?.mainActivityBinding
            val rootView = rootBind?.getRoot()
            if (rootView != null) {
                SnackbarUtils.showSnackBar(
                    rootView,
                    R.string.location_service_setting_tips,
                    R.string.breeno_disable_open,
                    {
                        val intent = Intent()
                        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        startActivity(intent)
                    }
                )
            }
        }
    }

    /**
     * 设置空页面提示图，根据列表项数量确定
     *
     * @param isEmpty 是否为空
     */
    private fun updateEmptyView(isEmpty: Boolean) {
        // The list is hidden with INVISIBLE rather than GONE, so it keeps its layout space while
        // the empty page shows.
        if (isEmpty) {
            dataBinding.recyclerView.visibility = View.INVISIBLE
            setPageStateVisible(true, R.string.no_auto_shortcut)
        } else {
            dataBinding.recyclerView.visibility = View.VISIBLE
            setPageStateVisible(false, R.string.no_auto_shortcut)
        }
    }

    /**
     * The check is posted. A location-triggered shortcut with location services off gets the
     * settings tip instead of a toast. Otherwise the toast is skipped when isNewShortcutAutoOpen
     * is set. The flag is cleared afterwards in every case, so it suppresses at most one toast.
     */
    private fun applyAutoOpenDelayed(shortcut: Shortcut) {
        ThreadUtils.post {
            if (shortcut.hasLocationServiceTrigger() && !SystemUtils.isLocationServiceEnabled(BaseApplication.getInstance())) {
                showLocationTipsDelayed()
            } else if (!viewModel.isNewShortcutAutoOpen) {
                showAutoOpenToastDelayed(shortcut)
            }
            viewModel.isNewShortcutAutoOpen = false
        }
    }

    private fun discardShortcut(shortcut: Shortcut) {
        // On cancel, the shortcut object is handed back to the view model's list update instead of
        // being saved as auto-open.
        viewModel.updateShortcutInList(shortcut)
    }

    override fun getRecyclerView(): FadingEdgeRecyclerView {
        return dataBinding.recyclerView
    }

    override fun getAdapter(): AutoShortcutAdapter {
        return shortcutAdapter
    }

    /**
     * This page returns null for the app bar and coordinator layout. Header height comes from the
     * main app bar or the toolbar instead.
     */
    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getBaseSpanCount(): Int {
        return 1
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun getBehaviorView(): View {
        return dataBinding.dividerLine
    }

    /**
     * An unset allSelected value counts as false.
     */
    override fun isEditModeMenu(): Boolean {
        return viewModel.allSelected.value ?: false
    }

    override fun onToolbarMenuCorrected() {
        super.onToolbarMenuCorrected()
        // After the base adjusts the menu, the current switch state is re-applied, if one has been
        // emitted.
        viewModel.switchState.value?.let { setEditMenuEnable(it) }
    }

    /**
     * The divider sits just below the header. Example: with the flag on and a toolbar 168 px high,
     * topMargin becomes 168.
     */
    override fun adjustDividerMargin(isEnableTab: Boolean, dividerLine: View) {
        super.adjustDividerMargin(isEnableTab, dividerLine)
        Logger.d("AutoInstructionFragment", "resetDividerLine $isEnableTab")
        val layoutParams = dataBinding.dividerLine.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = getHeaderHeight(isEnableTab)
        dataBinding.dividerLine.layoutParams = layoutParams
        Logger.d("AutoInstructionFragment", "resetDividerLine " + layoutParams.topMargin)
    }

    override fun onToolbarTitleChanged(isEditMode: Boolean) {
        Logger.d("AutoInstructionFragment", "updateToolbarTitle，isEditMode：$isEditMode")
        super.onToolbarTitleChanged(isEditMode)
        // All changes apply only when MyFragment at pager slot 2 is showing its tab 2, so other
        // tabs' toolbars are left alone.
        val tabIndex = ((activity as? MainActivity)?.getFragmentAt(2) as? MyFragment)?.getCurrentTabIndex() == 2
        if (tabIndex) {
            if (isEditMode) {
                val selectedCount = viewModel.selectedCount.value ?: 0
                // In edit mode the toolbar title shows the selected count, with 0 when none is
                // set, and the tab strip is hidden.
                val title = String.format(ResourceUtils.getString(R.string.already_select), selectedCount)
                getToolbar()?.title = title
                getTabLayout()?.visibility = View.GONE
                val mlp = dataBinding.recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                mlp?.apply {
                    // The list is pulled up by the fragment offset plus dp_2, so it covers the
                    // hidden tab area. Example: an offset of 120 px and dp_2 of 6 px give
                    // topMargin -126.
                    var toolbarMargin = getFragmentOffset()
                    toolbarMargin += ResourceUtils.getDimensionPixelSize(R.dimen.dp_2)
                    this.topMargin = -toolbarMargin
                    dataBinding.recyclerView.layoutParams = this
                }
                (activity as? MainActivity)?.getFragmentAt(2)?.run {
                    (this as? MyFragment)?.run {
                        // Pager swiping is turned off during edit mode so the selection cannot be
                        // left by a swipe. It is turned back on below.
                        this.getViewPager().setUserInputEnabled(false)
                    }
                }
            } else {
                getToolbar()?.title = ""
                getTabLayout()?.visibility = View.VISIBLE
                val mlp = dataBinding.recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
                mlp?.run {
                    this.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_2)
                    dataBinding.recyclerView.layoutParams = this
                }
                (activity as? MainActivity)?.getFragmentAt(2)?.run {
                    (this as? MyFragment)?.run {
                        this.getViewPager().setUserInputEnabled(true)
                    }
                }
            }
        }
    }

    /**
     * With the flag on, the toolbar height is used; otherwise the main app bar height is used.
     * Each falls back to 0 when its view is missing.
     */
    override fun getHeaderHeight(isEnableTab: Boolean): Int {
        return if (isEnableTab) {
            getToolbar()?.height ?: 0
        } else {
            getMainAppBarLayout()?.height ?: 0
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.d("AutoInstructionFragment", "onAttach")
        // Observes the secure LOCATION_PROVIDERS_ALLOWED setting without descendants. This
        // registration and the repository listener last from attach to detach, so they outlive
        // view recreation.
        ProviderUtils.registerContentObserver(
            context, settingsObserver,
            Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false
        )
        ShortcutRepo.getInstance().addListener(settingsListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both listeners registered for the view's lifetime are removed here. The sync callback is
        // added back in onViewCreated.
        getMainAppBarLayout()?.removeOnLayoutChangeListener(appBarLayoutListener)
        ShortcutSyncManager.getInstance().removeCallback(this)
    }

    override fun onDetach() {
        super.onDetach()
        Logger.d("AutoInstructionFragment", "onDetach")
        ShortcutRepo.getInstance().removeListener(settingsListener)
        ProviderUtils.unregisterContentObserver(context, settingsObserver)
    }

    override fun onResume() {
        super.onResume()
        Logger.d("AutoInstructionFragment", "onResume...")
        // The first-tip flag is cleared before the tip is shown, so it appears once even though
        // onShortcutListChanged checks the same flag.
        if (viewModel.showFirstTip) {
            viewModel.showFirstTip = false
            showLocationTipsDelayed()
        }
        // A data refresh runs only once a list has been loaded before.
        if (viewModel.shortcutList.value != null) {
            viewModel.refreshData2()
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.d("AutoInstructionFragment", "onStart")
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("AutoInstructionFragment", "onViewCreated $savedInstanceState")
        (activity as? MainActivity)?.setAdapterFragment(5, this)
        ShortcutSyncManager.getInstance().addCallback(this)
        initViews3()
        // This must be set before observers are registered, so the first search value that arrives
        // is judged against it.
        skipSearchChange = savedInstanceState == null || viewModel.searchIndexData.value == null
        observeViewModel()
        dataBinding.noContent.setLifeCycle(lifecycle)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Logger.d("AutoInstructionFragment", "onViewStateRestored $savedInstanceState")
        // Only a restore with saved state registers the fragment again and re-adds the app bar
        // listener.
        savedInstanceState?.run {
            val mainActivity = activity as? MainActivity
            mainActivity?.setAdapterFragment(5, this@AutoInstructionFragment)
            getMainAppBarLayout()?.addOnLayoutChangeListener(appBarLayoutListener)
        }
    }

    override fun onSyncChanged() {
        Logger.d("AutoInstructionFragment", "onShortcutUpdate")
        viewModel.refresh()
    }

    override fun refresh() {
        Logger.d("AutoInstructionFragment", "onResumeFragment")
        // The switch state is taken from the adapter's current count before the reload, so an
        // empty list keeps it off until new data arrives.
        viewModel.setSwitchState(shortcutAdapter.getWrapperCount() > 0)
        viewModel.refreshData2()
    }

    /**
     * Sets the same divider margin as adjustDividerMargin, but at setup. The isEnableTab value
     * read here is only logged; the margin uses a separate read of the flag.
     */
    override fun initBehavior() {
        super.initBehavior()
        val isEnableTab = getMainViewModel()?.getAddToDesktopFlag()?.value
        Logger.d("AutoInstructionFragment", "initDivider $isEnableTab")
        val layoutParams = dataBinding.dividerLine.layoutParams as ViewGroup.MarginLayoutParams
        val height = getHeaderHeight(getMainViewModel()?.getAddToDesktopFlag()?.value == true)
        layoutParams.topMargin = height
        dataBinding.dividerLine.layoutParams = layoutParams
        Logger.d("AutoInstructionFragment", "initDivider " + layoutParams.topMargin)
    }

    override suspend fun getSelectAddToDesktopCondition(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_auto_instruction
    }

    override fun getViewModelClass(): Class<AutoShortcutViewModel> {
        return AutoShortcutViewModel::class.java
    }

    override fun getSelectedCount(): Int {
        return viewModel.selectedCount.value ?: 0
    }

    override fun getPageStateView() : PageStateExceptionView{
        return dataBinding.noContent
    }

    override fun getTotalCount(): Int {
        return shortcutAdapter.getWrapperCount()
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    fun selectAll() {
        // Select-all and select-none only change the view-model state. The adapter follows through
        // the editBarVisible observer.
        viewModel.setSelectState(true)
    }

    fun selectNone() {
        viewModel.setSelectState(false)
    }

    fun selectShortcut(shortcut: Shortcut?) {
        // A null shortcut is ignored.
        if(shortcut == null){
            return
        }
        viewModel.selectShortcut(shortcut)
    }

    fun refreshShortcuts() {
        viewModel.refreshData2()
    }

    /**
     * A ContentObserver with a null handler gets onChange on the thread that delivers the
     * notification. The view-model check is therefore handed to ThreadUtils.post instead of
     * running inline.
     */
    private inner class LocationSettingsObserver(private val fragment: AutoInstructionFragment) :
            ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            ThreadUtils.post { fragment.viewModel.checkFirstAutoShortcut(null) }
        }

    }
}
