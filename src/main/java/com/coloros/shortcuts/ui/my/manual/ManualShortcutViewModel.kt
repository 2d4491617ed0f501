/*
 * Holds the state behind the manual shortcut list and its edit mode, exposed to the UI as
 * LiveData. refreshData loads manual shortcuts on the IO dispatcher once the sync manager is
 * ready, applies any pending home or company address, and publishes the list unless edit mode is
 * on. In edit mode, buildSelectItems turns that list into wrappers, markMatchedItems marks the
 * selected ones, and updateSelectionState derives the select-all flag and counts without the
 * header row. RefreshAddressEvent stores an address tag in pendingAddress, which the next refresh
 * applies and then clears.
 */
package com.coloros.shortcuts.ui.my.manual

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.pager.ShortcutListAdapter
import app.shortcut.ui.EventBusFragment
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.framework.net.repository.HighlightShortcutFilter
import com.coloros.shortcuts.helper.HomeCompanyAddressHelper
import com.coloros.shortcuts.helper.RefreshAddressEvent
import com.coloros.shortcuts.helper.ShortcutHelper
import com.coloros.shortcuts.helper.StatisticsUpdateHelper
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import configui.ConfigItemState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicReference

class ManualShortcutViewModel : EventBusFragment() {

    companion object {
        private const val TAG = "ManualShortcutViewModel"
    }

    /**
     * Plain flag set from outside; the edit-mode logic here reads _editMode, not this field.
     */
    var inEditState = false

    private val _editMode = MutableLiveData<Boolean>()
    val editMode: LiveData<Boolean>
        get() = _editMode

    val selectAll = MutableLiveData<Boolean>()

    val selectedCount = MutableLiveData<Int>()

    val totalCount = MutableLiveData<Int>()

    private val selectedItems = MutableLiveData<List<ShortcutListAdapter.ShortcutWrapper>>()

    val actionEnabled = MutableLiveData<Boolean>()

    val editVisible = MutableLiveData<Boolean>()

    val loadingState = MutableLiveData<Boolean>()

    private val _shortcuts = MediatorLiveData<List<Shortcut>>()
    val shortcuts: LiveData<List<Shortcut>>
        get() = _shortcuts

    private val _refreshFinished = MutableLiveData<Boolean>()
    val refreshFinished: LiveData<Boolean>
        get() = _refreshFinished

    var currentPosition = -1

    var curDisplayFragment = false

    val addToDesktopResult = MutableLiveData<ConfigItemState>()

    /**
     * Address tag waiting to be applied on the next refresh; atomic because events arrive on the
     * main thread while the refresh reads it on an IO thread.
     */
    private val pendingAddress = AtomicReference<String?>(null)

    /**
     * Gives back a LiveData that is filled in asynchronously, so results are posted with postValue
     * from the background thread. An unused shortcut is first marked used and saved, and reports 0
     * without any config check.
     */
    fun checkShortcutState(shortcut: Shortcut): LiveData<Int> {
        //0:未检测 1：异常 2：正常
        val checkState = MutableLiveData<Int>()
        if (shortcut.unused) {
            shortcut.unused = false
            ThreadUtils.executeBackground {
                shortcut.updateUnused()
                checkState.postValue(0)
            }
            return checkState
        }

        // For shortcuts that need configuring, the check runs off the main thread; once it passes,
        // configured is saved so it is not needed again.
        if (shortcut.isNeedConfigure()) {
            ThreadUtils.executeBackground {
                if (shortcut.checkConfigFinished()) {
                    shortcut.configured = true
                    ShortcutRepo.getInstance().updateShortcut(shortcut)
                    checkState.postValue(2)
                } else {
                    checkState.postValue(1)
                }
            }
            return checkState
        }

        // Shortcuts that need no configuring are reported as 2 straight away.
        checkState.postValue(2)
        return checkState
    }

    fun generateUniqueName(nameTemplate: String): String =
        ShortcutHelper.getNewShortcutName(
            _shortcuts.value, nameTemplate
        )

    /**
     * Fails fast when any selected item is still unconfigured; otherwise the result comes from the
     * card-limit check on the number of selected items.
     */
    suspend fun checkAndAddShortcut(): Boolean =
        if (hasUnconfiguredSelected()) {
            false
        } else {
            addShortcutAfterCheck()
        }

    private suspend fun addShortcutAfterCheck(): Boolean {
        val count = selectedItems.value?.size ?: 0
        return AddShortcutHelper.checkAllCardOverLimit(count)
    }

    fun hasMultipleSelected(): Boolean =
        (selectedItems.value?.size ?: 0) > 1

    /**
     * True only when exactly one item is selected and it is unconfigured.
     */
    fun isSingleSelected(): Boolean =
        hasUnconfiguredSelected() && selectedItems.value?.size == 1

    /**
     * Falls back to the current list when given null; with both null only refreshFinished is
     * posted.
     */
    fun updateAndShowShortcuts(shortcutsTemp: List<Shortcut>?) {
        val list = shortcutsTemp ?: _shortcuts.value
        list?.let { applyAddressToShortcuts(it) }
        _refreshFinished.postValue(true)
    }

    override fun onHighlightAvailable(isSdk3: Boolean) {
        super.onHighlightAvailable(isSdk3)
        refreshData()
    }

    /**
     * dataLoaded is cleared at the end of refreshData, so this reloads at most once per time the
     * flag is set.
     */
    fun refreshIfNeeded() {
        LogUtils2.logDebug(TAG, "refresh isNeedRefreshData:${dataLoaded}")
        if (dataLoaded) {
            refreshData()
        }
    }

    fun refreshData() {
        LogUtils2.logDebug(TAG, "refreshData")
        // Everything below runs in a coroutine on the IO dispatcher; waitReady suspends it until
        // the sync manager is usable.
        viewModelScope.launch(Dispatchers.IO) {
            ShortcutSyncManager.getInstance().waitReady()
            val tempShortcuts =
                ShortcutRepo.getInstance().findManualShortcuts().let { manualShortcuts ->
                    HighlightShortcutFilter.filterAvailableShortcuts(manualShortcuts)
                }
            // taskSpecIds is rebuilt from the current tasks so it holds no stale ids, for example
            // tasks with spec ids 5 and 7 give exactly [5, 7].
            tempShortcuts.forEach {
                it.taskSpecIds.clear()
                it.tasks.forEach { task ->
                    it.taskSpecIds.add(task.specId)
                }
                LogUtils2.logDebug(TAG, "shortcut taskIDs:${it.taskSpecIds}")
            }
            // The list is not replaced while in edit mode, so the rows and selection being edited
            // stay as they are.
            val isEditMode = _editMode.value
            if (ShortcutSyncManager.getInstance().isReady()) {
                applyAddressToShortcuts(tempShortcuts)
            }
            if (isEditMode != true) {
                _shortcuts.postValue(tempShortcuts)
            }
            _refreshFinished.postValue(ShortcutSyncManager.getInstance().isReady())
        }
        // This runs right after the launch, before the coroutine finishes.
        dataLoaded = false
    }

    /**
     * Builds one statistics event for all deleted shortcuts: "count" holds the number of wrappers,
     * for example "2" for two, and "delete_infos" holds each shortcut's name and task spec ids.
     */
    fun reportDeleteStatistics(orderData: List<ShortcutListAdapter.ShortcutWrapper>?) {
        if (orderData != null) {
            val map = LinkedHashMap<String, String>()
            map["count"] = "${orderData.size}"
            val infos = ArrayList<StatisticsUpdateHelper.ShortcutDeleteInfo>()
            orderData.forEach {
                val info = StatisticsUpdateHelper.ShortcutDeleteInfo(
                    1, null,
                    StatisticsUpdateHelper.OneKeyShortcutState(it.shortcut.realName, it.shortcut.tasksSpecIds())
                )
                infos.add(info)
            }
            map["delete_infos"] = StatisticsUtils.joinStatStrings(infos, "\$0", "\$1")
            val params = HashMap<String, String>()
            params["param"] = StatisticsUtils.joinValues(map, "\$\$")
            StatisticsUtils.reportCommon("event_delete_shortcut_infos", params)
        }
    }

    /**
     * Only the fragment currently shown changes edit mode; entering resets the selected count to 0
     * and leaving clears select-all.
     */
    fun onEditModeChange(isEditMode: Boolean) {
        if (curDisplayFragment) {
            LogUtils2.logDebug(TAG, "onEditModeChange,isCurDisplayFragment")
            _editMode.value = isEditMode
            if (isEditMode) {
                selectedCount.value = 0
            } else {
                selectAll.value = false
            }
        }
    }

    fun hasUnconfiguredSelected() =
        selectedItems.value?.any {
            !it.shortcut.checkConfigFinished()
        } ?: false

    fun setEditVisible(visible: Boolean) {
        editVisible.value = visible
    }

    fun updateButtonStates(isEdit: Boolean) {
        selectAll.value = isEdit
        actionEnabled.value = isEdit
    }

    /**
     * 更新全选状态、选中数、总数
     *
     * @param selectedCountTemp 选中数
     * @param orderSize 列表大小
     */
    fun updateSelectionState(
        selectedCountTemp: Int, orderSize: Int,
        selectItems: List<ShortcutListAdapter.ShortcutWrapper>,
        totalItems: List<ShortcutListAdapter.ShortcutWrapper>
    ) {
        // Outside edit mode nothing is updated.
        val isEdit = _editMode.value ?: false
        if (isEdit) {
            if (selectedCountTemp > 0 && selectedCountTemp == orderSize) {
                selectAll.value = true
            } else {
                selectAll.value = false
            }

            // A wrapper with index 2 is the header row from buildSelectItems and is not counted: 4
            // selected wrappers including the header give a selectedCount of 3.
            var hasHeader = false
            selectItems.forEach {
                if (it.index == 2) {
                    hasHeader = true
                }
            }
            if (hasHeader) {
                selectedCount.value = selectedCountTemp - 1
            } else {
                selectedCount.value = selectedCountTemp
            }
            // Kept so the add and selection checks above use the latest selection.
            selectedItems.value = selectItems

            hasHeader = false
            totalItems.forEach {
                if (it.index == 2) {
                    hasHeader = true
                }
            }
            if (hasHeader) {
                totalCount.value = totalItems.size - 1
            } else {
                totalCount.value = totalItems.size
            }
        }
    }

    /**
     * 构造选中元素
     *
     * @param size 列表大小
     */
    fun buildSelectItems(size: Int): List<ShortcutListAdapter.ShortcutWrapper> {
        // Wrappers get index 1 when configured and 3 when not; the list puts configured ones
        // first.
        val wrappers = _shortcuts.value?.let {
            ShortcutListAdapter.ShortcutWrapper.wrap(it)
        }

        val list = ArrayList<ShortcutListAdapter.ShortcutWrapper>()
        val configFinishedList = ArrayList<ShortcutListAdapter.ShortcutWrapper>()
        val configNotFinishedList = ArrayList<ShortcutListAdapter.ShortcutWrapper>()

        wrappers?.forEach {
            if (it.shortcut.checkConfigFinished()) {
                //标识已配置完成的
                it.index = 1
                configFinishedList.add(it)
            } else {
                it.index = 3
                configNotFinishedList.add(it)
            }
        }

        list.clear()
        list.addAll(configFinishedList)
        // Unconfigured shortcuts, after a header wrapper with index 2, are added only when size is
        // 0; otherwise they are left out. With 3 configured, 2 unconfigured and size 0 the result
        // has 6 entries.
        if (configNotFinishedList.size > 0) {
            if (size == 0) {
                val wrapper = ShortcutListAdapter.ShortcutWrapper(Shortcut())
                wrapper.index = 2
                list.add(wrapper)
                list.addAll(configNotFinishedList)
            }
        }

        return list
    }

    /**
     * 设置数据选择状态和选中docker
     *
     * @param selectedItemsTemp 已经选中的元素
     * @param allItems 列表数据
     */
    fun markMatchedItems(
        selectedItemsTemp: List<ShortcutListAdapter.ShortcutWrapper>?,
        allItems: List<ShortcutListAdapter.ShortcutWrapper>?,
        newTotalItems: List<ShortcutListAdapter.ShortcutWrapper>
    ): List<ShortcutListAdapter.ShortcutWrapper> {
        // Positions are found by equality in allItems and then marked on newTotalItems, which is
        // changed in place and returned, so both lists must be in the same order. allItems must be
        // non-null whenever selectedItemsTemp is.
        val items = newTotalItems
        val selectedMarks = ArrayList<Int>()
        selectedItemsTemp?.forEach { selectItem ->
            for (i in allItems!!.indices) {
                if (allItems[i] == selectItem) {
                    selectedMarks.add(i)
                }
            }
        }
        for (i in selectedMarks) {
            items[i].selected = true
        }
        return items
    }

    /**
     * 设置添加到桌面的结果
     *
     * @param result 结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAddToDesktopResult(result: ConfigItemState) {
        LogUtils2.logDebug(TAG, "receive EBUSAddToDesktopResult result")
        // postValue queues the update for observers even though this handler already runs on the
        // main thread.
        addToDesktopResult.postValue(result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshData(refreshAddressEvent: RefreshAddressEvent) {
        // A later event replaces an earlier tag; an event with need false clears it.
        pendingAddress.set(if (refreshAddressEvent.need) refreshAddressEvent.tag else null)
    }

    /**
     * Note.刷新数据前保存待应用的地址，在列表准备好后应用到数据上
     */
    private fun applyAddressToShortcuts(tempShortcuts: List<Shortcut>) {
        // The tag is read once, so every shortcut in this pass gets the same address value.
        val tag = pendingAddress.get()
        val value = tag?.let {
            HomeCompanyAddressHelper.getDefaultLocationValue(it)
        }
        tempShortcuts.forEach {
            // read triggers and tasks before applying the address
            it.triggers
            it.tasks
            // Shortcuts are left unchanged when there is no tag or no stored value for it, but
            // preSetting still runs for each.
            if (!tag.isNullOrEmpty() && value != null) {
                it.updateAddress(tag, value)
            }
            it.preSetting()
        }
        // Cleared only if no new tag came in meanwhile: if tag A is being applied and tag B
        // arrives, B is kept for the next refresh.
        pendingAddress.compareAndSet(tag, null)
    }

    fun deleteByIds(ids: List<Int?>?) {
        deleteByIdsLocked(ids)
    }

    /**
     * Synchronized so that concurrent delete calls run one at a time; null ids are dropped before
     * the repository call, and the list is reloaded afterwards.
     */
    @Synchronized
    private fun deleteByIdsLocked(ids: List<Int?>?) {
        if (ids != null) {
            ShortcutRepo.getInstance().deleteByIds(ids.filterNotNull(), 1)
            refreshData()
        }
    }
}
