/*
 * Loads the full shortcut list in the background and exposes it as two live results that the
 * screen observes. refreshData claims an atomic flag before scheduling the load. The repository
 * callback posts both responses and then clears the flag. So at most one load runs at a time, and
 * calls made while it runs are dropped.
 */
package com.coloros.shortcuts.ui.discovery.allshortcuts

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.BaseViewModel
import com.coloros.shortcuts.framework.net.ApiResponse
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ThreadUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.BiConsumer
import models.ShortcutModel
import repository.ShortcutRepository

/**
 * 全部捷径页面ViewModel
 *
 */
class AllShortcutsViewModel : BaseViewModel() {

    private val shortcutRepository = ShortcutRepository()

    private val isRefreshing = AtomicBoolean(false)

    /**
     * 第一组请求结果
     */
    private val firstResult = MutableLiveData<ApiResponse<List<ShortcutModel>>>()

    /**
     * 第二组请求结果
     */
    private val secondResult = MutableLiveData<ApiResponse<List<ShortcutModel>>>()

    companion object {
        private fun requestData(viewModel: AllShortcutsViewModel) {
            // postValue is used so this callback can deliver results from any thread. The flag is
            // cleared only after both results have been posted.
            viewModel.shortcutRepository.loadAllShortcuts(BiConsumer { result1, result2 ->
                viewModel.firstResult.postValue(result1)
                viewModel.secondResult.postValue(result2)
                viewModel.isRefreshing.set(false)
            })
        }
    }

    fun refreshData() {
        LogUtils.debug("AllShortcutsViewModel", "refreshData mIsRefreshing:${isRefreshing.get()}")
        // getAndSet reads and claims the flag in one atomic step, so two quick calls cannot both
        // start a load.
        if (!isRefreshing.getAndSet(true)) {
            ThreadUtils.runInBackground(Runnable { requestData(this) })
        }
    }

    fun getSecondResult(): MutableLiveData<ApiResponse<List<ShortcutModel>>> {
        return secondResult
    }

    fun getFirstResult(): MutableLiveData<ApiResponse<List<ShortcutModel>>> {
        return firstResult
    }
}
