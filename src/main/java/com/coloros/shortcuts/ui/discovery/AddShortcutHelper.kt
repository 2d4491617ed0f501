/*
 * Adds discovery shortcuts either to the local shortcut database or, as cards, to the launcher,
 * and reports each outcome through callbacks, toasts, EventBus posts and statistics. A tap goes
 * through showItemOptionView, whose popup listener either hands the model to the registered
 * add-to-mine listener or checks the launcher card limit and calls addToDesktop. Saving goes
 * through addShortcut, an optional rename dialog, then dealAddShortcut, which builds a one-key or
 * automatic Shortcut from the model's specs with buildTasks and buildTriggers and stores it.
 * Desktop adds go through dealAddToDesktopLogic, which stores unsaved shortcuts first and deletes
 * them again when the launcher add does not return the had_added string. Work runs on
 * ShortcutsScope coroutines, with UI steps moved to the Main dispatcher, and the listener and
 * statistics flag are object-wide state set from outside.
 */
package com.coloros.shortcuts.ui.discovery

import app.discovery.adapter.DiscoveryViewHolderFactory
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import com.coloros.shortcuts.R.string as AppStrings
import app.shortcut.callback.ActionCallback
import app.shortcut.callback.ShortcutCallback
import com.coloros.shortcuts.StringResources as AppStringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ProcessUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.cardedit.AttrIds
import com.coloros.shortcuts.cardedit.StringIds
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.management.ShortcutManager
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.model.SpecModel
import com.coloros.shortcuts.framework.net.repository.HighlightShortcutFilter
import com.coloros.shortcuts.helper.ShortcutHelper
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutActivity
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import configui.ConfigItemState
import app.shortcut.ui.EventBusFragment
import data.json.ConfigSettingValueJson
import com.oplus.card.request.CardReqFacade
import com.oplus.card.request.ReqCallBack
import com.oplus.cardservice.repository.request.data.CardShowInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Tag for every log line in this object; it is also handed to the quick-click filter.
 */
private const val TAG = "AddShortcutHelper"

/**
 * @description 添加快捷指令
 */
object AddShortcutHelper {

    /** 添加到“我的”的监听 */
    private var addToMineListener: DiscoveryViewHolderFactory.ShortcutActionListener? = null

    /** 统计开关 */
    private var statisticsEnabled = false

    /**
     * Checked only by addShortcut: when needFilter() is true the call returns before the network
     * check or any database work.
     */
    private val logger = QuickClickFilter(TAG)

    /**
     * Stores the single listener that the popup calls for the add-to-mine option; a later call
     * replaces the earlier one, and while none is set that option does nothing.
     */
    fun setShortcutActionListener(listener: DiscoveryViewHolderFactory.ShortcutActionListener) {
        addToMineListener = listener
    }

    /**
     * When true, each popup item tap counts a statistics event carrying the popup's
     * addedItemMaxCount; it is false until set.
     */
    fun setStatisticsEnabled(enabled: Boolean) {
        statisticsEnabled = enabled
    }

    /**
     * 展示点击按钮Popup弹窗
     */
    private fun showOptionPopup(context: Context,
                                view: View,
                                shortcutModel: ShortcutModel,
                                callback: ActionCallback,
                                addedItemCount: Int,
                                addedItemMaxCount: Int,
                                isPreloaded: Boolean) {
        val itemList = mutableListOf<PopupListItem>()
        // The title set depends on the flag from PreloadUtils, and the click listener tells items
        // apart only by comparing a title with the add-to-mine string, so that option must carry
        // exactly that text in both arrays.
        val popupItemTitles = if (isPreloaded) {
            context.resources.getStringArray(AttrIds.add_to_mine_or_launch_options)
        } else {
            context.resources.getStringArray(AttrIds.add_to_mine)
        }
        popupItemTitles.forEach { string ->
            itemList.add(PopupListItem(string, true))
        }
        COUIPopupListWindow(context).run {
            setItemList(itemList)
            setDismissTouchOutside(true)
            setAnimationStyle(-1)
            setAnchorView(view)
            // The listener gets the window itself so it can read the tapped item's title and
            // dismiss it; addedItemCount later becomes the ConfigItemState index posted after a
            // successful desktop add.
            setOnItemClickListener(MenuItemClickListener(shortcutModel, this, callback, context, addedItemCount, addedItemMaxCount))
            setMenuWidth(ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_156))
            height = ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_100)
            show(view)
        }
    }

    private fun showReAddDialog(context: Context,
                                shortcut: ShortcutModel,
                                originName: String?,
                                newName: String,
                                callback: ActionCallback?,
                                successCallback: ShortcutCallback?) {
        // The dialog is built on the Main dispatcher because addShortcut calls this from a Default
        // coroutine.
        ShortcutsScope.launch(Dispatchers.Main) {
            // activity finished, ignore it
            if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                return@launch
            }

            // Type 1 gets the one-key title; any other type gets the automatic title.
            val title = if (shortcut.type == 1) {
                context.getString(AppStringResources.add_onekey_shortcut_again_title)
            } else {
                context.getString(AppStringResources.add_auto_shortcut_again_title)
            }
            val dialog = COUIAlertDialogBuilder(context)
                    .setTitle(title)
                    .setBlurBackgroundDrawable(true)
                    .setPositiveButton(AppStringResources.center_add) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        // The model is renamed only while it is saved: dealAddShortcut builds the
                        // entity from shortcut.name, then originName is put back, so the caller's
                        // model keeps its old name afterwards, though other readers of the same
                        // model may see newName in between.
                        shortcut.name = newName
                        ShortcutsScope.launch(Dispatchers.Default) {
                            dealAddShortcut(shortcut, callback, successCallback)
                            shortcut.name = originName
                        }
                    }
                    .setNegativeButton(BaseUiStringResources.cancel) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        // Cancelling stores nothing and calls only onCancel, so the callback
                        // receives neither onProgress nor onResult.
                        callback?.onCancel()
                    }.create()
            dialog.show()
        }
    }

    /**
     * 发送埋点日志
     *
     * @param reportShortcut 快捷指令信息
     * @param addTo 添加到哪里
     * @param addToLauncherResult 添加到卡片结果
     */
    private fun reportShortcutAdd(reportShortcut: Shortcut,
                                  addTo: String,
                                  addToLauncherResult: Boolean) {
        // A LinkedHashMap keeps insertion order, so the joined string lists the fields in this
        // fixed order, with empty values for the blank ones.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["from_type"] = ""
        params["from_title"] = ""
        params["type"] = reportShortcut.type.toString()
        params["triggers"] = reportShortcut.triggersInfoReport()
        params["actions"] = reportShortcut.tasksInfoReport()
        params["desc"] = ""
        // preset is "0" when idFromServer is 0 and "1" for any other value.
        params["preset"] = if (reportShortcut.idFromServer == 0) {
            "0"
        } else {
            "1"
        }
        params["operation"] = ""
        params["id_from_server"] = reportShortcut.idFromServer.toString()
        params["add_to"] = addTo
        params["add_to_launcher_result"] = StatisticsUtils.boolToString(addToLauncherResult)
        params["name"] = StatisticsUtils.nullToEmpty(reportShortcut.realName)
        val param: MutableMap<String, String> = HashMap()
        // All fields go out as one value under the key param, joined with two dollar signs as
        // separator.
        param["param"] = StatisticsUtils.joinValues(params, "\$\$")
        StatisticsUtils.reportCommon("event_storeshortcut_add_infos", param)
    }

    fun showItemOptionView(view: View,
                           context: Context,
                           callback: ActionCallback,
                           shortcutModel: ShortcutModel,
                           addedItemCount: Int,
                           addedItemMaxCount: Int) {
        LogUtils.logDebug(TAG, "showItemOptionView")
        // The popup opens only inside the PreloadUtils callback, once the flag is known, so
        // nothing shows until that query answers.
        PreloadUtils.queryAgreeFunction { isPreloaded ->
            showOptionPopup(context, view, shortcutModel, callback, addedItemCount, addedItemMaxCount, isPreloaded)
        }
    }


    /**
     * Adds each shortcut in order as a launcher card; the first invalid, offline or failed entry
     * ends the whole coroutine, so later entries are skipped and no success toast or
     * ConfigItemState is posted. Example: with three shortcuts where the second add returns an
     * error text, the first is reported as added and marked not new, the second is reported as
     * failed with its message toasted, and the third is never tried.
     */
    fun addOneShortcutToDesktop(shortcuts: List<Shortcut>, type: Int) {
        ShortcutsScope.launch(Dispatchers.Default) {
            shortcuts.forEach { shortcut ->
                // shortcut id not valid
                if (shortcut.id <= 0) {
                    LogUtils.logDebug(TAG, "error shortcut id = ${shortcut.id}")
                    return@launch
                }
                // 快捷指令已下架
                if (!HighlightShortcutFilter.isShortcutAvailable(shortcut)) {
                    withContext(Dispatchers.Main) {
                        ToastUtils.showToastResource(StringResources.highlight_detail_offline_label)
                    }
                    return@launch
                }

                // 真正添加
                val cardInfo = shortcut.toShortcutCard()
                val result = CardRepo.getInstance()
                        .confirmAddToLauncher(cardInfo, null)
                LogUtils.logDebug(TAG, "dealAddToDesktopLogic-result=$result")
                // 添加失败，toast 弹错误提示
                if (result != ResourceUtil.getString(AppStrings.had_added)) {
                    LogUtils.logWarning(TAG, "add launcher failed, id=${cardInfo.columnIndex} msg=$result")
                    if (null != result) {
                        ToastUtils.showToastMessage(result)
                    }
                    // add_to is always "1" here, the value dealAddToDesktopLogic uses for adds
                    // from My.
                    reportShortcutAdd(shortcut, "1", false)
                    return@launch
                } else {
                    reportShortcutAdd(shortcut, "1", true)
                    shortcut.refreshShortcutToNoNew()
                }
            }

            val successMsg = ResourceUtil.getString(AppStringResources.add_to_desktop_from_my_success_message)
            ToastUtils.showToastMessage(successMsg)
            // Posted once, after every shortcut in the list succeeded, with type as the index and
            // the had_added text as the title.
            EventBus.getDefault().post(ConfigItemState().apply {
                this.index = type
                title = ResourceUtil.getString(AppStrings.had_added)
            })
        }
    }

    /**
     * 添加快捷指令（保存到数据库）
     *
     * @param shortcutModel 快捷指令
     * @param isShowDialog 名称重复时是否弹框提示
     * @param successCallback 添加成功回调
     */
    fun addShortcut(context: Context,
                    shortcutModel: ShortcutModel,
                    callback: ActionCallback?,
                    isShowDialog: Boolean = true,
                    successCallback: ShortcutCallback? = null) {
        LogUtils.logDebug(TAG, "addShortcut")

        // 防止双击时重复添加
        if (logger.needFilter()) {
            return
        }

        // Without network nothing is saved, and the callback gets onResult(false) on the Main
        // dispatcher.
        if (!NetUtils.isNetworkAvailable()) {
            doCallback(callback, false, false)
            return
        }

        ShortcutsScope.launch(Dispatchers.Default) {
            // Existing shortcuts of the same kind (1 for one-key models, 2 otherwise) are loaded
            // so ShortcutHelper can derive newName from them and originName.
            val shortcut = ShortcutRepo.getInstance().getShortcutsByType(if (shortcutModel.isTypeOne()) 1 else 2)
            val originName = shortcutModel.name
            val newName: String = ShortcutHelper.getDiscoveryShortcutRename(shortcut, originName)

            // 名称重复弹窗提示
            if (isShowDialog && newName.isNotEmpty()) {
                // The dialog path saves only on confirm; with an empty newName or isShowDialog
                // false, the model is saved at once under its own name.
                showReAddDialog(context, shortcutModel, originName, newName, callback, successCallback)
            } else {
                // 直接添加
                dealAddShortcut(shortcutModel, callback, successCallback)
            }
        }
    }

    /**
     * Only logs and delegates; saving, the launcher request, toasts and rollback all happen in
     * dealAddToDesktopLogic.
     */
    fun addShortcutToDesktop(shortcut: Shortcut?, isFromMy: Boolean, type: Int) {
        LogUtils.logDebug(TAG, "addToDesktop-shortcut=${shortcut?.id}")
        // 添加到桌面
        dealAddToDesktopLogic(shortcut, isFromMy, type)
    }

    /**
     * Appends one ShortcutTask per spec, numbered from 0 in list order, and returns false for a
     * null or empty list or when a config value can't be turned into an object. On that failure
     * the loop stops and tasks keeps the ones already added: with specs A, B, C where B's JSON
     * doesn't parse, tasks holds only A and the result is false.
     */
    fun buildTasks(tasks: MutableList<ShortcutTask>,
                   taskSpecs: List<SpecModel>?): Boolean {
        var isConfigSuccess = true
        if (taskSpecs.isNullOrEmpty()) {
            return false
        }
        var index = 0 // 默认从0开始
        for (taskSpec in taskSpecs) {
            val task = ShortcutTask()
            task.specId = taskSpec.getId()
            task.index = index
            task.spec = TaskSpecRepo.getInstance().getTaskSpecById(taskSpec.getId())
            var value = taskSpec.getConfigSettingValue()
            var objValue = taskSpec.getConfigSettingValueObj()
            // A ready object is used before the JSON string; a spec with neither is added without
            // config values and still counts as success.
            if (!value.isNullOrEmpty() || objValue != null) {
                if (objValue == null) {
                    objValue = ConfigSettingValueJson.jsonToModel(value)
                }
                task.configSettingValues = objValue
                if (objValue == null) {
                    // 异常跳出
                    isConfigSuccess = false
                    break
                }
            }
            task.preConfigType = taskSpec.getPreConfigType()
            tasks.add(task)
            ++index
        }
        return isConfigSuccess
    }

    /**
     * Builds the entity on a Default coroutine; when a task spec lacks a description the shortcut
     * is saved and opened in the manual editor instead of being added, otherwise it goes to
     * dealAddToDesktopLogic as an add not from My. If buildShortcut returns null, nothing happens.
     */
    fun addToDesktop(shortcutModel: ShortcutModel, context: Context, type: Int) {
        LogUtils.logDebug(TAG, "addToDesktop--shortcutModel=${shortcutModel.type}")
        // 添加到桌面
        ShortcutsScope.launch(Dispatchers.Default) {
            val item = buildShortcut(shortcutModel)

            when (hasMissingSpecValue(shortcutModel)) {
                true -> {
                    if (item != null) {
                        // The editor receives the id returned by saveShortcut, so it opens the row
                        // just stored.
                        val id = ShortcutRepo.getInstance().saveShortcut(item)
                        EditManualShortcutActivity.start(context, id, null)
                    }
                }
                else -> if (null != item) {
                    dealAddToDesktopLogic(item, false, type)
                }
            }
        }
    }

    /**
     * Uses only the first trigger spec, even when more are given; a null or empty list, or a
     * config value that can't be turned into an object, returns false and adds nothing to
     * triggers.
     */
    fun buildTriggers(triggers: MutableList<ShortcutTrigger>,
                      triggerSpecs: List<SpecModel>?): Boolean {
        var success = true
        if (!triggerSpecs.isNullOrEmpty()) {
            val trigger = ShortcutTrigger()
            val model = triggerSpecs[0]
            trigger.specId = model.getId()
            var value = model.getConfigSettingValue()
            var objValue = model.getConfigSettingValueObj()
            if (!value.isNullOrEmpty() || objValue != null) {
                if (objValue == null) {
                    objValue = ConfigSettingValueJson.jsonToModel(value)
                }
                trigger.configSettingValue = objValue
                if (objValue == null) {
                    return false
                }
            }
            trigger.preConfigType = model.getPreConfigType()
            triggers.add(trigger)
        } else {
            success = false
        }
        return success
    }

    /**
     * 判断添加后桌面卡片数量是否超过上限（5张）
     *
     * @param addCardSize 准备添加到桌面的卡片数量
     * @return true：超出上限
     * false：未超出上限
     */
    suspend fun checkAllCardOverLimit(addCardSize: Int): Boolean {
        LogUtils.logDebug(TAG, "checkAllCardOverLimit isMainProcess=${ProcessUtils.isMainProcessValue()}")
        val launchCardSize = getLaunchCardSize()
        // The limit is exceeded only when the total is above 5: with 4 cards on the launcher,
        // adding 1 gives 5 and passes, while with 5 it gives 6 and is refused. Failures from
        // getLaunchCardSize are not caught here and reach the caller.
        val checkAllCardOverLimit = (addCardSize + launchCardSize) > 5
        LogUtils.logDebug(TAG, "checkAllCardOverLimit-isOverLimit=$checkAllCardOverLimit")
        return checkAllCardOverLimit
    }

    /**
     * checkAllCardOverLimit for the one card about to be added. When the launcher's cards can't
     * be counted, the user is told that adding failed and null is returned.
     */
    suspend fun checkOneCardOverLimit(): Boolean? = try {
        checkAllCardOverLimit(1)
    } catch (e: Exception) {
        LogUtils.logWarning(TAG, "check card limit failed: ${e.message}")
        // The toast is shown here, so callers only have to stop on null, as the popup listener
        // does.
        ToastUtils.showToastResource(AppStringResources.one_key_shortcut_fail_add_to_launcher)
        null
    }

    // 是否存在描述为空、需要用户补充配置的动作
    fun hasMissingSpecValue(shortcutModel: ShortcutModel): Boolean {
        val specs = shortcutModel.getTaskSpecs()
        // Only a null description counts as missing; an empty description string does not.
        return if (specs.isEmpty()) false else specs.any { it.getDescription() == null }
    }

    /**
     * Builds and saves an automatic (type 2) shortcut with both notification flags on; it is saved
     * only when the first trigger and every task build, and resultType becomes 1 only after
     * saveShortcut returns. Any exception, including one from saving, leaves resultType 2 and
     * returns the partly filled entity.
     */
    fun dealAddAutoShortcut(shortcutModel: ShortcutModel): Pair<Int, Shortcut> {
        LogUtils.logDebug(TAG, "dealAddAutoShortcut")
        val shortCut = Shortcut()
        // 1：成功，2：失败
        var resultType = 2
        try {
            shortCut.apply {
                customName = shortcutModel.name
                icon = shortcutModel.icon
                des = shortcutModel.desc
                isShowNotification = true
                isShowRecoveredNotification = true
                type = 2
                needConfig = needsConfig(shortcutModel)
                dataFrom = 2
                unused = false
                idFromServer = shortcutModel.idFromServer
                val tasks = mutableListOf<ShortcutTask>()
                val triggers = mutableListOf<ShortcutTrigger>()
                this.tasks = tasks
                this.triggers = triggers
                // buildTriggers runs first; when it fails, && skips buildTasks and the task list
                // stays empty.
                if (buildTriggers(triggers, shortcutModel.getTriggerSpecs()) && buildTasks(tasks, shortcutModel.getTaskSpecs())) {
                    // Mutex ids are added before saving, so they are already set on the entity
                    // saveShortcut receives.
                    addMutexTriggerIds(this.triggers)
                    id = ShortcutRepo.getInstance().saveShortcut(this)
                    resultType = 1
                }
            }
        } catch (e: Exception) {
            LogUtils.logWarning(TAG, "dealAddAutoShortcut error:${e.message}")
        }
        return Pair(resultType, shortCut)
    }

    /**
     * Same pattern for one-key (type 1) shortcuts, without triggers; each call gets a fresh user
     * tag from a random UUID, so adding the same model twice gives two distinct tags.
     */
    fun dealAddOneKeyShortcut(shortcutModel: ShortcutModel): Pair<Int, Shortcut> {
        LogUtils.logDebug(TAG, "dealAddOneKeyShortcut")
        val shortCut = Shortcut()
        // 1：成功，2：失败
        var resultType = 2
        try {
            shortCut.apply {
                customName = shortcutModel.name
                icon = shortcutModel.icon
                des = shortcutModel.desc
                type = 1
                tag = "user:${UUID.randomUUID()}"
                needConfig = needsConfig(shortcutModel)
                dataFrom = 2
                unused = false
                idFromServer = shortcutModel.idFromServer
                val tasks = mutableListOf<ShortcutTask>()
                this.tasks = tasks
                if (buildTasks(tasks, shortcutModel.getTaskSpecs())) {
                    id = ShortcutRepo.getInstance().saveShortcut(this)
                    resultType = 1
                }
            }
        } catch (e: Exception) {
            LogUtils.logWarning(TAG, "dealAddOneKeyShortcut error:${e.message}")
        }
        return Pair(resultType, shortCut)
    }

    /**
     * Returns the builder's pair unchanged. The callback hears onProgress(-1) on success and
     * onResult(true) on failure, both on the Main dispatcher; successCallback and the EventBus
     * Placeholder post happen only for resultType 1.
     */
    fun dealAddShortcut(shortcutModel: ShortcutModel,
                        callback: ActionCallback?,
                        successCallback: ShortcutCallback?): Pair<Int, Shortcut> {
        LogUtils.logDebug(TAG, "dealAddShortcut")
        // 1.构建ShortcutEntity
        // 2.新增到数据库
        val shortcutResult = when {
            shortcutModel.isTypeOne() -> dealAddOneKeyShortcut(shortcutModel)
            else -> dealAddAutoShortcut(shortcutModel)
        }
        val (resultType, shortcut) = shortcutResult

        if (callback != null) {
            doCallback(callback, resultType == 1)
        }
        if (resultType == 1) {
            successCallback?.onShortcut(shortcut)
            // 发送事件通知更新
            EventBus.getDefault().post(EventBusFragment.Placeholder())
        }
        return Pair(resultType, shortcut)
    }

    /**
     * Handles three launcher results: null shows the generic failure toast, the had_added string
     * shows the success message for My or elsewhere and posts ConfigItemState with type as index,
     * and any other text is shown as the error. Each failure, and the offline check before the
     * request, deletes the row only if this call saved it, so shortcuts that already had an id are
     * never removed.
     */
    fun dealAddToDesktopLogic(shortcut: Shortcut?, isFromMy: Boolean, type: Int) {
        LogUtils.logDebug(TAG, "dealAddToDesktopLogic-shortcutId=${shortcut?.id}")
        ShortcutsScope.launch(Dispatchers.Default) {
            // 尚未入库的快捷指令先保存，添加失败时回滚
            var isNoId: Boolean = false
            var shortCutId: Int? = null
            if (shortcut != null) {
                // Id 0 marks an unsaved entity; it is stored first so the card is built after the
                // entity has its stored id.
                if (shortcut.id == 0) {
                    shortCutId = ShortcutRepo.getInstance().saveShortcut(shortcut)
                    shortcut.id = shortCutId
                    isNoId = true
                }
            }

            val cardInfo = shortcut?.toShortcutCard()
            if (shortcut == null || cardInfo == null) {
                return@launch
            }
            // An offline shortcut stops here with a toast and, unlike the launcher results below,
            // with no statistics report.
            if (!HighlightShortcutFilter.isShortcutAvailable(shortcut)) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showToastResource(StringResources.highlight_detail_offline_label)
                }
                // 回滚数据
                if (isNoId && null != shortCutId) {
                    ShortcutRepo.getInstance().deleteById(shortCutId!!, 1)
                }
                return@launch
            }

            // 真正添加
            val result = CardRepo.getInstance().confirmAddToLauncher(cardInfo, null)

            LogUtils.logDebug(TAG, "dealAddToDesktopLogic-result=$result")
            withContext(Dispatchers.Main) {
                if (null == result) {
                    ToastUtils.showToastMessage(ResourceUtil.getString(AppStringResources.one_key_shortcut_fail_add_to_launcher))
                    // 回滚数据
                    ThreadUtils.executeBackground {
                        if (isNoId && null != shortCutId) {
                            ShortcutRepo.getInstance().deleteById(shortCutId!!, 1)
                        }
                    }
                } else {
                    if (result == ResourceUtil.getString(AppStrings.had_added)) {
                        val successMsg: String
                        if (isFromMy) {
                            successMsg = ResourceUtil.getString(AppStringResources.add_to_desktop_from_my_success_message)
                            ToastUtils.showToastMessage(successMsg)
                        } else {
                            successMsg = ResourceUtil.getString(AppStringResources.add_to_desktop_success_message)
                            ToastUtils.showToastMessage(successMsg)
                        }
                        EventBus.getDefault().post(ConfigItemState().apply {
                            this.index = type
                            title = result
                        })
                    } else {
                        // toast错误提示
                        LogUtils.logError(TAG, "error msg=$result")
                        ToastUtils.showToastMessage(result)
                        // 回滚数据
                        ThreadUtils.executeBackground {
                            if (isNoId && null != shortCutId) {
                                ShortcutRepo.getInstance().deleteById(shortCutId!!, 1)
                            }
                        }
                    }
                }
                // Reporting runs for all three launcher results, with add_to "1" from My and "2"
                // otherwise, and a true result only for had_added.
                val addFrom = if (isFromMy) "1" else "2"
                val addResult = result == ResourceUtil.getString(AppStrings.had_added)
                reportShortcutAdd(shortcut, addFrom, addResult)
            }
        }
    }


    // 在主线程回调添加结果
    private fun doCallback(callback: ActionCallback?, isSuccess: Boolean, isConnected: Boolean = true, id: Int = -1) {
        // A null callback does nothing. isConnected matters only on failure and id only on
        // success; callers here leave id at -1.
        callback?.apply {
            ShortcutsScope.launch(Dispatchers.Main) {
                if (isSuccess) {
                    onProgress(id)
                } else {
                    onResult(isConnected)
                }
            }
        }
    }


    /**
     * Builds the entity on the calling thread and executes it for packageName only for one-key
     * models; for other models, or when building fails, nothing is executed.
     */
    fun addShortcutForPackage(context: Context, shortcutModel: ShortcutModel, packageName: String) {
        val item = buildShortcut(shortcutModel)
        if (shortcutModel.isTypeOne()) {
            item?.let {
                ShortcutManager.getInstance(context).executeOneKeyShortcut(it, packageName)
            }
        }
    }


    /**
     * Builds an unsaved entity that is always type 1 with a fresh user tag, whatever the model's
     * type. Results of buildTasks and buildTriggers are not checked, so a failed config parse
     * keeps the tasks built before it and may leave triggers empty; only a thrown Throwable gives
     * null.
     */
    fun buildShortcut(shortcutModel: ShortcutModel): Shortcut? {
        try {
            return Shortcut().apply {
                customName = shortcutModel.name
                icon = shortcutModel.icon
                des = shortcutModel.desc
                type = 1
                tag = "user:${UUID.randomUUID()}"
                needConfig = needsConfig(shortcutModel)
                dataFrom = 2
                unused = false
                idFromServer = shortcutModel.idFromServer

                val tasks: MutableList<ShortcutTask> = mutableListOf()
                this.tasks = tasks
                buildTasks(tasks, shortcutModel.getTaskSpecs())
                this.tasks.forEach {
                    it.spec = TaskSpecRepo.getInstance().getTaskSpecById(it.specId)
                }

                val triggers: MutableList<ShortcutTrigger> = mutableListOf()
                buildTriggers(triggers, shortcutModel.getTriggerSpecs())
                this.triggers = triggers
            }
        } catch (t: Throwable) {
            LogUtils.logDebug(TAG, "getShortCut ${t.message}")
            return null
        }
    }

    /**
     * Returns true at the first spec whose stored config settings exist with a viewType other than
     * 0. Type-two specs are looked up as task specs and type-one specs as trigger specs; specs of
     * neither type, specs not found, and specs without config settings never make it true.
     * Example: a task with viewType 0 followed by a trigger with a non-zero viewType returns true
     * at the trigger.
     */
    fun needsConfig(model: ShortcutModel): Boolean {
        model.specs.forEach {
            if (it.isTypeTwo()) {// 任务
                val taskSpec = ShortcutSyncManager.getInstance().getTaskSpec(it.getId())
                if (taskSpec?.configSettings != null) {
                    val configSettings = taskSpec.configSettings
                    if (null != configSettings && configSettings.viewType == 0) {
                        // 不需要配置
                    } else {
                        return true
                    }
                }
            } else if (it.isTypeOne()) {// 条件
                val triggerSpec = ShortcutSyncManager.getInstance().getTriggerSpec(it.getId())
                if (triggerSpec?.configSetting != null) {
                    val configSettings = triggerSpec.configSetting
                    if (null != configSettings && configSettings.viewType == 0) {
                        // 不需要配置
                    } else {
                        return true
                    }
                }
            }
        }
        return false
    }

    // 为 10004 触发器的互斥列表补充 10100
    private fun addMutexTriggerIds(triggers: List<ShortcutTrigger>) {
        // The list is rebuilt from the spec's current ids, so they keep their order and the added
        // id appears once; with a null spec nothing is written back.
        for (trigger in triggers) {
            if (trigger.specId == 10004) {
                val mutexTriggerIds = mutableListOf<Int>()
                val taskMutexIds: List<Int> = trigger.spec?.mutexTriggerIds ?: emptyList()
                mutexTriggerIds.addAll(taskMutexIds)
                if (!mutexTriggerIds.contains(10100)) {
                    mutexTriggerIds.add(10100)
                }
                trigger.spec?.mutexTriggerIds = mutexTriggerIds
            }
        }
    }

    /**
     * 获取桌面上已添加的卡片数量，超时 2 秒
     */
    private suspend fun getLaunchCardSize(): Int {
        // If no card list arrives within 2000 ms this throws TimeoutCancellationException, and
        // onFail below cancels the continuation. In both cases callers of checkAllCardOverLimit
        // get a cancellation instead of a count; checkOneCardOverLimit catches it and tells the user
        // that adding failed.
        return withTimeout(2000) {
            // The request answers through a callback; the continuation turns onSuccess into this
            // function's return value and passes on any exception from counting via
            // resumeWithException.
            suspendCancellableCoroutine {
                CardReqFacade.reqSubscribedCards(201143, object : ReqCallBack<List<CardShowInfo>> {
                    override fun onSuccess(resp: List<CardShowInfo>) {
                        try {
                            LogUtils.logDebug(TAG, "resp size=${resp.size}")
                            // Only entries whose hostId equals "1" count toward the total; resp.size
                            // also includes the others.
                            val cardListFromLauncher = resp.filter { cardShowInfo -> cardShowInfo.hostId == "1" }
                            val cardCount = cardListFromLauncher.size
                            LogUtils.logDebug(TAG, "launch card size = $cardCount")
                            it.resume(cardCount)
                        } catch (e: Exception) {
                            LogUtils.logInfo(TAG, "Exception in onSuccess: ${e.message}", e)
                            it.resumeWithException(e)
                        }
                    }

                    override fun onFail(errCode: Int, msg: String?) {
                        LogUtils.logWarning(TAG, "query card size failed, errCode=$errCode msg = $msg")
                        // 失败时直接取消，不必等待超时
                        it.cancel()
                    }
                })
            }
        }
    }

    /**
     * Handles one tap in the add popup and, whichever branch runs, dismisses the window afterwards
     * if it is still showing.
     */
    private class MenuItemClickListener(
        private val shortcutModel: ShortcutModel,
        private val popupWindow: COUIPopupListWindow,
        private val callback: ActionCallback,
        private val context: Context,
        private val addedItemCount: Int,
        private val addedItemMaxCount: Int
    ) : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (AddShortcutHelper.statisticsEnabled) {
                StatisticsCountUtils.CountEvent(2, addedItemMaxCount).addCount()
            }
            // Items are told apart by title text, not position, so the add-to-mine entry may sit
            // at any index in either title array.
            if (popupWindow.itemList[position].title == ResourceUtil.getString(StringIds.card_add_to_mine)) {
                LogUtils.logDebug(TAG, "MenuItemClickListener--onItemClick-add-to-my")
                AddShortcutHelper.addToMineListener?.onShortcutAction(shortcutModel, callback)
            } else if (NetUtils.isNetworkAvailable()) {
                LogUtils.logDebug(TAG, "MenuItemClickListener--onItemClick-add-to-desktop")
                ShortcutsScope.launch(Dispatchers.Default) {
                    // A null result means the card count failed and the user was already told, so
                    // nothing more happens; otherwise addedItemCount is passed on as the type
                    // index.
                    val isOverLimit = AddShortcutHelper.checkOneCardOverLimit() ?: return@launch
                    if (!isOverLimit) {
                        AddShortcutHelper.addToDesktop(shortcutModel, context, addedItemCount)
                    } else {
                        ToastUtils.showToastResource(AppStringResources.more_than_five_message)
                    }
                }
            } else {
                ToastUtils.showToastResource(AppStringResources.no_network)
            }
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
    }
}
