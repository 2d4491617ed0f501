/*
 * Holds two shortcut lists for the all-shortcuts screen and reloads them from
 * AllShortcutRepository on a background thread, with an AtomicBoolean so only one load runs unless
 * a caller forces another. The ViewModel registers on the default EventBus in onInit and
 * unregisters in onCleared. While registered it reacts to highlight availability events, either by
 * reloading or by re-filtering the cached lists, and it relays add-to-desktop results.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.framework.engine.drasaria.HighlightAvailabilityChangedEvent
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.net.repository.AllShortcutRepository
import com.coloros.shortcuts.framework.net.repository.HighlightShortcutFilter
import configui.ConfigItemState
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.BiConsumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllShortcutsViewModel : BaseViewModel() {

    val shortcutsLiveData = MutableLiveData<ApiResponse<List<ShortcutModel>>>()
    val secondaryShortcutsLiveData = MutableLiveData<ApiResponse<List<ShortcutModel>>>()
    val addToDesktopLiveData = MutableLiveData<ConfigItemState>()

    private val allShortcutRepository = AllShortcutRepository()
    /**
     * True while a repository load is in flight; it is set in refreshData and cleared only inside
     * the repository callback.
     */
    private val mIsRefreshing = AtomicBoolean(false)

    /**
     * Re-posts each cached list through HighlightShortcutFilter.filterAvailableModels and keeps
     * its code and msg, so an availability change shows without a network call. When neither
     * LiveData holds data yet there is nothing to filter, so a forced refresh starts instead.
     */
    private fun applyCachedData() {
        var hasAppliedCache = false

        shortcutsLiveData.value?.let { current ->
            current.data?.let { response ->
                shortcutsLiveData.postValue(
                    ApiResponse(
                        data = HighlightShortcutFilter.filterAvailableModels(
                            data = response,
                        ),
                        code = current.code,
                        msg = current.msg
                    )
                )
                hasAppliedCache = true
            }
        }

        secondaryShortcutsLiveData.value?.let { current ->
            current.data?.let { response ->
                secondaryShortcutsLiveData.postValue(
                    ApiResponse(
                        data = HighlightShortcutFilter.filterAvailableModels(
                            data = response,
                        ),
                        code = current.code,
                        msg = current.msg
                    )
                )
                hasAppliedCache = true
            }
        }

        if (!hasAppliedCache) {
            refreshData(true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onInit() {
        super.onInit()
        // The isRegistered check keeps a repeated onInit from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Puts complete shortcuts first. Only for position 0 does it then add a header and the
     * shortcuts that have any task spec without a description; at other positions those shortcuts
     * are left out. Example: for models A, B, C where only C has a spec with a null description,
     * position 0 gives [A, B, header, C] and position 1 gives [A, B]. Null or empty input gives an
     * empty list.
     */
    fun buildShortcutItems(
        shortcutModels: List<ShortcutModel>?,
        position: Int
    ): List<BaseAdapterViewType> {
        val result: MutableList<BaseAdapterViewType> = java.util.ArrayList()
        val allDefineShortcut = shortcutModels?: emptyList()
        val normalShortcut: MutableList<ShortcutModel> = java.util.ArrayList()
        val toBeSetShortcut: MutableList<ShortcutModel> = java.util.ArrayList()
        allDefineShortcut.forEach {
            if (it.getTaskSpecs().any { taskSpec -> taskSpec.description == null }) {
                toBeSetShortcut.add(it)
            } else {
                normalShortcut.add(it)
            }
        }
        result.addAll(normalShortcut)
        if (toBeSetShortcut.size > 0
            && position == 0) {
            val shortcutListHead = ToBeSetHeadModel()
            shortcutListHead.adapterViewType = 26
            shortcutListHead.title = StringResources.to_be_set
            result.add(shortcutListHead)
            result.addAll(toBeSetShortcut)
        }
        return result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHighlightAvailabilityChanged(event: HighlightAvailabilityChangedEvent) {
        // Only events for the com.oplus.matrix package count. An install forces a full reload, and
        // a removal re-filters the lists already held.
        if (event.packageName != "com.oplus.matrix") {
            return
        }
        LogUtils.logDebug("AllShortcutsViewModel",
            "onHighlightAvailabilityChanged installed:${event.installed}"
        )

        if (event.installed) {
            refreshData(true)
            return
        }

        applyCachedData()
    }

    /**
     * A forced call clears the flag first, so it starts a new load even while one is running.
     * Otherwise getAndSet lets only the first caller through until the callback resets the flag.
     * Example: while a load runs, refreshData() returns at once, but refreshData(true) launches a
     * second load.
     */
    fun refreshData(isForce: Boolean = false) {
        LogUtils.logDebug("AllShortcutsViewModel", "refreshData force:$isForce mIsRefreshing:${mIsRefreshing.get()}")

        if (isForce && mIsRefreshing.get()) {
            mIsRefreshing.set(false)
        }

        if (mIsRefreshing.getAndSet(true)) {
            return
        }

        ThreadUtils.executeBackground {
            loadAllShortcuts()
        }
    }

    /** 添加到桌面回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAddToDesktopResult(result: ConfigItemState) {
        // EventBus delivers this on the main thread, so the value is set directly rather than
        // posted.
        addToDesktopLiveData.value = result
    }

    private fun loadAllShortcuts() {
        allShortcutRepository.refreshServerData(
            BiConsumer { result1: ApiResponse<List<ShortcutModel>>, result2: ApiResponse<List<ShortcutModel>> ->
                LogUtils.logDebug("AllShortcutsViewModel", "BiConsumer { result1: ApiResponse<List<ShortcutModel>>, result2: ApiResponse<List<ShortcutModel>> ->")
                // postValue is used because the callback may run off the main thread. The flag is
                // cleared only after both lists are posted.
                shortcutsLiveData.postValue(result1)
                secondaryShortcutsLiveData.postValue(result2)
                mIsRefreshing.set(false)
            })
    }
}
