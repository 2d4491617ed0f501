/*
 * Keeps the state of a page of automatic shortcuts in LiveData fields and loads, switches and
 * deletes those shortcuts off the main thread. Every reload goes through queryDataSync, which
 * waits for ShortcutSyncManager, drops temporary shortcuts, filters the rest, may switch off
 * auto-open when the scene service cannot be used, and hands the result to postShortcutList. Edit
 * mode, selection count and select-all flags are driven by the page through setEditMode,
 * updateSelectAll and setSelectState. EventBus subscriptions trigger reloads and announce new
 * shortcuts, and queryDataSync, deleteShortcutsSync and updateShortcutOpenStateSync all lock this
 * object so they cannot interleave.
 */
package com.coloros.shortcuts.ui.my.auto

import androidx.lifecycle.MutableLiveData
import app.AppContext
import app.KoinComponentHelper
import app.shortcut.ui.EventBusFragment
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ShortcutScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.framework.net.repository.HighlightShortcutFilter
import com.coloros.shortcuts.helper.ShortcutHelper
import com.coloros.shortcuts.helper.StatisticsUpdateHelper
import com.coloros.shortcuts.ui.base.BaseShortcutAdapter
import com.coloros.shortcuts.utils.SystemUtils
import permission.PermissionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.get

class AutoShortcutViewModel : EventBusFragment() {

    val shortcutList = MutableLiveData<List<Shortcut>>()
    val permissionGranted = MutableLiveData<Boolean>()
    val switchState = MutableLiveData<Boolean>()
    val selectAllState = MutableLiveData<Boolean>()
    val allSelected = MutableLiveData<Boolean>()
    val newShortcut = MutableLiveData<Shortcut>()
    val autoOpenShortcut = MutableLiveData<Shortcut>()
    val deleteShortcut = MutableLiveData<Shortcut>()
    val searchIndexData = MutableLiveData<Shortcut?>()

    val editMode = MutableLiveData<Boolean>()
    val selectedCount = MutableLiveData<Int>()
    val editBarVisible = MutableLiveData<Boolean>()
    /**
     * When true, the next successful auto-open in updateShortcutState reloads the list and then
     * clears this flag.
     */
    private var refreshWhenPermission = false
    /**
     * Copied from the auto-open state of the last shortcut received by addNewShortcut.
     */
    var isNewShortcutAutoOpen: Boolean = false
    private val repository: PermissionRepository by lazy { KoinComponentHelper.get<PermissionRepository>() }
    /**
     * setEditMode does nothing unless this is true.
     */
    var isCurDisplayFragment = false
        private set
    /**
     * Read from preferences in checkFirstAutoShortcut, defaulting to true when the key is unset;
     * clearFirstAutoShortcut writes false only if this is true.
     */
    private var isFirstAutoShortcut: Boolean = false
    var showFirstTip: Boolean = false
    var selectedPosition = -1

    companion object {
        private const val TAG = "AutoShortcutViewModel"
    }

    /**
     * Blocks in waitReady, so callers run it on a background thread or the IO dispatcher.
     */
    @Synchronized
    private fun queryDataSync() {
        LogUtils2.logDebug(TAG, "queryDataSync")
        ShortcutSyncManager.getInstance().waitReady()
        val list = HighlightShortcutFilter.filterAvailableShortcuts(ShortcutRepo.getInstance().findAutoShortcuts()
                .filterNot { it.isTemporary })
        // With either flag set, the list is posted as loaded; otherwise the switch state arrives
        // through a callback and the list is posted from there.
        if (PreloadUtils.getClearAllPrivacy() || PreloadUtils.getAgreeAllFunction()) {
            postShortcutList(list)
        } else {
            repository.getSwitchState { sceneServiceState ->
                LogUtils2.logWarn(TAG, "queryDataSync check sceneService sate:" + sceneServiceState)
                // The condition reads as (basic function agreed and scene service not agreed) or
                // service switch off; each matching shortcut with auto-open on is switched off and
                // its triggers rewritten. Example: sceneServiceState false and autoOpenState true
                // gives autoOpenState false, with nothing posted to autoOpenShortcut because
                // isOpen is false. Every shortcut stays in the list either way.
                val autoShortcuts = ArrayList<Shortcut>(list.size)
                list.forEach { shortcut ->
                    if ((PreloadUtils.getAgreeBasicFunction() && !PreloadUtils.getAgreeUseSceneService() || !sceneServiceState) &&
                        shortcut.autoOpenState
                    ) {
                        updateShortcutState(shortcut, false)
                    }
                    autoShortcuts.add(shortcut)
                }
                postShortcutList(autoShortcuts)
            }
        }
    }

    /**
     * Shortcuts are prepared and the first-time tip recomputed even in edit mode, but the list is
     * not posted then, so a selection in progress is not replaced.
     */
    private fun postShortcutList(shortcutData: List<Shortcut>) {
        shortcutData.forEach {
            it.preSetting()
        }
        checkFirstAutoShortcut(shortcutData)
        if (editMode.value != true) {
            LogUtils2.logDebug(TAG, "queryDataSync: post")
            shortcutList.postValue(shortcutData)
        }
    }

    fun isPermissionGranted(): Boolean {
        // A value never set counts as not granted.
        return permissionGranted.value ?: false
    }

    fun buildUniqueName(nameTemplate: String): String {
        // Uses whatever list is loaded, which is null before the first post.
        return ShortcutHelper.getNewShortcutName(shortcutList.value, nameTemplate)
    }

    /**
     * refresh reloads only while dataLoaded is true, and this clears it, so a second refresh does
     * nothing until dataLoaded is true again.
     */
    fun refreshData2() {
        ThreadUtils.executeBackground { queryDataSync() }
        dataLoaded = false
    }

    fun refresh() {
        LogUtils2.logDebug(TAG, "refresh isNeedRefreshData:" + dataLoaded)
        if (dataLoaded) {
            refreshData2()
        }
    }

    @Synchronized
    private fun deleteShortcutsSync(deletedIds: List<Int>?) {
        LogUtils2.logDebug(TAG, "deleteShortcutsSync: $deletedIds")
        deletedIds?.run {
            // The reload below runs under the same lock, so no other query or switch can slip in
            // between delete and reload.
            ShortcutRepo.getInstance().deleteByIds(deletedIds, 2)
            queryDataSync()
        }
    }

    fun requestDelete(shortcut: Shortcut) {
        // Only notifies observers; the delete itself goes through deleteShortcuts.
        deleteShortcut.postValue(shortcut)
    }

    /**
     * A shortcut picked in search, for the page to scroll to and highlight.
     */
    fun selectShortcut(shortcut: Shortcut) {
        searchIndexData.value = shortcut
    }

    fun setPermissionGranted(granted: Boolean) {
        permissionGranted.value = granted
    }

    fun setSwitchState(openAll: Boolean) {
        switchState.value = openAll
    }

    /**
     * setValue must run on the main thread. Entering edit mode resets the count to 0, leaving it
     * clears allSelected.
     */
    fun setEditMode(editMode: Boolean) {
        LogUtils2.logDebug(TAG, "setIsEditMode: isEditMode = $editMode")
        if (isCurDisplayFragment) {
            this.editMode.value = editMode
            if (editMode) {
                selectedCount.value = 0
            } else {
                allSelected.value = false
            }
        }
    }

    fun setRefreshWhenPermission(refresh: Boolean) {
        LogUtils2.logDebug(TAG, "setRefreshWhenPermission: $refresh")
        refreshWhenPermission = refresh
    }

    override fun onInit() {
        super.onInit()
        // New observers then receive null rather than an earlier auto-open result.
        autoOpenShortcut.value = null
    }

    /**
     * Only the argument's id is used: matching entries are switched off in memory at once,
     * persisted in the background, and the same list object is posted again. Nothing happens if no
     * list is loaded.
     */
    fun updateShortcutInList(shortcut: Shortcut) {
        val list = shortcutList.value ?: return
        list.forEach {
            if (it.id == shortcut.id) {
                it.autoOpenState = false
                ThreadUtils.executeBackground { updateShortcutState(it, false) }
            }
        }
        shortcutList.postValue(list)
    }

    /**
     * The state is set before the triggers are written. Only an opening whose returned ids are all
     * other than -1 is announced; for example ids [5, -1] with isOpen true post nothing. Closing
     * is never announced, and exceptions are only logged.
     */
    private fun updateShortcutState(shortcut: Shortcut?, isOpen: Boolean) {
        LogUtils2.logDebug(TAG, "updateShortcutState isOpen:$isOpen  mRefreshWhenPermission:$refreshWhenPermission")
        shortcut ?: return
        shortcut.autoOpenState = isOpen
        try {
            val ids = ShortcutTriggerRepo.getInstance().insert(shortcut.triggers)
            if (isOpen && ids.all { it != -1L }) {
                autoOpenShortcut.postValue(shortcut)
                if (refreshWhenPermission) {
                    // The reload runs while the flag is still true; it is cleared afterwards.
                    queryDataSync()
                    refreshWhenPermission = false
                }
                return
            }
        } catch (e: Exception) {
            LogUtils2.logInfo(TAG, "switchAutoInstructionOpenSync", e)
        }
    }

    override fun onHighlightAvailable(isServiceAvailable: Boolean) {
        super.onHighlightAvailable(isServiceAvailable)
        // The list is filtered through HighlightShortcutFilter, so a change in availability
        // reloads it.
        refreshData2()
    }

    fun markShortcutUsed(shortcut: Shortcut) {
        // Both the flag change and the database write happen on the background thread.
        ThreadUtils.executeBackground {
            shortcut.unused = false
            ShortcutRepo.getInstance().updateShortcutOnly(shortcut)
        }
    }

    fun setShortcutAutoOpen(shortcut: Shortcut, isOpen: Boolean) {
        // The in-memory state changes at once, while the database write goes through the locked
        // wrapper.
        shortcut.autoOpenState = isOpen
        ThreadUtils.executeBackground { updateShortcutOpenStateSync(shortcut, isOpen) }
    }

    @Synchronized
    private fun updateShortcutOpenStateSync(shortcut: Shortcut, isOpen: Boolean) {
        updateShortcutState(shortcut, isOpen)
    }

    fun setCurDisplayFragmentFlag(s: Boolean) {
        LogUtils2.logDebug(TAG, "setCurDisplayFragment: $s")
        isCurDisplayFragment = s
    }

    fun updateEditMode(editMode: Boolean) {
        LogUtils2.logDebug(TAG, "updateEditModel: mainEditMode = $editMode")
        val currentEditMode = this.editMode.value
        // A page that never set editMode ignores this, for example editMode null and
        // updateEditMode(true) does nothing.
        if (currentEditMode != null && currentEditMode != editMode) {
            setEditMode(editMode)
        }
    }

    fun checkFirstAutoShortcut(data: List<Shortcut>?) {
        // Falls back to the loaded list; with neither, showFirstTip keeps its old value.
        val innerData = data ?: shortcutList.value ?: return
        showFirstTip = false
        val locationServiceEnabled = SystemUtils.isLocationServiceEnabled(AppContext.instance.getContext())
        isFirstAutoShortcut = SpUtils.getBoolean("shortcut", "first_auto_shortcut", true)
        if (isFirstAutoShortcut) {
            for (shortcut in innerData) {
                // The tip shows only on first use, when some auto-open shortcut has a location
                // trigger while location service is off.
                if (shortcut.hasLocationServiceTrigger() && shortcut.autoOpenState && !locationServiceEnabled) {
                    showFirstTip = true
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAutoData(event: AutoRefreshEvent) {
        LogUtils2.logDebug(TAG, "refreshAutoData")
        // Delivered on the main thread, so the blocking query is moved to a background thread.
        ThreadUtils.executeBackground { queryDataSync() }
    }

    fun setSelectState(selected: Boolean) {
        allSelected.value = selected
        editBarVisible.value = selected
    }

    fun updateSelectAll(selectedCount: Int, count: Int) {
        if (editMode.value == true) {
            // Needs at least one selected and all selected: 3 of 3 is true, 2 of 3 and 0 of 0 are
            // false. Nothing changes outside edit mode.
            if (selectedCount > 0 && count == selectedCount) {
                allSelected.value = true
            } else {
                allSelected.value = false
            }
            this.selectedCount.value = selectedCount
        }
    }

    fun clearFirstAutoShortcut() {
        if (isFirstAutoShortcut) {
            // Written asynchronously, so a read right after may still see true.
            SpUtils.putValueAsync("shortcut", "first_auto_shortcut", false)
        }
    }

    fun mapSelectedItems(
        selectedShortcuts: List<BaseShortcutAdapter.ShortcutWrapper>?,
        oldList: List<BaseShortcutAdapter.ShortcutWrapper>?
    ): List<BaseShortcutAdapter.ShortcutWrapper> {
        // Selection is carried over by position: indexes of selected wrappers in oldList, found by
        // equality, are checked on a fresh wrap of the current list. Example: old [A, B, C] with C
        // selected gives posList [2], so index 2 of the new list is checked. oldList must be
        // non-null when any item is selected, and an empty list is returned if nothing is loaded.
        val posList = ArrayList<Int>()
        selectedShortcuts?.forEach {
            for (index in 0 until oldList!!.size) {
                if (oldList[index] == it) {
                    posList.add(index)
                }
            }
        }
        return shortcutList.value?.let { BaseShortcutAdapter.ShortcutWrapper.wrap(it) }?.apply {
            for (index in posList) {
                this[index]?.checked = true
            }
        } ?: ArrayList()
    }

    fun deleteShortcuts(selectIds: List<Int>?) {
        LogUtils2.logDebug(TAG, "deleteShortcuts: $selectIds")
        // Runs on the IO dispatcher of ShortcutScope, where the locked delete and reload may
        // block.
        ShortcutScope.launch(Dispatchers.IO) {
            deleteShortcutsSync(selectIds)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addNewShortcut(shortcut: Shortcut) {
        // Any Shortcut posted on the bus lands here; permission is reset to false and the shortcut
        // is forwarded with postValue.
        setPermissionGranted(false)
        isNewShortcutAutoOpen = shortcut.autoOpenState
        newShortcut.postValue(shortcut)
    }

    fun reportDeleteInfos(shortcuts: List<BaseShortcutAdapter.ShortcutWrapper>?) {
        // A null list reports nothing. Each shortcut's name, switch state and spec ids become one
        // record, the records are joined into delete_infos, and all params are joined into the
        // single value sent as param.
        shortcuts?.apply {
            val params = mutableMapOf<String, String>()
            params["count"] = size.toString()
            val infos = mutableListOf<StatisticsUpdateHelper.ShortcutDeleteInfo>()
            forEach {
                val shortcut = it.shortcut
                // 1 = switched on, 2 = switched off
                val switchState = if (shortcut.autoOpenState) 1 else 2
                val state = StatisticsUpdateHelper.AutoShortcutState(shortcut.realName,
                    switchState, shortcut.triggerSpecIds(),
                    shortcut.tasksSpecIds())
                infos.add(StatisticsUpdateHelper.ShortcutDeleteInfo(2, state, null))
            }
            params["delete_infos"] = StatisticsUtils.joinStatStrings(infos, "\$0", "\$1")
            val map = HashMap<String, String>()
            map["param"] = StatisticsUtils.joinValues(params, "\$\$")
            StatisticsUtils.reportCommon("event_delete_shortcut_infos", map)
        }
    }

    /**
     * Carries no data; posting it on the bus makes refreshAutoData reload the list.
     */
    class AutoRefreshEvent
}
