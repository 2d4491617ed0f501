/*
 * Builds the discovery screen's state. refreshData fetches the shortcut list from a local or
 * server repository on a background thread, and handleData reshapes it so that available highlight
 * shortcuts become two-per-row items placed first. The result goes into one shared
 * DiscoveryEntity, which is posted to entityLiveData. An AtomicBoolean drops refresh requests
 * while one is running and is cleared only after the consumer's IO coroutine finishes. EventBus
 * events either trigger a local refresh or forward add-to-desktop results to their own LiveData.
 */
package com.coloros.shortcuts.ui.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.cardweb.content.DiscoveryContentRepository
import com.coloros.shortcuts.cardweb.function.FunctionRepository
import com.coloros.shortcuts.framework.engine.drasaria.HighlightAvailabilityChangedEvent
import com.coloros.shortcuts.framework.model.ShortcutSetModel
import com.coloros.shortcuts.framework.net.repository.DiscoveryRepository
import com.coloros.shortcuts.framework.net.repository.HighlightShortcutFilter
import configui.ConfigItemState
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens on EventBus between onInit and onCleared and rebuilds the discovery list from shortcut
 * data.
 */
class DiscoveryViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "DiscoveryViewModel"
        /**
         * Only highlight availability events for this package name cause a refresh; events for
         * other packages are ignored.
         */
        private const val HIGHLIGHT_PACKAGE_NAME = "com.oplus.matrix"
    }

    private var mShortcutRepository = DiscoveryRepository()
    private var mContentRepository = DiscoveryContentRepository()
    private var mFunctionRepository = FunctionRepository()

    /**
     * Set by getAndSet when a refresh starts and cleared at the end of the consumer's IO
     * coroutine, so calls made in between are dropped rather than queued.
     */
    private var mRefreshing = AtomicBoolean(false)

    /**
     * One instance is reused for every refresh: its fields are overwritten and the same object is
     * posted again, so observers receive the same reference each time.
     */
    private val mEntity = DiscoveryEntity()
    val entityLiveData = MutableLiveData<DiscoveryEntity>()
    val addToDesktopResultLiveData = MutableLiveData<ConfigItemState>()

    private suspend fun getServerDiscoveryContentCard() {
        LogUtils2.logDebug(TAG, "getServerDiscoveryContentCard")
        val value = mEntity
        // Fills cardData with an empty list only the first time and keeps an existing list;
        // nothing is fetched here before posting.
        if (value.cardData == null) {
            value.cardData = ArrayList()
        }
        // postValue hands the entity to the main thread, so this call works from any dispatcher.
        entityLiveData.postValue(value)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHighlightAvailabilityChanged(event: HighlightAvailabilityChangedEvent) {
        if (event.packageName != HIGHLIGHT_PACKAGE_NAME) {
            return
        }
        LogUtils2.logDebug(TAG, "onHighlightAvailabilityChanged installed:${event.installed}")
        // readLocal = true rereads the local shortcut data, so handleData reruns the availability
        // filter with the new install state.
        refreshData(true)
    }

    override fun onInit() {
        super.onInit()
        // The isRegistered check keeps a repeated onInit from registering this instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAddToDesktopResult(result: ConfigItemState) {
        // setValue is valid here because ThreadMode.MAIN delivers the event on the main thread.
        addToDesktopResultLiveData.setValue(result)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops EventBus from holding and calling into this ViewModel after it is
        // cleared.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun refreshData(readLocal: Boolean) {
        LogUtils2.logDebug(TAG, "refreshData readLocal:$readLocal,mIsRefreshing:${mRefreshing.get()}")
        // getAndSet checks and claims in one atomic step, so only the caller that flips false to
        // true runs the refresh.
        if (!mRefreshing.getAndSet(true)) {
            // Whichever repository branch runs, the response goes through handleData on IO and the
            // entity is then posted; only after that is the refresh flag released.
            fun requestShortcutData(): Consumer<ApiResponse<List<BaseAdapterViewType>>> = Consumer { response: ApiResponse<List<BaseAdapterViewType>> ->
                ShortcutsScope.launch(Dispatchers.IO) {
                    mEntity.shortcutData = handleData(response)
                    refreshDiscoveryContentData(readLocal)
                    mRefreshing.set(false)
                }
            }

            ThreadUtils.executeBackground {
                // Local data is read when nothing has loaded yet or the caller asks for it;
                // otherwise the server is queried.
                if (mEntity.shortcutData == null || readLocal) {
                    mShortcutRepository.refreshLocalData(requestShortcutData())
                } else {
                    mShortcutRepository.refreshServerData(requestShortcutData())
                }
            }
            // Runs on the calling thread alongside the background shortcut fetch and is not tied
            // to the refresh flag's release.
            mFunctionRepository.refreshServerData()
        }
    }

    private fun refreshDiscoveryContentData(readLocal: Boolean) {
        SafeRunner.runSafely(TAG, "refreshDiscoveryContentData exception") {
            // Posting is switched to Main through viewModelScope, so it is cancelled if the
            // ViewModel is cleared.
            viewModelScope.launch(Dispatchers.Main) {
                getServerDiscoveryContentCard()
            }
        }
    }

    private fun handleData(response: ApiResponse<List<BaseAdapterViewType>>): ApiResponse<List<BaseAdapterViewType>> {
        val resultList = mutableListOf<BaseAdapterViewType>()
        val data = response.data
        // 27 is the adapter view type of the highlight shortcut set
        val highlightSetModel = data?.firstOrNull { it.adapterViewType == 27 } as? ShortcutSetModel
        val highlightTasks = highlightSetModel?.discoveryShowShortcutModel
        // The highlight set is reshaped only when it exists, has tasks, and at least one task
        // passes the availability filter; otherwise the fallback below just drops type 27 items.
        if (highlightSetModel != null && highlightTasks != null && highlightTasks.isNotEmpty()) {
            val availableTasks = HighlightShortcutFilter.filterAvailableModels(highlightTasks)
            if (availableTasks.isNotEmpty()) {
                // Items of view type 1 are removed only in this branch; the fallback keeps them.
                val responseWithoutHighlight = ArrayList<BaseAdapterViewType>()
                data?.forEach {
                    if (it.adapterViewType != 1) {
                        responseWithoutHighlight.add(it)
                    }
                }
                var currentHighlightItem: ShortcutSetModel? = null
                val totalSize = availableTasks.size
                // Highlight shortcuts are split into rows of two
                availableTasks.forEachIndexed { index: Int, task ->
                    if (index % 2 == 0) {
                        val itemShortcutSetModel = ShortcutSetModel()
                        currentHighlightItem = itemShortcutSetModel
                        itemShortcutSetModel.viewIndex = getType(totalSize, index)
                        itemShortcutSetModel.title = highlightSetModel.title
                        itemShortcutSetModel.desc = highlightSetModel.desc
                        itemShortcutSetModel.imageUrl = highlightSetModel.imageUrl
                        itemShortcutSetModel.adapterViewType = 27
                        itemShortcutSetModel.discoveryShowShortcutModel.add(task)
                        // An odd last task has no partner to trigger the add below, so its
                        // one-item row is added at once. Example: 5 tasks give rows [0,1], [2,3],
                        // [4] with styles 0, 1, 2.
                        if (totalSize % 2 > 0 && index == totalSize - 1) {
                            resultList.add(itemShortcutSetModel)
                        }
                    } else {
                        // An odd index completes the row opened at the previous even index and
                        // adds that row to the result.
                        currentHighlightItem?.discoveryShowShortcutModel?.add(task)
                        currentHighlightItem?.let { resultList.add(it) }
                    }
                }
                LogUtils2.logDebug(TAG, "handleData resultList:${resultList.size}")
                val newResponseList = ArrayList<BaseAdapterViewType>()
                responseWithoutHighlight.forEach {
                    if (it.adapterViewType != 27) {
                        newResponseList.add(it)
                    }
                }
                // Highlight rows come first, followed by the remaining items in their original
                // order, without types 1 and 27.
                resultList.addAll(newResponseList)
                return response.copy(data = resultList)
            }
        }
        if (data != null) {
            val newResponseList = ArrayList<BaseAdapterViewType>()
            data.forEach {
                if (it.adapterViewType != 27) {
                    newResponseList.add(it)
                }
            }
            resultList.addAll(newResponseList)
        }
        // When data is null the result holds an empty list, not null.
        return response.copy(data = resultList)
    }

    // Style code of a highlight row, chosen from its position among all rows
    private fun getType(total: Int, index: Int): Int {
        // For the even indexes passed in, halfCount is the 1-based row number and halfTotal is the
        // row count, total divided by two and rounded up.
        val halfCount = (index + 1) / 2 + (index + 1) % 2
        val halfTotal = total / 2 + total % 2
        // The style is 3 when all tasks fit in one row, 0 for the first row, 2 for the last and 1
        // in between. For example, total 5 with index 2 gives row 2 of 3, so 1.
        return when {
            total <= 2 -> 3
            index == 0 -> 0
            halfCount == halfTotal -> 2
            else -> 1
        }
    }
}
