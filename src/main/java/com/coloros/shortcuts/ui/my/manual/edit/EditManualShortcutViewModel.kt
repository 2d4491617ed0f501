package com.coloros.shortcuts.ui.my.manual.edit

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.AppContext
import app.ui.AppMarketUtils
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutScope
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.helper.HomeCompanyAddressHelper
import com.coloros.shortcuts.helper.MapOptionHelper
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.utils.NotificationUtil
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.coloros.shortcuts.utils.notifyShortcutResult
import configui.ConfigItemState
import configui.ConfigSettingUiModel
import configui.TaskConfigUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import map.MapAppDetector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FusionShortcutEntity
import java.util.UUID

class EditManualShortcutViewModel() : BaseViewModel(), ShortcutSyncManager.SyncListener {

    companion object {
        private const val TAG = "EditManualShortcutViewModel"
    }

    val shortcutLiveData: MutableLiveData<Shortcut?> = MutableLiveData()
    val savingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val homeAddressLiveData: MutableLiveData<ConfigSettingValue.LocationValue> = MutableLiveData()
    val companyAddressLiveData: MutableLiveData<ConfigSettingValue.LocationValue> = MutableLiveData()
    private var savedAddressPair: Pair<ConfigSettingValue.LocationValue?, ConfigSettingValue.LocationValue?>? = null
    private var sourceFrom: String? = null
    private var sourcePage: String? = null
    private var originalDes: String? = null
    private var customName: String? = null
    var manualShortcut: Shortcut? = null
        private set
    private var addToLauncher = false
    private var needAddLauncher = false
    private var isNewShortcut = false
    private val hasCustomName: MutableLiveData<Boolean> = MutableLiveData(true)
    private val canSaveMediator: MediatorLiveData<Boolean> = MediatorLiveData()
    val canSaveLiveData: LiveData<Boolean>
        get() = canSaveMediator
    var isEditing: Boolean = false
        private set
    val taskModelLiveData: MutableLiveData<ConfigSettingUiModel<*>?> = MutableLiveData()
    @Suppress("UNCHECKED_CAST")
    val taskUiModelsLiveData: MutableLiveData<List<TaskConfigUiModel>> =
        shortcutLiveData.map { mapTaskModels(it) } as MutableLiveData<List<TaskConfigUiModel>>
    private val newShortcutLiveData = MutableLiveData<Shortcut?>()


    val resultIntent = Intent()

    init {
        canSaveMediator.addSource(shortcutLiveData) { shortcut -> refreshCanSave(shortcut) }
        canSaveMediator.addSource(hasCustomName) { refreshCanSaveOnChange(it) }
    }

    private fun showDeleteResult(success: Boolean) {
        shortcutLiveData.value?.let { currentShortcut ->
            val rowsDeleted: Int = ShortcutRepo.getInstance().deleteById(currentShortcut.id, 1)
            if (rowsDeleted != -1 && success) {
                ToastUtils.showToastResource(StringResources.delete_one_key_shortcut_success_message)
            }
        }
    }

    private fun removeTask(shortcutTask: ShortcutTask) {
        shortcutLiveData.value?.let { currentShortcut ->
            currentShortcut.tasks.remove(shortcutTask)
            shortcutLiveData.value = currentShortcut
        }
    }

    private fun initShortcut(sourceFrom: String?, sourcePage: String?, shortcutId: Int, shortcutJson: String, tempCustomName: String?) {
        this.sourceFrom = sourceFrom
        this.sourcePage = sourcePage
        val tempShortcut = (shortcutLiveData.value ?: (if (shortcutId != 0) {
            ShortcutRepo.getInstance().findById(shortcutId)
        } else {
            null
        }) ?: (if (shortcutJson.isNotEmpty()) {
            ShortcutGsonUtil.fromJson<FusionShortcutEntity>(shortcutJson, FusionShortcutEntity::class.java)?.toShortCut(1)
        } else {
            null
        }))?.also {
            if (originalDes == null) {
                originalDes = it.autoGenerateDes
            }
        } ?: Shortcut().apply {
            this.name = ""
            this.customName = tempCustomName
            icon = ""
            unused = false
            type = 1
            tag = "user:${UUID.randomUUID()}"
            needConfig = false
            configured = true
            manual = ""
            dataFrom = 1
            tasks = mutableListOf()
            triggers = mutableListOf()
            originalDes = null
            newShortcutLiveData.postValue(this)
        }
        tempShortcut.preSetting()
        savedAddressPair = tempShortcut.getHomeCompanyAddress()
        manualShortcut = tempShortcut.buildManualShortcut()
        shortcutLiveData.postValue(tempShortcut)
    }

    private fun isDesEdited(): Boolean {
        val shortcut = shortcutLiveData.value ?: return false
        return !TextUtils.equals(originalDes, shortcut.autoGenerateDes) && shortcut.isHighlight.not()
    }

    fun removeTaskModel(configSettingUiModel: ConfigSettingUiModel<*>) {
        if (configSettingUiModel.target is ShortcutTask) {
            removeTask(configSettingUiModel.target as ShortcutTask)
            markDataFromLocal()
            updateShortcutIcon()
        }
    }

    private fun showTaskTips(task: ShortcutTask) {
        val value = task.configSettingValues
        if (value is ConfigSettingValue.LocationValue) {
            if (value.mapValue == null) {
                return
            }
            showTaskMapNotInstalled2(value.mapValue, task.spec?.name, value.packageValue)
            return
        }
        if (value is ConfigSettingValue.ListOptionsValue) {
            val pkgName: String = value.value ?: return
            if (MapAppDetector.isMapApp(pkgName)) {
                showTaskMapNotInstalled2(pkgName, task.spec?.name, null)
            }
            return
        }
        LogUtils.logInfo(TAG, "not defined tips task: id=${task.id},shortcutId=${task.shortcutId}")
    }

    private fun showTaskMapNotInstalled2(mapPkgName: String?, mapOptionName: String?, packageValue: String?) {
        val execPkgName: String = packageValue ?: MapOptionHelper.getRemoteMapOptionName(mapPkgName ?: return) ?: return
        val context: Context = AppContext.context
        if (AppUtils.isAppInstalled(context, execPkgName)) {
            LogUtils.logInfo(TAG, "showTaskMapNotInstalled($mapOptionName), map($mapPkgName) installed")
            return
        }

        AppMarketUtils.notifyAppUninstalled(
            context,
            execPkgName,
            mapPkgName?.let { MapOptionHelper.getMapOptionName(it) },
            mapOptionName
        )
        LogUtils.logDebug(TAG, "showTaskMapNotInstalled($mapOptionName), map($mapPkgName) not install")
    }

    fun mapTaskModels(shortcut: Shortcut?): List<TaskConfigUiModel> {
        if (shortcut == null) {
            return emptyList()
        }
        val models = ArrayList<TaskConfigUiModel>()
        for (task in shortcut.tasks) {
            models.add(TaskConfigUiModel(task))
        }
        return models
    }

    private fun markDataFromLocal() {
        shortcutLiveData.value?.dataFrom = 1
    }

    fun getCustomName(): String? = customName

    fun setCustomName(name: String?) {
        shortcutLiveData.value?.let {
            it.customName = name
            hasCustomName.postValue(name.isNullOrEmpty().not())
        }
    }

    fun refreshShortcut() {
        shortcutLiveData.postValue(shortcutLiveData.value)
    }

    fun updateTaskModel(model: ConfigSettingUiModel<*>?) {
        taskModelLiveData.value = model
    }

    fun loadShortcutById(shortcutId: Int, addToLauncher: Boolean) {
        isNewShortcut = shortcutId <= 0
        this.addToLauncher = addToLauncher
        setNeedAddLauncher(addToLauncher)
        ThreadUtils.executeBackground {
            // A new shortcut (none found) is made by initShortcut; posting null here could overwrite it.
            val shortcut: Shortcut = ShortcutRepo.getInstance().findById(shortcutId) ?: return@executeBackground
            shortcutLiveData.postValue(shortcut)
            taskUiModelsLiveData.postValue(mapTaskModels(shortcut))
        }
    }

    fun onDeleteSuccess(success: Boolean) {
        ThreadUtils.executeBackground {
            showDeleteResult(success)
        }
    }

    private fun updateShortcutIcon() {
        shortcutLiveData.value?.let { shortcut ->
            if (shortcut.dataFrom == 2) return
            if (shortcut.tasks.isNotEmpty()) {
                shortcut.icon = shortcut.tasks[0].spec?.iconResName
            } else {
                shortcut.icon = ResourceUtil.getResNameById(DrawableResources.ic_onekey_place_holder)
                shortcut.isShowHint = false
            }
        }
    }

    private fun refreshCanSave(shortcut: Shortcut?) {
        canSaveMediator.postValue(isSaveEnabled(shortcut))
    }

    private fun refreshCanSaveOnChange(hasName: Boolean?) {
        canSaveMediator.postValue(isSaveEnabled(shortcutLiveData.value))
    }

    private fun isSaveEnabled(shortcut: Shortcut?): Boolean {
        return hasCustomName.value == true &&
                shortcut != null &&
                (!TextUtils.isEmpty(shortcut.name) || !TextUtils.isEmpty(shortcut.customName)) &&
                isAllConfigured()
    }

    private fun isAllConfigured(): Boolean {
        val shortcut = shortcutLiveData.value ?: return false
        val tasks = shortcut.tasks
        tasks.forEach { task ->
            task.spec?.configSettings?.let { config ->
                if (config.needConfigValue() && task.configSettingValues?.isIntact() != true) return false
            }
        }
        return tasks.isNotEmpty()
    }

    fun initEdit(
        shortcutId: Int,
        customName: String?,
        shortcutJson: String,
        sourcePage: String?,
        sourceFrom: String?,
        isEditing: Boolean
    ) {
        this.isEditing = isEditing
        this.customName = customName
        savingLiveData.value = false
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        ShortcutSyncManager.getInstance().addCallback(this)
        ThreadUtils.executeBackground {
            initShortcut(sourceFrom, sourcePage, shortcutId, shortcutJson, customName)
        }
    }

    private fun addToLauncher(shortcut: Shortcut, shouldAutoRemove: Boolean, addSource: Int) {
        AddShortcutHelper.addShortcutToDesktop(
            shortcut,
            shouldAutoRemove,
            addSource
        )
    }

    // Single-choice app options are switched to the launch-app or close-app spec
    private fun adjustTaskSpecs(tasks: List<ShortcutTask>) {
        if (ShortcutVersionUtils.isAndroidUOrLater()) {
            tasks.forEach { task ->
                val config = task.configSettingValues
                if (config is ConfigSettingValue.SingleChoiceValue) {
                    val spec = task.spec
                    when (config.type) {
                        4 -> {
                            spec?.id = 23002
                            task.specId = 23002
                            spec?.tag = "launch_app"
                        }
                        3 -> {
                            spec?.id = 23013
                            task.specId = 23013
                            spec?.tag = "close_app"
                        }
                    }
                }
            }
        }
    }

    fun setNeedAddLauncher(value: Boolean) {
        needAddLauncher = value
    }

    fun save2(isNew: Boolean) {
        shortcutLiveData.value?.let { model ->
            if (checkLocationConfig(model)) return@let
            model.recordIsNew = isNew
            ThreadUtils.executeBackground {
                saveShortcut(model)
            }
        }
    }

    private fun checkLocationConfig(shortcut: Shortcut): Boolean {
        if (isAllConfigured().not()) {
            ToastUtils.showToastResource(StringResources.need_config_notify)
            return true
        }
        val locationPair = shortcut.getHomeCompanyAddress()
        val homeAddress = locationPair.first
        val companyAddress = locationPair.second
        // 检查是否有更新
        if (homeAddressLiveData.value == null && homeAddress != null && homeAddress !== savedAddressPair?.first) {
            homeAddressLiveData.postValue(homeAddress)
            return true
        }
        if (companyAddressLiveData.value == null && companyAddress != null && companyAddress !== savedAddressPair?.second) {
            companyAddressLiveData.postValue(companyAddress)
            return true
        }
        return false
    }

    private fun saveShortcut(shortcutNeedSave: Shortcut) {
        with(shortcutNeedSave) {
            var saved = false
            try {
                if (isDesEdited()) {
                    des = autoGenerateDes
                }
                unused = false
                configured = true
                id = ShortcutRepo.getInstance().saveShortcut(this)
                saved = true
                HomeCompanyAddressHelper.onMapPickerResult(getMapValue())
                if (needAddLauncher) {
                    LogUtils.logDebug(TAG, "isNeedAddLauncher=$needAddLauncher")
                    addToLauncher(this, addToLauncher.not(), 6)
                } else {
                    if (!isNewShortcut) {
                        val toast = String.format(
                            ResourceUtil.getStringFromAny(BaseUiStringResources.save_toast),
                            realName
                        )
                        ToastUtils.showToastTextWithDuration(toast, Toast.LENGTH_SHORT)
                    }
                    notifyShortcutResult(
                        sourceFrom,
                        sourcePage,
                        shortcutNeedSave.id,
                        shortcutNeedSave.tag
                    )
                    NotificationUtil.remoteNotify(shortcutNeedSave.id)
                    reportShortcutAdd(this)
                    resultIntent.putExtra("shortcut_id", id)
                }
            } catch (e: Exception) {
                LogUtils.logError(TAG, "save() maybe statistics e ${e.message}")
            } finally {
                savingLiveData.postValue(saved)
            }
        }
    }

    private fun reportShortcutAdd(shortcut: Shortcut) {
        val statisticsValues = mutableMapOf<String, String>()
        statisticsValues["from_type"] = ""
        statisticsValues["from_title"] = ""
        statisticsValues["type"] = "1"
        statisticsValues["triggers"] = shortcut.triggersInfoReport()
        statisticsValues["actions"] = shortcut.tasksInfoReport()
        statisticsValues["desc"] = ""
        statisticsValues["preset"] = "0"
        // “0”为新增，“1”为编辑
        statisticsValues["operation"] = if (shortcut.recordIsNew) "0" else "1"
        statisticsValues["id_from_server"] = shortcut.idFromServer.toString()
        statisticsValues["add_to"] = ""
        statisticsValues["add_to_launcher_result"] = ""
        // 捷径名称
        statisticsValues["name"] = shortcut.realName ?: ""

        val map = HashMap<String, String>()
        map["param"] = StatisticsUtils.joinValues(statisticsValues, "\$\$")
        StatisticsUtils.reportCommon("event_storeshortcut_add_infos", map)
    }

    fun renameShortcut(name: String?) {
        setCustomName(name)
        shortcutLiveData.value = shortcutLiveData.value
    }

    override fun onSyncChanged() {
        ThreadUtils.executeBackground {
            updateLocationTask()
        }
    }

    private fun updateLocationTask() {
        shortcutLiveData.value?.let { shortcut ->
            if (shortcut.isNeedConfigure()) {
                shortcut.updateTaskLocation()
                ThreadUtils.runOnMainThread { postShortcut(shortcut) }
            }
        }
    }

    private fun postShortcut(shortcut: Shortcut) {
        shortcutLiveData.value = shortcut
    }

    override fun onCleared() {
        super.onCleared()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        ShortcutSyncManager.getInstance().removeCallback(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAddToDesktopResult(result: ConfigItemState) {
        addToDesktopResultLiveData.value = result
    }

    val addToDesktopResultLiveData: MutableLiveData<ConfigItemState> = MutableLiveData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setShortcutTask(task: ShortcutTask) {
        LogUtils.logDebug(TAG, "setShortcutTask")
        ShortcutScope.launch(Dispatchers.IO) {
            showTaskTips(task)
        }
        shortcutLiveData.value?.let { shortcut ->
            val tasks = shortcut.tasks
            if (task.id != 0) {
                val index = tasks.indexOfFirst { t ->
                    t.id == task.id
                }
                if (index >= 0) {
                    tasks[index] = task
                } else {
                    // 添加新编辑的task
                    if (!tasks.contains(task)) {
                        tasks.add(task)
                    }
                }
            } else {
                if (!tasks.contains(task)) {
                    tasks.add(task)
                }
            }
            adjustTaskSpecs(tasks)
            shortcutLiveData.value = shortcut
            updateShortcutIcon()
        }
    }
}
