/*
 * View model for the automatic shortcut list screen. Public async methods schedule background
 * runnables, which reach private @Synchronized methods through companion helpers; those methods
 * sync and query the repository, then post shortcutList. Edit mode, selection and new-shortcut
 * state live in LiveData that the main-thread methods set directly. Toggling auto-open
 * re-registers a shortcut's triggers and posts switchedShortcut only on success, which can also
 * trigger a one-shot reload.
 */
package com.coloros.shortcuts.ui.auto

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.PreferenceUtils
import com.coloros.shortcuts.utils.ThreadUtils
import com.coloros.shortcuts.utils.Util
import core.ShortcutRepository
import core.TriggerParser
import org.greenrobot.eventbus.ThreadMode
import qa.c_2
import qa.m_2
import naming.NameGenerator

class AutoShortcutViewModel : BaseViewModel() {

    /**
     * Runnables scheduled by the public async methods call these helpers, which forward to the
     * private methods of the given instance.
     */
    companion object {
        // 还原快捷指令
        private fun restoreShortcut(shortcut: Shortcut) {
            // Runs on a background thread from restoreShortcutAsync; it persists the change but
            // does not reload shortcutList.
            shortcut.unused = false
            ShortcutRepository.Companion.getInstance().updateShortcut(shortcut)
        }

        private fun runQueryDataSync(viewModel: AutoShortcutViewModel) {
            viewModel.queryDataSync()
        }

        private fun runUpdateShortcutState(viewModel: AutoShortcutViewModel, shortcut: Shortcut) {
            viewModel.updateShortcutState(shortcut, false)
        }

        private fun runSetAutoOpenState(
            viewModel: AutoShortcutViewModel,
            shortcut: Shortcut,
            isOpen: Boolean
        ) {
            viewModel.setAutoOpenStateSync(shortcut, isOpen)
        }

        private fun runDeleteShortcuts(viewModel: AutoShortcutViewModel, idList: List<Int>?) {
            viewModel.deleteShortcutsSync(idList)
        }
    }

    // 当前显示的Fragment
    private var curDisplayFragment: Boolean = false
    /**
     * Set by refreshData and cleared by loadDataAsync; refreshIfNeeded reloads only while it is
     * true.
     */
    private var needRefresh = false
    val shortcutList = MutableLiveData<List<Shortcut>>()
    // 编辑模式
    val editMode = MutableLiveData<Boolean>()
    // 新增的快捷指令
    val newShortcut = MutableLiveData<Shortcut>()
    /**
     * Read by isNewShortcut, where null counts as false; addNewShortcut resets it to false.
     */
    val newShortcutFlag = MutableLiveData<Boolean>()
    // 切换状态的快捷指令
    val switchedShortcut = MutableLiveData<Shortcut>()
    // 更新的快捷指令
    val updatedShortcut = MutableLiveData<Shortcut>()
    // 设置全部选择的快捷指令
    val selectAll = MutableLiveData<Boolean>()
    // 删除的快捷指令
    val deleteResult = MutableLiveData<Boolean>()
    // 是否全选的标记
    val allSelected = MutableLiveData<Boolean>()
    // 已选择的快捷指令
    val selectedCount = MutableLiveData<Int>()
    // 选择状态是否改变的标记
    val selectionChanged = MutableLiveData<Boolean>()

    /**
     * Computed by refreshLocationTriggerState and can be overridden through
     * setLocationTriggerFound.
     */
    private var locationTriggerFound: Boolean = false
    private var firstAutoShortcut: Boolean = false
    private var pendingRefresh: Boolean = false
    // 为 true 时，指令开启成功后重新查询数据
    private var refreshWhenPermission = false

    val isCurDisplayFragment: Boolean
        get() = curDisplayFragment

    val isPendingRefresh: Boolean
        get() = pendingRefresh

    val isLocationTriggerFound: Boolean
        get() = locationTriggerFound

    /**
     * Event type handled by refreshData, which only marks the data as stale.
     */
    class RefreshEvent

    // 查询数据
    @Synchronized
    private fun queryDataSync() {
        // Called on a background thread; @Synchronized serializes it with the other Sync methods,
        // so a delete and its reload cannot interleave with another load.
        LogUtils.debug("AutoInstructionViewMode", "queryDataSync")
        //同步快捷指令
        ShortcutSyncManager.Companion.getInstance().syncShortcuts()
        var list = ShortcutRepository.Companion.getInstance().queryShortcuts()
        // Temporary shortcuts are dropped before preSetting and before the location check, so they
        // never reach the list.
        val validList = list.filterNot { it.isTemporary }
        validList.forEach {
            it.preSetting()
        }
        refreshLocationTriggerState(validList)

        // While editing, the new list is not posted, so the list being edited is not replaced; the
        // location flag is still refreshed above. A null editMode counts as not editing.
        if (editMode.value != true) {
            LogUtils.debug("AutoInstructionViewMode", "queryDataSync: post");
            shortcutList.postValue(validList)
        }
    }

    @Synchronized
    private fun setAutoOpenStateSync(shortcut: Shortcut, isOpen: Boolean) {
        updateShortcutState(shortcut, isOpen)
    }

    private fun updateShortcutState(shortcut: Shortcut?, isOpen: Boolean) {
        // Not synchronized itself: it holds the lock when reached through setAutoOpenStateSync,
        // but disableAutoOpen reaches it through runUpdateShortcutState without the lock.
        LogUtils.debug("AutoInstructionViewMode", "updateShortcutState isOpen:$isOpen  mRefreshWhenPermission:$refreshWhenPermission")
        if (shortcut == null) {
            return
        }
        // The new state is set before registration and stays set even if a trigger fails or an
        // exception is thrown.
        shortcut.autoOpenState = isOpen
        try {
            val triggerIdList =
                TriggerParser.Companion.getInstance().registerTriggers(shortcut.triggers)
            var hasFailure = false
            // A trigger id of -1 marks a failure; for example, ids [5, -1, 7] stop at the second
            // id and suppress the switch notification.
            for (triggerId in triggerIdList) {
                if (triggerId == -1L) {
                    hasFailure = true
                    break
                }
            }

            if (isOpen && !hasFailure) {
                //打开状态，且参数没有失效，才通知切换
                switchedShortcut.postValue(shortcut)
                // The one-shot refresh flag is consumed only after a successful open; a close or a
                // failed trigger leaves it set for a later call.
                if (refreshWhenPermission) {
                    queryDataSync()
                    refreshWhenPermission = false
                }
            }
        } catch (e: Exception) {
            LogUtils.error("AutoInstructionViewMode", "switchAutoInstructionOpenSync", e)
        }
    }

    @Synchronized
    private fun deleteShortcutsSync(idList: List<Int>?) {
        LogUtils.debug("AutoInstructionViewMode", "deleteShortcutsSync: $idList");
        if (idList == null) {
            return
        }

        // The reload posts the new list only if edit mode is off; deleteShortcuts turns it off,
        // but setIsEditMode does so only while curDisplayFragment is true.
        ShortcutRepository.Companion.getInstance().deleteShortcuts(idList, 2)
        queryDataSync()
    }

    fun loadDataAsync() {
        ThreadUtils.runInBackground(Runnable { runQueryDataSync(this) })
        // Cleared as soon as the load is scheduled, not when it finishes; a RefreshEvent arriving
        // during the load sets it again.
        needRefresh = false
    }

    fun refreshIfNeeded() {
        if (needRefresh) {
            loadDataAsync()
            LogUtils.debug("AutoInstructionViewMode", "refresh data")
        }
    }

    fun setCurDisplayFragment(isDisplayed: Boolean) {
        LogUtils.debug("AutoInstructionViewMode", "setCurDisplayFragment: $isDisplayed");
        curDisplayFragment = isDisplayed
    }

    fun setIsEditMode(isEditMode: Boolean) {
        LogUtils.debug("AutoInstructionViewMode", "setIsEditMode: isEditMode = $isEditMode");
        // Ignored unless this fragment is displayed. Entering edit mode resets the count to 0, and
        // leaving it clears allSelected. These use setValue, so callers must be on the main
        // thread.
        if (curDisplayFragment) {
            editMode.value = isEditMode

            if (isEditMode) {
                selectedCount.value = 0
            } else {
                allSelected.value = false
            }
        }
    }

    fun setNewShortcutFlag(isNewShortcut: Boolean) {
        newShortcutFlag.value = isNewShortcut
    }

    fun setSelectAll(selectAll: Boolean) {
        this.selectAll.value = selectAll
    }

    fun updateShortcut(shortcut: Shortcut) {
        updatedShortcut.postValue(shortcut)
    }

    fun restoreShortcutAsync(shortcut: Shortcut) {
        ThreadUtils.runInBackground(Runnable { restoreShortcut(shortcut) })
    }

    fun setRefreshWhenPermission(refreshWhenPermission: Boolean) {
        LogUtils.debug("AutoInstructionViewMode", "setRefreshWhenPermission: $refreshWhenPermission");
        this.refreshWhenPermission = refreshWhenPermission
    }

    fun disableAutoOpen(shortcut: Shortcut) {
        // The matching item in the posted list is changed in place and re-registered in the
        // background with isOpen false. The same list instance is then posted again so observers
        // are notified.
        val currentList = shortcutList.value ?: return
        currentList.forEach {
            if (it.id == shortcut.id) {
                it.autoOpenState = false
                ThreadUtils.runInBackground(Runnable { runUpdateShortcutState(this, it) })
            }
        }
        shortcutList.postValue(currentList)
    }

    fun updateEditMode(mainEditMode: Boolean) {
        LogUtils.debug("AutoInstructionViewMode", "updateEditModel: mainEditMode = $mainEditMode");
        // Nothing happens while editMode has never been set, because the let block only runs on a
        // non-null value.
        editMode.value?.let {
            if (mainEditMode != it) {
                setIsEditMode(mainEditMode)
            }
        }
    }

    fun refreshLocationTriggerState(list: List<Shortcut>?) {
        // Uses the given list, otherwise the current LiveData value; if both are null it returns
        // with the flag unchanged.
        val dataList = list ?: shortcutList.value ?: return
        locationTriggerFound = false
        val locationServiceOpen = Util.isLocationServiceEnabled(BaseApplication.Companion.getContext())
        firstAutoShortcut = PreferenceUtils.getBoolean(
            "shortcut",
            "first_auto_shortcut",
            true
        )
        // The scan only runs while the first_auto_shortcut preference is true, which is its
        // default when absent. Once clearFirstAutoShortcutFlag stores false, the flag stays false.
        if (firstAutoShortcut) {
            for (item in dataList) {
                if (item.hasLocationServiceTrigger() && item.autoOpenState && !locationServiceOpen) {
                    locationTriggerFound = true
                    break
                }
            }
        }
    }

    fun setLocationTriggerFound(locationTriggerFound: Boolean) {
        this.locationTriggerFound = locationTriggerFound
    }

    fun setAutoOpenStateAsync(shortcut: Shortcut, isOpen: Boolean) {
        ThreadUtils.runInBackground(Runnable { runSetAutoOpenState(this, shortcut, isOpen) })
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun addNewShortcut(shortcut: Shortcut) {
        setNewShortcutFlag(false)
        // The flag is reset at once, while the shortcut reaches observers on a later main-thread
        // pass through postValue.
        newShortcut.postValue(shortcut)
    }

    @m_2(threadMode = ThreadMode.MAIN)
    fun refreshData(event: RefreshEvent) {
        needRefresh = true
    }

    override fun onCreate() {
        super.onCreate()

        // 重置切换状态的快捷指令
        switchedShortcut.value = null
        // p is called only when j(this) returns false, and onCleared calls r only when it returns
        // true, so the two calls form a guarded pair over the view model's lifetime.
        if (!c_2.c().j(this)) {
            c_2.c().p(this)
        }
    }

    fun setSelectionState(selected: Boolean) {
        allSelected.value = selected
        selectionChanged.value = selected
    }

    fun updateSelectedCount(count: Int, size: Int) {
        if (editMode.value == true) {
            // count > 0 keeps an empty list from showing as all selected: 0 of 0 gives false, 3 of
            // 3 gives true and 2 of 3 gives false. Updates outside edit mode are dropped.
            if (count > 0 && count == size) {
                allSelected.value = true
            } else {
                allSelected.value = false
            }
            this.selectedCount.value = count
        }
    }

    fun clearFirstAutoShortcutFlag() {
        // Uses the value cached by the last refreshLocationTriggerState, so nothing is written if
        // that method never ran or read false.
        if (firstAutoShortcut) {
            PreferenceUtils.putValue(
                "shortcut",
                "first_auto_shortcut",
                false
            )
        }
    }

    fun deleteShortcuts(idList: List<Int>?) {
        LogUtils.debug("AutoInstructionViewMode", "deleteShortcuts: $idList");
        if (idList != null) {
            // Analytics records only the number of ids. A null list skips the event but still
            // leaves edit mode and schedules a delete that returns at once.
            val eventParams = HashMap<String, String>()
            eventParams["count"] = idList.size.toString()
            AnalyticsUtils.trackEvent("event_enter_edit_delete_autoshortcut_number", eventParams)
        }
        setIsEditMode(false)
        ThreadUtils.runInBackground(Runnable { runDeleteShortcuts(this, idList) })
    }

    @VisibleForTesting
    override fun onCleared() {
        super.onCleared()
        if (c_2.c().j(this)) {
            c_2.c().r(this)
        }
    }

    fun isNewShortcut(): Boolean {
        return newShortcutFlag.value ?: false
    }

    fun generateShortcutName(nameTemplate: String): String {
        // Passes the current list, which is null before the first load posts a value.
        return NameGenerator.generateName(shortcutList.value, nameTemplate)
    }
}
