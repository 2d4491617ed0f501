/*
 * Holds the manual shortcut screen's state: the shortcut list, edit and selection flags, and the
 * tip flag. The UI observes these through LiveData. reloadData syncs and queries on a background
 * thread and publishes with postValue. A RefreshEvent from EventBus only marks the data stale, and
 * the reload happens on the next refreshIfNeeded call. registerEvents and onCleared pair up the
 * EventBus subscription. Edit mode is tracked twice: the plain isEditMode flag gates setEditMode,
 * while _enableLiveData gates list refreshes and selection updates.
 */
package com.coloros.shortcuts.ui.manual

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.PreferenceUtils
import com.coloros.shortcuts.utils.ThreadUtils
import naming.NameGenerator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import repository.ShortcutRepository

class ManualShortcutViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "ManualShortcutViewModel"
        private const val KEY_MANUAL_SHOW_DINGTALK_OFFLINE_TIPS = "key_manual_show_dingtalk_offline_tips"
    }

    class RefreshEvent

    var isEditMode = false
        private set
    var isDeleteEnabled = false
        private set
    var showDingtalkOfflineTips = false
        private set
    private var needsRefresh = false

    private val _enableLiveData = MutableLiveData<Boolean>()
    val enableLiveData: LiveData<Boolean>
        get() = _enableLiveData
    val selectAllLiveData = MutableLiveData<Boolean>()
    val selectedCountLiveData = MutableLiveData<Int>()
    val checkedStateLiveData = MutableLiveData<Boolean>()
    val tipStateLiveData = MutableLiveData<Boolean>()
    val editStateLiveData = MutableLiveData<Boolean>()
    private val _shortcutsLiveData = MediatorLiveData<List<Shortcut>>()
    val shortcutsLiveData: LiveData<List<Shortcut>>
        get() = _shortcutsLiveData
    private val _triggerUpdateLiveData = MutableLiveData<Boolean>()
    val triggerUpdateLiveData: LiveData<Boolean>
        get() = _triggerUpdateLiveData

    /**
     * 开关按钮和全选按钮状态更新
     */
    fun setEditMode(edit: Boolean) {
        // Acts only when setEditModeFlag(true) was called earlier. Entering edit mode resets the
        // selected count to 0, and leaving it clears select-all.
        if (isEditMode) {
            _enableLiveData.value = edit
            if (edit) {
                selectedCountLiveData.value = 0
            } else {
                selectAllLiveData.value = false
            }
        }
    }

    /**
     * 更新快捷指令数据
     */
    fun refreshIfNeeded() {
        if (needsRefresh) reloadData()
    }

    fun reloadData() {
        ThreadUtils.runInBackground {
            ShortcutSyncManager.getInstance().syncShortcuts()
            val data = ShortcutRepository.getInstance().getManualShortcuts()
            // Read on the background thread. While the list is in edit mode (true), newly loaded
            // data is not posted, so the list being managed stays unchanged.
            val isEditMode = _enableLiveData.value
            showDingtalkOfflineTips =
                    PreferenceUtils.getBoolean("shortcut", KEY_MANUAL_SHOW_DINGTALK_OFFLINE_TIPS, true)
            // 管理模式下不刷新列表
            if (isEditMode == null || !isEditMode) _shortcutsLiveData.postValue(data)
            // false is posted first; true follows from updateTriggerAndTask only when the sync has
            // finished.
            _triggerUpdateLiveData.postValue(false)
            if (ShortcutSyncManager.getInstance().isSyncFinished()) {
                updateTriggerAndTask(data)
            }
        }
        // Cleared as soon as the work is queued, not when it finishes, so a RefreshEvent arriving
        // during the reload sets the flag again.
        needsRefresh = false
    }

    fun updateTriggerAndTask(data: List<Shortcut>?) {
        // A null argument falls back to the last list value. If both are null, nothing is touched
        // and nothing is posted.
        val shortcuts = data ?: _shortcutsLiveData.value
        LogUtils.debug(TAG, "updateTriggerAndTaskData: $shortcuts")
        shortcuts?.let {
            for (shortcut in it) {
                shortcut.triggers
                shortcut.tasks
            }
            _triggerUpdateLiveData.postValue(true)
        }
    }

    override fun registerEvents() {
        super.registerEvents()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun setCheckedAll(checked: Boolean) {
        // 全选按钮状态更新
        selectAllLiveData.setValue(checked)
        // 所有快捷指令选中状态更新
        checkedStateLiveData.value = checked
    }

    /**
     * Select-all is set only when at least one item is selected and all are: 3 of 3 gives true, 0
     * of 0 and 2 of 3 give false. Nothing changes unless _enableLiveData is true.
     */
    fun updateSelection(selectedCount: Int, totalCount: Int) {
        val isEditMode = _enableLiveData.value
        if (null != isEditMode && isEditMode) {
            if (selectedCount > 0 && selectedCount == totalCount) {
                selectAllLiveData.value = true
            } else {
                selectAllLiveData.value = false
            }
            selectedCountLiveData.value = selectedCount
        }
    }

    fun deleteShortcuts(shortcutIds: List<Int>?) {
        shortcutIds?.let {
            val params = HashMap<String, String>()
            params["count"] = it.size.toString()
            AnalyticsUtils.trackEventWithParams("event_enter_edit_delete_onekey_number", params)
        }
        // Goes through setEditMode, so the LiveData reset only happens if the edit flag is set.
        setEditMode(false)
        ThreadUtils.runInBackground { applyShortcutState(shortcutIds) }
    }

    @VisibleForTesting
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Uses the current list value, which is null before the first load reaches the main thread.
     */
    fun generateName(nameTemplate: String): String =
            NameGenerator.createUniqueName(_shortcutsLiveData.value, nameTemplate)

    /**
     * 检查快捷指令是否可用
     * 如果存在未使用过的Shortcut，更新数据库只执行一次状态更新
     */
    fun prepareShortcut(shortcut: Shortcut): LiveData<Int> {
        val result = MutableLiveData<Int>()
        when {
            // The in-memory flag is cleared at once, so a second call before the background write
            // finishes takes the other branches.
            shortcut.unused -> {
                shortcut.unused = false
                ThreadUtils.runInBackground {
                    shortcut.updateUnused()
                    result.postValue(0)
                }
            }
            shortcut.isNeedConfigure() -> {
                ThreadUtils.runInBackground {
                    if (shortcut.checkConfigFinished()) {
                        shortcut.configured = true
                        ShortcutRepository.getInstance().updateShortcut(shortcut)
                        result.postValue(2)
                    } else {
                        result.postValue(1)
                    }
                }
            }
            else -> {
                // postValue is used even on this path, so the caller sees every result only by
                // observing the returned LiveData.
                result.postValue(2)
            }
        }
        return result
    }

    /**
     * Serializes concurrent deletions. The reload it triggers is queued as a further background
     * task.
     */
    @Synchronized
    private fun applyShortcutState(shortcutIds: List<Int>?) {
        shortcutIds?.let {
            ShortcutRepository.getInstance().updateShortcutsState(it, 1)
            reloadData()
        }
    }

    fun setDeleteEnabled(enabled: Boolean) {
        isDeleteEnabled = enabled
    }

    fun setTipState(enabled: Boolean) {
        tipStateLiveData.value = enabled
    }

    fun setEditModeFlag(isEditMode: Boolean) {
        this.isEditMode = isEditMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(event: RefreshEvent) {
        // Runs on the main thread and only marks the data stale; no reload starts until
        // refreshIfNeeded is called.
        needsRefresh = true
    }
}
