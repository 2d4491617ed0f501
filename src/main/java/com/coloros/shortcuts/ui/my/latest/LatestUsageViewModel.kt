/*
 * Backs the latest-usage shortcut card list and its edit mode, loading usage records on an IO
 * coroutine into cardData and exposing them through a throttled shared flow. Repository change
 * listeners, highlight availability and permission callbacks all funnel into refreshData, which
 * reloads, filters and posts the list. An address tag received over the event bus is held until
 * the next load applies it to type-1 shortcuts. Edit-mode LiveData fields track selection,
 * select-all and deletion state, and card posting is suppressed while edit mode is on.
 */
package com.coloros.shortcuts.ui.my.latest

import app.pager.ShortcutListAdapter.ShortcutWrapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.shortcut.ui.EventBusFragment
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRecordItem
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRecordRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.net.repository.HighlightShortcutFilter
import com.coloros.shortcuts.helper.HomeCompanyAddressHelper
import com.coloros.shortcuts.helper.RefreshAddressEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicReference

/**
 * 我的快捷指令本地响应式的viewModel；
 */
class LatestUsageViewModel : EventBusFragment() {
    companion object {
        private const val TAG: String = "LatestUsageViewModel"
    }

    val cardData = MutableLiveData<List<ShortcutRecordItem>>()

    private val cardCountState = MutableStateFlow(0)

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    val cardFlow: SharedFlow<List<ShortcutRecordItem>> = cardData
        .asFlow()
        .flatMapLatest { newData ->
            flow {
                val cardCount = cardCountState.value
                if (newData.size != cardCount) {
                    emit(newData)
                    cardCountState.value = newData.size
                } else {
                    delay(2000L)
                    emit(newData)
                }
            }
        }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), 1)

    private val updatedShortcut = MutableLiveData<Shortcut>()

    private val _editModeLiveData = MutableLiveData<Boolean>()
    val editModeLiveData: LiveData<Boolean> get() = _editModeLiveData

    private val _selectedCountLiveData = MutableLiveData<Int>()
    val selectedCountLiveData: LiveData<Int> get() = _selectedCountLiveData

    private val _selectAllState = MutableLiveData<Boolean>()
    val selectAllState: LiveData<Boolean> get() = _selectAllState

    private val _deleteEnabled = MutableLiveData<Boolean>()
    val deleteEnabled: LiveData<Boolean> get() = _deleteEnabled

    private val _showEmptyState = MutableLiveData<Boolean>()
    val showEmptyState: LiveData<Boolean> get() = _showEmptyState

    var hasShortcuts: Boolean = false

    private val _showEditButton = MutableLiveData<Boolean>()
    val showEditButton: LiveData<Boolean> get() = _showEditButton

    private val _deleteSuccess = MutableLiveData<Boolean>()
    val deleteSuccess: LiveData<Boolean> get() = _deleteSuccess

    var isCurDisplayFragment = false
    var isPageShown = false
    private var refreshWhenPermission = false

    private val pendingAddress = AtomicReference<String>(null)

    /**
     * Lazy holders let the same listener instance be added in onInit and removed in onCleared.
     */
    private val shortcutRecordObserverLazy = lazy {
        ShortcutRecordRepo.ChangeListener {
            LogUtils2.logDebug(TAG, "ILatestShortcutObserver-onChange()")
            refreshData()
        }
    }

    private val shortcutRecordObserver: ShortcutRecordRepo.ChangeListener
            by shortcutRecordObserverLazy

    private val shortcutObserverLazy = lazy {
        object : ShortcutRepo.ShortcutChangeListener {
            override fun onShortcutChanged(type: Int) {
                LogUtils2.logDebug(TAG, "IShortcutObserver-onChange()")
                refreshData()
            }
        }
    }

    private val shortcutObserver: ShortcutRepo.ShortcutChangeListener
            by shortcutObserverLazy

    init {
        // Prunes records older than one year on a background thread before any load runs.
        initRepositories()
    }

    override fun onCleared() {
        super.onCleared()
        ShortcutRecordRepo.getInstance().removeListener(shortcutRecordObserver)
        ShortcutRepo.getInstance().removeListener(shortcutObserver)
        release()
    }

    override fun onInit() {
        super.onInit()
        ShortcutRecordRepo.getInstance().addListener(shortcutRecordObserver)
        ShortcutRepo.getInstance().addListener(shortcutObserver)
    }

    override fun onHighlightAvailable(show: Boolean) {
        super.onHighlightAvailable(show)
        // The list is filtered by HighlightShortcutFilter, so a change in highlight availability
        // needs a reload.
        refreshData()
    }

    private fun updateShortcutState(shortcut: Shortcut?, isOpen: Boolean) {
        LogUtils2.logDebug(TAG, "updateShortcutState isOpen:$isOpen  mRefreshWhenPermission:$refreshWhenPermission")
        shortcut?.apply {
            autoOpenState = isOpen
            try {
                val triggers = this.triggers
                // Persists the shortcut's triggers; an id of -1 in the result marks a failed
                // insert.
                val ids = ShortcutTriggerRepo.getInstance().insert(triggers)
                // 智能场景设置回来，判断是否成功
                val isFail = ids.contains(-1L)
                if (isOpen && !isFail) {
                    updatedShortcut.postValue(shortcut)
                    // A refresh requested via setRefreshWhenPermission is consumed once here, and
                    // only after a successful open.
                    if (refreshWhenPermission) {
                        refreshData()
                        refreshWhenPermission = false
                    }
                }
            } catch (e: Exception) {
                // Failures are logged and swallowed, so the caller gets no signal.
                LogUtils2.logError(TAG, "switchAutoInstructionOpenSync", e)
            }
        }
    }

    /**
     * Serializes the background calls from setShortcutAutoOpen so the refreshWhenPermission
     * check-and-clear cannot interleave.
     */
    @Synchronized
    private fun updateShortcutStateSync(shortcut: Shortcut?, isOpen: Boolean) {
        updateShortcutState(shortcut, isOpen)
    }

    fun refreshData() {
        LogUtils2.logDebug(TAG, "refreshData")
        loadData()
    }

    private fun initRepositories() {
        ThreadUtils.executeBackground {
            prepareRecords()
        }
    }

    private fun prepareRecords() {
        ShortcutRecordRepo.getInstance().deleteRecordsOlderThanOneYear()
    }

    private fun loadData() {
        // Runs off the main thread, so results are delivered with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            val list = ShortcutRecordRepo.getInstance().getAllRecordItems()
                .filter { HighlightShortcutFilter.isShortcutAvailable(it.shortcut) }
            val shortcuts = list.map { it.shortcut }
            applyPendingAddress(shortcuts)
            hasShortcuts = list.isNotEmpty()
            // In edit mode the list is not posted, so cards do not move under the user's
            // selection; hasShortcuts is still updated.
            editModeLiveData.value?.takeIf { it }?.let {
                // 如果是编辑状态，不更新卡片数据
                return@let
            } ?: cardData.postValue(list)

        }
    }

    /**
     * 将待更新的地址设置到常用指令上，然后清空待更新的地址；
     */
    private fun applyPendingAddress(list: List<Shortcut>) {
        val tag = pendingAddress.get()
        val value: ConfigSettingValue.LocationValue? = tag?.let { HomeCompanyAddressHelper.getDefaultLocationValue(it) }
        list.forEach {
            // Every type-1 shortcut gets preSetting, but the address update happens only when a
            // non-empty tag resolves to a location value.
            if (it.type == 1) {
                if (!tag.isNullOrEmpty() && value != null) {
                    it.updateAddress(tag, value)
                }
                it.preSetting()
            }
        }
        // Clears only if the tag is unchanged, so a tag set by an event during this pass survives
        // to the next load.
        pendingAddress.compareAndSet(tag, null)
    }

    /**
     * Results are delivered asynchronously: 0 means the unused flag was cleared, 1 means
     * configuration is still incomplete, and 2 means the shortcut is ready.
     */
    fun checkShortcut(shortcut: Shortcut): LiveData<Int> {
        val result = MutableLiveData<Int>()
        if (shortcut.unused) {
            // The in-memory flag flips before the background write, so a repeated tap takes the
            // configure or ready path.
            shortcut.unused = false
            ThreadUtils.executeBackground {
                clearUnusedFlag(shortcut, result)
            }
            return result
        }
        if (shortcut.isNeedConfigure()) {
            ThreadUtils.executeBackground {
                configureShortcut(shortcut, result)
            }
            return result
        }
        result.postValue(2)
        return result
    }

    private fun clearUnusedFlag(shortcut: Shortcut, result: MutableLiveData<Int>) {
        shortcut.updateUnused()
        result.postValue(0)
    }

    private fun configureShortcut(shortcut: Shortcut, result: MutableLiveData<Int>) {
        if (shortcut.checkConfigFinished()) {
            shortcut.configured = true
            ShortcutRepo.getInstance().updateShortcut(shortcut)
            result.postValue(2)
        } else {
            // 补齐必要数据，否则不能创建
            result.postValue(1)
        }
    }

    /**
     * 切换自动执行状态时调用
     * 直达->场景
     *
     * @param shortcut 当前操作的快捷指令
     * @param openState 开启自动执行此指令？
     */
    fun setShortcutAutoOpen(shortcut: Shortcut, openState: Boolean) {
        // Set immediately so the UI reflects the toggle before the trigger insert completes in the
        // background.
        shortcut.autoOpenState = openState
        ThreadUtils.executeBackground {
            updateShortcutStateSync(shortcut, openState)
        }
    }

    fun onDeleteFinished(shortcuts: List<Shortcut>) {
        _deleteSuccess.postValue(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshData(refreshAddressEvent: RefreshAddressEvent) {
        // Only stores the tag when need is true; otherwise it stores null, dropping any pending
        // tag. The tag is applied on the next loadData and does not trigger a reload itself.
        pendingAddress.set(refreshAddressEvent.tag.takeIf { refreshAddressEvent.need })
    }

    /**
     * _______________________________________________________
     * for new edit mode
     * _______________________________________________________
     */
    fun updateSelectState(editEnable: Boolean) {
        _selectAllState.value = editEnable
        _deleteEnabled.value = editEnable
    }

    fun updateSelectedCount(itemSize: Int, selectedCount: Int) {
        // Ignored outside edit mode.
        if (editModeLiveData.value == true) {
            // Select-all is true only for a non-empty list with every item selected: 5 of 5 gives
            // true, and 0 of 0 gives false.
            _selectAllState.value = (itemSize > 0 && itemSize == selectedCount)
            _selectedCountLiveData.value = itemSize
        }
    }

    fun onEditModeChange(isEditMode: Boolean) {
        // Only the fragment currently displayed changes edit state.
        if (isCurDisplayFragment) {
            LogUtils2.logDebug(
                TAG,
                "onEditModeChange,isCurDisplayFragment"
            )
            _editModeLiveData.value = isEditMode
            if (isEditMode) {
                // Entering edit mode starts with no selection, and leaving it clears select-all.
                _selectedCountLiveData.value = 0
            } else {
                _selectAllState.value = false
            }
        }
    }

    fun release() {
        LogUtils2.logDebug(TAG, "release")
        // Uses setValue, so this must run on the main thread; onCleared calls it.
        cardData.value = emptyList()
    }

    fun setShowEmptyState(show: Boolean) {
        _showEmptyState.value = show
    }

    fun deleteCards(deleteIds: MutableList<Int>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Deletes on IO.
            ShortcutRecordRepo.getInstance().deleteRecordsByIds(deleteIds)
        }
    }

    fun buildCardList(selectCard: List<ShortcutWrapper>?, list: List<ShortcutWrapper>?): List<ShortcutWrapper> {
        val selectIndexs = ArrayList<Int>()
        // Collects every position in list holding a wrapper equal to a selected card. list must be
        // non-null whenever selectCard is non-empty, or the !! throws.
        selectCard?.forEach { card ->
            val size = list?.size!!
            for (i in 0 until size) {
                if (list?.get(i) == card) {
                    selectIndexs.add(i)
                }
            }
        }
        // Rebuilds fresh wrappers from the current cardData, carrying each record, with index 1
        // for type-1 shortcuts and 4 otherwise.
        val newCards = cardData.value?.map { item ->
            ShortcutWrapper(item.shortcut).apply {
                index = if (item.shortcut.type == 1) 1 else 4
                record = item.shortcutRecord
            }
        }?.let { ArrayList(it) }
        // Reapplies selection by position. For example, with list [A, B, C] and selected [C],
        // index 2 of the new list is marked. This assumes cardData has the same order and at least
        // as many items.
        selectIndexs.forEach { index ->
            newCards?.get(index)?.selected = true
        }
        return newCards?.toList() ?: ArrayList()
    }

    fun setRefreshWhenPermission(refreshWhenPermission: Boolean) {
        LogUtils2.logDebug(
            TAG,
            "setRefreshWhenPermission: $refreshWhenPermission"
        )
        // Consumed and reset by the next successful auto-open in updateShortcutState.
        this.refreshWhenPermission = refreshWhenPermission
    }
}
