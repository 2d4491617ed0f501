/*
 * Loads the details of one highlight shortcut into detailLiveData and reports errors and
 * unavailability as codes on stateLiveData. When both json and sourceId are set, loadData parses
 * the JSON into an entity and queries a repository built from sourceId. Otherwise it builds the
 * repository from shortcutModel's commandCode and reloads on a background thread. Each path that
 * reaches requestDetail sends its result to handleDetailResponse, which stores the returned model,
 * merges the entity's task and trigger settings into it and checks availability. Between onInit
 * and onCleared the view model listens on EventBus for availability events.
 */
package com.coloros.shortcuts.ui.discovery.highlight

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.framework.engine.drasaria.HighlightAvailabilityChangedEvent
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.net.repository.HighlightDetailBean
import com.coloros.shortcuts.framework.net.repository.HighlightRepository
import com.coloros.shortcuts.framework.net.repository.HighlightShortcutFilter
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import unnamed.FusionShortcutEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.function.Consumer

/**
 * HighlightDetailViewModel
 * 精选快捷指令
 */
class HighlightDetailViewModel : BaseViewModel() {
    /**
     * This stays null until loadData creates it, and requestDetail treats a missing repository as
     * unavailable.
     */
    private var repository: HighlightRepository? = null
    var shortcutModel: ShortcutModel? = null
    var json: String? = null
    var fromType: String? = null
    val detailLiveData = MutableLiveData<HighlightDetailBean>()
    // 状态：2 请求出错，6 时间错误，7 不可用，null 正常
    val stateLiveData: MutableLiveData<Int?> = MutableLiveData<Int?>()

    /**
     * This is parsed from json on the IO dispatcher, and reloads reuse it, so settings are merged
     * again on every response.
     */
    private var entity: FusionShortcutEntity? = null
    var sourceId: String? = null

    private fun reloadDetail() {
        requestDetail(entity)
    }

    /**
     * For each spec, settings and description come from each task and then each trigger with a
     * matching specId. A trigger therefore overrides a task with the same id, and the last match
     * wins. A null model returns null.
     */
    private fun applyTaskSettings(model: ShortcutModel?, entity: FusionShortcutEntity): ShortcutModel? {
        var model = model
        if (model != null) {
            val shortcut = entity.toShortCut(model.type)
            val specs = model.specs
            for (spec in specs) {
                for (task in shortcut.tasks) {
                    if (spec.id == task.specId) {
                        spec.configSettingValueObj = task.configSettingValues
                        spec.description = task.componentDesc
                    }
                }
                for (trigger in shortcut.triggers) {
                    if (spec.id == trigger.specId) {
                        spec.configSettingValueObj = trigger.configSettingValue
                        spec.description = trigger.getComponentDesc()
                    }
                }
            }
        } else {
            model = null
        }
        return model
    }

    private fun handleDetailResponse(entity: FusionShortcutEntity?, result: ApiResponse<HighlightDetailBean?>) {
        when (result.code) {
            // Code 10007 maps to state 6, code 200 is examined further, and every other code maps
            // to state 2.
            10007 -> {
                LogUtils2.logWarn(TAG, "result TIME_ERROR")
                stateLiveData.postValue(6)
            }
            200 -> {
                LogUtils2.logVerbose(TAG, "result SUCCESS_CODE")
                val data = result.data as HighlightDetailBean?
                if (data != null && !data.commandCode.isNullOrEmpty()) {
                    // 服务器返回的ShortcutModel需要重新设置配置信息
                    shortcutModel =
                        if (entity != null) applyTaskSettings(data.shortcutModel, entity)
                        else data.shortcutModel
                    // Availability is checked on the model just stored, so an unavailable shortcut
                    // never reaches detailLiveData.
                    if (isShortcutUnavailable()) {
                        stateLiveData.postValue(7)
                    } else {
                        stateLiveData.postValue(null)
                        detailLiveData.postValue(data)
                    }
                } else {
                    // A success with no data or an empty commandCode counts as unavailable, not as
                    // an error.
                    stateLiveData.postValue(7)
                }
            }
            else -> {
                LogUtils2.logWarn(TAG, "result ERROR, code = ${result.code}")
                stateLiveData.postValue(2)
            }
        }
    }

    /**
     * 判断指令是否不可用
     * @return true 指令不可用，否则可用
     */
    private fun isShortcutUnavailable(): Boolean {
        // A missing model counts as available, so the first load is not blocked before the server
        // answers.
        return shortcutModel?.run {
            !HighlightShortcutFilter.isModelAvailable(this)
        } ?: false
    }

    fun addShortcut(context: Context, successAndFailureCallback: ActionCallback) {
        // This does nothing until a detail response has set shortcutModel.
        shortcutModel?.let { AddShortcutHelper.addShortcut(context, it, successAndFailureCallback) }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onInit() {
        super.onInit()
        // The isRegistered checks stop repeated onInit or onCleared calls from registering or
        // unregistering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun refreshIfDataMissing() {
        // Any non-null state triggers a reload, while the normal null state and a state that was
        // never set do not.
        if (stateLiveData.value != null) {
            LogUtils2.logVerbose(TAG, "data is null， need refresh")
            scheduleReload()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHighlightAvailabilityChanged(event: HighlightAvailabilityChangedEvent) {
        // 若服务应用被禁用，显示不可用
        if (event.packageName == "com.oplus.matrix" && !event.installed) {
            // The value is set directly because this subscriber already runs on the main thread.
            stateLiveData.value = 7
        }
    }

    fun loadData() {
        LogUtils2.logVerbose(TAG, "json:" + json + ",fromType:" + fromType)
        // A model already marked unavailable by an earlier response stops the load before any
        // parsing or request.
        if (isShortcutUnavailable()) {
            stateLiveData.postValue(7)
            return
        }
        if (!json.isNullOrEmpty() && !sourceId.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // A parse failure is only logged, entity keeps its previous value, and the
                    // request still goes out.
                    entity = ShortcutGsonUtil.fromJson(json, FusionShortcutEntity::class.java)
                } catch (e: Throwable) {
                    LogUtils2.logVerbose(TAG, "json error:$e")
                }
                sourceId?.let {
                    repository = HighlightRepository(it)
                }
                requestDetail(entity)
            }
        } else {
            // If neither sourceId nor commandCode has ever set the repository, requestDetail ends
            // in state 7.
            shortcutModel?.commandCode?.let {
                repository = HighlightRepository(it)
            }
            scheduleReload()
        }
    }

    private fun requestDetail(entity: FusionShortcutEntity?) {
        if (isShortcutUnavailable()) {
            stateLiveData.postValue(7)
            return
        }

        // The consumer holds the entity passed in rather than the field, so a later reparse does
        // not change how this response is merged.
        val consumer = Consumer { result: ApiResponse<HighlightDetailBean?> ->
            handleDetailResponse(entity, result)
        }

        repository?.let {
            it.getHighlightDetails(consumer)
            return
        }
        stateLiveData.postValue(7)
    }

    /**
     * This runs reloadDetail on a background thread, and reloadDetail reads entity as it is at
     * that moment.
     */
    fun scheduleReload() {
        ThreadUtils.executeBackground(Runnable { this.reloadDetail() })
    }

    companion object {
        private const val TAG = "HighlightDetailViewModel"
    }

}
