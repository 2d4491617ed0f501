package com.coloros.shortcuts.ui.my.auto.edit

import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.ShortcutsScope as AppScope
import com.coloros.shortcuts.base.utils.LogUtils as LogUtil
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.R as BaseUiR
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.utils.ShortcutGsonUtil as JsonUtil
import com.coloros.shortcuts.utils.NotificationUtil
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.notifyShortcutResult
import com.coloros.shortcuts.utils.updateSmartSoftApSettings
import com.coloros.shortcuts.utils.SystemUtils
import com.coloros.shortcuts.utils.reviseShortcutTriggers as reviseShortcut
import com.coloros.shortcuts.utils.reviseTaskSpecs as reviseTasks

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import configui.ConfigSettingUiModel as EditItemModel
import configui.RecoverableTriggerUiModel as RecoverTriggerItemModel
import configui.TaskConfigUiModel as TaskItemModel
import configui.TriggerConfigUiModel as TriggerItemModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.FusionShortcutEntity

class EditAutoShortcutViewModel : BaseViewModel(), ShortcutSyncManager.SyncListener {

    private val shortcutData = MutableLiveData<Shortcut>()
    private val configRequired = MutableLiveData<Boolean>()
    private val saveDone = MutableLiveData<Boolean>()
    private val recoverable = MediatorLiveData<Boolean>()

    private val nameReady = MutableLiveData<Boolean>(true)
    private val readyToSave = MediatorLiveData<Boolean>()
    private val homeAddress = MutableLiveData<ConfigSettingValue.LocationValue>()
    private val companyAddress = MutableLiveData<ConfigSettingValue.LocationValue>()
    private val pendingModel = MutableLiveData<EditItemModel<*>>()

    private val editedShortcut = MutableLiveData<Shortcut>()

    private var customName: String? = null

    private val allTaskItems: LiveData<List<TaskItemModel>> = shortcutData.map { shortcut ->
        shortcut?.tasks?.map {
            TaskItemModel(it)
        } ?: run {
            emptyList()
        }
    }

    val recoverTaskItems: LiveData<List<TaskItemModel>> = shortcutData.map { shortcut -> // 撤销任务数据
        shortcut?.tasks?.filter {
            it.supportRecover
        }?.map {
            TaskItemModel(it)
        } ?: run {
            emptyList()
        }
    }

    private val triggerItems: LiveData<List<TriggerItemModel>> = shortcutData.map { shortcut ->
        shortcut?.triggers?.map {
            TriggerItemModel(it)
        } ?: run {
            emptyList()
        }
    }

    val recoverTriggerItems: LiveData<List<RecoverTriggerItemModel>> = shortcutData.map { shortcut ->
        shortcut?.triggers?.filter {
            it.supportRecover
        }?.map {
            RecoverTriggerItemModel(it)
        } ?: run {
            emptyList()
        }
    }

    private var currentShortcut: Shortcut? = null

    private var registerTrigger = false

    private var reportSource: String? = null

    private var speechUniqueId: String? = null

    val resultIntent = Intent()

    init {
        readyToSave.addSource(shortcutData) { shortcut ->
            readyToSave.postValue(isReadyToSave(shortcut))
        }
        readyToSave.addSource(nameReady) {
            readyToSave.postValue(isReadyToSave(shortcutData.value))
        }
        recoverable.addSource(shortcutData) { shortcut ->
            recoverable.postValue(isRecoverable(shortcut))
        }
    }

    fun init(
            shortcutId: Int,
            needOpen: Boolean,
            source: String?,
            newName: String?,
            fromNewIntent: Boolean,
            shortcutJson: String,
            speechUniqueId: String
    ) {
        this.customName = newName
        reportSource = source
        this.speechUniqueId = speechUniqueId

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ShortcutSyncManager.getInstance().addCallback(this)

        AppScope.launch(Dispatchers.Default) {
            if (!PreloadUtils.getAgreeStatement()) {
                delay(800)
            }
            configRequired.postValue(false)
            saveDone.postValue(false)

            var shortcut: Shortcut? = shortcutData.value
            if (fromNewIntent || (shortcut == null && shortcutId != 0)) {
                shortcut = ShortcutRepo.getInstance().findById(shortcutId)
            }

            if (shortcut == null) {
                if (shortcutJson.isNotEmpty()) {
                    shortcut = JsonUtil.fromJson(shortcutJson, FusionShortcutEntity::class.java)?.toShortCut(2)
                    originalDes = null
                    editedShortcut.postValue(shortcut)
                }
            }

            if (shortcut == null) {
                shortcut = Shortcut().apply {
                    this.name = ""
                    this.customName = newName
                    isShowNotification = true
                    isShowRecoveredNotification = true
                    type = 2
                    available = true
                    icon = ""
                    tasks = ArrayList()
                    triggers = ArrayList()
                }
                originalDes = null
                editedShortcut.postValue(shortcut)
            } else {
                if (originalDes == null) {
                    originalDes = shortcut?.autoGenerateDes
                }
            }

            shortcut?.apply {
                preSetting()
                resetRevocation(this)
                // reset revocation state
                if (id == 0 && isOnlyTimeSpanTrigger() && supportRecover) {
                    revocation = true
                    isShowRecoveredNotification = true
                }
                registerTrigger = needOpen || autoOpenState
                savedLocations = getHomeCompanyAddress()
                currentShortcut = buildAutoShortcut()
                shortcutData.postValue(this)
            }
        }
    }

    fun postPendingModel(item: EditItemModel<*>?) {
        pendingModel.value = item
    }

    fun setShowNotification(show: Boolean) {
        shortcutData.value?.isShowNotification = show
    }

    fun setShowRecoveredNotification(show: Boolean) {
        shortcutData.value?.isShowRecoveredNotification = show
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setShortcutTask(task: ShortcutTask) {
        shortcutData.value?.let { shortcut ->
            val tasks = shortcut.tasks
            if (task.id != 0) {
                var taskIndex = -1
                tasks.forEachIndexed { index, shortcutTask ->
                    if (taskIndex < 0 && shortcutTask.id == task.id) {
                        taskIndex = index
                        return@forEachIndexed
                    }
                }
                if (taskIndex >= 0) {
                    // 已保存的id与新编辑的id相同, 需要替换保存的动作
                    tasks[taskIndex] = task
                } else {
                    if (!tasks.contains(task)) {
                        tasks.add(task)
                    }
                }
            } else {
                if (!tasks.contains(task)) {
                    tasks.add(task)
                }
            }
            if (SystemUtils.isTorchTask(task)) {
                // 手电筒类型快捷指令强制开启通知栏
                shortcut.isShowNotification = true
            }
            reviseTasks(tasks)
            if (shortcut.isOnlyTimeSpanTrigger() && shortcut.supportRecover) {
                shortcut.revocation = true
            }
            resetRevocation(shortcut)
            shortcutData.postValue(shortcut)

            // 上报自动化快捷指令添加的动作
            shortcutData.value?.also {
                AnalyticsUtils.onShortcutEvent(it, "event_addtask_action_autoshortcut")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setShortcutTrigger(trigger: ShortcutTrigger) {
        shortcutData.value?.apply {
            val triggers = triggers
            if (registerTrigger) {
                trigger.register = true
            }
            if (!triggers.contains(trigger)) {
                triggers.add(trigger)

                if (trigger.isTimeGapTrigger() && ShortcutVersionUtils.getSupportTriggerIntermediate()) {
                    recoveredType = 0
                    // reset recover switch
                    if (supportRecover && isShowRecoveredNotification.not()) {
                        isShowRecoveredNotification = true
                    }

                    // reset revocation switch
                    if (isOnlyTimeSpanTrigger() && supportRecover) {
                        revocation = true
                    }
                }
            }

            reviseShortcut(this)
            resetRevocation(this)
            shortcutData.postValue(shortcutData.value)
        }
    }

    fun setRevocation(revocation: Boolean) {
        shortcutData.value?.apply {
            this.revocation = revocation
            shortcutData.postValue(this)
        }
    }

    fun setRecoveredType(recoveredType: Int) {
        shortcutData.value?.apply {
            this.recoveredType = recoveredType
            shortcutData.postValue(this)
        }
    }

    fun setAutoOpenState(autoOpen: Boolean) {
        shortcutData.value?.apply {
            autoOpenState = autoOpen
            ThreadUtils.executeBackground {
                ShortcutRepo.getInstance().updateShortcut(this@apply)
            }
        }
    }

    fun setCustomName(customName: String?) {
        shortcutData.value?.apply {
            this.customName = customName
            nameReady.postValue(!customName.isNullOrEmpty())
        }
    }

    fun saveWithRecordFlag(recordIsNew: Boolean) {
        shortcutData.value?.also {
            it.recordIsNew = recordIsNew
            if (refreshConfigState()) {
                val tmpAddress = it.getHomeCompanyAddress()
                if (homeAddress.value == null && tmpAddress.first != null && tmpAddress.first !== savedLocations?.first) {
                    homeAddress.postValue(tmpAddress.first)
                } else if (companyAddress.value == null && tmpAddress.second != null && tmpAddress.second !== savedLocations?.second) {
                    companyAddress.postValue(tmpAddress.second)
                } else {
                    saveData(it, recordIsNew)
                }
            }
        }
    }

    fun removeItem(item: EditItemModel<*>) {
        if (item.target is ShortcutTrigger) {
            removeTrigger(item.target as ShortcutTrigger)
        } else {
            removeTask(item.target as ShortcutTask)
        }
    }

    fun setCustomNameAndRefresh(customName: String?) {
        setCustomName(customName)
        shortcutData.value = shortcutData.value
    }

    fun refreshShortcut() {
        shortcutData.postValue(shortcutData.value)
    }

    fun getCustomName(): String? {
        return customName
    }

    fun getAllTaskItems(): LiveData<List<TaskItemModel>> {
        return allTaskItems
    }

    fun getTriggerItems(): LiveData<List<TriggerItemModel>> {
        return triggerItems
    }

    fun getCurrentShortcut(): Shortcut? {
        return currentShortcut
    }

    fun setCurrentShortcut(shortcut: Shortcut?) {
        currentShortcut = shortcut
    }

    fun getReadyToSave(): LiveData<Boolean> {
        return readyToSave
    }

    fun getHomeAddress(): MutableLiveData<ConfigSettingValue.LocationValue> {
        return homeAddress
    }

    fun getCompanyAddress(): MutableLiveData<ConfigSettingValue.LocationValue> {
        return companyAddress
    }

    fun getPendingModel(): MutableLiveData<EditItemModel<*>> {
        return pendingModel
    }

    fun getShortcutData(): MutableLiveData<Shortcut> {
        return shortcutData
    }

    fun getEditedShortcut(): MutableLiveData<Shortcut> {
        return editedShortcut
    }

    fun getConfigRequired(): MutableLiveData<Boolean> {
        return configRequired
    }

    fun getSaveDone(): MutableLiveData<Boolean> {
        return saveDone
    }

    fun getRecoverable(): LiveData<Boolean> {
        return recoverable
    }

    override fun onSyncChanged() {
        ThreadUtils.executeBackground(Runnable {
            val shortcut = shortcutData.value
            shortcut?.updateTriggerLocation()

            ThreadUtils.runOnMainThread {
                shortcutData.value = shortcutData.value
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        ShortcutSyncManager.getInstance().removeCallback(this)
    }

    private fun resetRevocation(shortcut: Shortcut) {
        // not support revocation
        if (!shortcut.supportRecover) {
            shortcut.revocation = false
        }
    }

    private fun isReadyToSave(shortcut: Shortcut?): Boolean = nameReady.value == true &&
            shortcut?.let {
                !shortcut.triggers.isNullOrEmpty() && !shortcut.tasks.isNullOrEmpty() &&
                        shortcut.checkAutoShortcutConfigureFinished() &&
                        (!shortcut.name.isNullOrEmpty() || !shortcut.customName.isNullOrEmpty())
            } == true

    private fun isRecoverable(shortcut: Shortcut?): Boolean {
        return shortcut?.checkAutoShortcutConfigureFinished() == true && shortcut.supportRecover
    }

    /**
     * 检查触发条件和动作是否都已配置完成，并通知界面是否需要继续配置
     */
    private fun refreshConfigState(): Boolean {
        if (shortcutData.value == null) {
            return false
        }
        val noTrigger = shortcutData.value?.triggers.isNullOrEmpty()
        val noTask = shortcutData.value?.tasks.isNullOrEmpty()
        val configFinished = shortcutData.value?.checkAutoShortcutConfigureFinished()
        val configured = !noTrigger && !noTask && configFinished == true
        configRequired.postValue(!configured)
        if (configFinished == false) {
            ToastUtils.showToast(R.string.need_config_notify)
        }
        return configured
    }

    private fun removeTrigger(t: ShortcutTrigger) {
        shortcutData.value?.apply {
            triggers.remove(t)
            resetRevocation(this)
            shortcutData.postValue(this)
        }
    }

    private fun removeTask(t: ShortcutTask) {
        shortcutData.value?.apply {
            tasks.remove(t)
            if (tasks.isNullOrEmpty()) {
                isShowHint = false
            }
            resetRevocation(this)
            shortcutData.postValue(this)
        }
    }

    companion object {
        private const val TAG = "EditAutoInstructionView"
    }

    private var originalDes: String? = null

    private var savedLocations: Pair<ConfigSettingValue.LocationValue?, ConfigSettingValue.LocationValue?>? = null

    /**
     * 当编辑模型中的条件时，判断条件的详细描述是否有变化
     */
    private fun isDesChanged(): Boolean {
        val shortcut = shortcutData.value ?: return false
        return !TextUtils.equals(originalDes, shortcut.autoGenerateDes) && !shortcut.isHighlight
    }

    private fun compareWithOldData(shortcut: Shortcut) {
        val oldShortcut = ShortcutRepo.getInstance().findById(shortcut.id)
        if (shortcut != oldShortcut) {
            LogUtil.d(TAG, "compareWithOldData, shortcut description is changed, reset asking time")
            val shortcutManager = ShortcutManager.getInstance(BaseApplication.getContext())
            shortcutManager.resetAskingTime(shortcut.id)
        }
    }

    private fun saveData(shortcut: Shortcut, recordIsNew: Boolean) {
        AppScope.launch(Dispatchers.Default) {
            var saved = false
            try {
                shortcut.hadRun = false
                shortcut.isExecute = false
                if (isDesChanged()) {
                    shortcut.des = shortcut.autoGenerateDes
                }

                reviseShortcut(shortcut)
                reviseTasks(shortcut.tasks)

                shortcut.configured = true

                compareWithOldData(shortcut)
                shortcut.id = ShortcutRepo.getInstance().saveShortcut(shortcut)
                EventBus.getDefault().post(shortcut)
                if (recordIsNew) {
                    resultIntent.putExtra("shortcut_id", shortcut.id)
                } else {
                    val message = String.format(ResourceUtil.getStringFromAny(BaseUiR.string.save_toast), shortcut.realName)
                    ToastUtils.showToastTextWithDuration(message, Toast.LENGTH_SHORT)
                }
                saved = true
                notifyShortcutResult(reportSource, speechUniqueId, shortcut.id, shortcut.tag)
                updateSmartSoftApSettings(reportSource, shortcut.checkAutoShortcutContainHotspot())
                NotificationUtil.remoteNotify(shortcut.id)
                reportAddedShortcut(shortcut)
            } catch (e: Exception) {
                LogUtil.e(TAG, "saveData, e:$e")
            } finally {
                saveDone.postValue(saved)
            }
        }
    }

    private fun reportAddedShortcut(shortcut: Shortcut) {
        val builtinInfoMap = LinkedHashMap<String, String>().also {
            it["from_type"] = ""
            it["from_title"] = ""
            it["type"] = "2"
            it["triggers"] = shortcut.triggersInfoReport()
            it["actions"] = shortcut.tasksInfoReport()
            it["desc"] = ""
            it["preset"] = "0"
            it["operation"] = if (shortcut.recordIsNew) {
                "0"
            } else {
                "1"
            }
            it["id_from_server"] = shortcut.idFromServer.toString()
            it["add_to"] = ""
            it["add_to_launcher_result"] = ""

            it["name"] = shortcut.realName ?: ""
        }
        val dyeingParameterMap = HashMap<String, String>()
        dyeingParameterMap["param"] = StatisticsUtils.joinValues(builtinInfoMap, "\$\$")
        StatisticsUtils.reportCommon("event_storeshortcut_add_infos", dyeingParameterMap)
    }
}
