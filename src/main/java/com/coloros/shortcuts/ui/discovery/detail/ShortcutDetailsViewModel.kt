/*
 * Backs the shortcut detail page: it holds one ShortcutModel and turns it into the rows of the
 * detail list, either for an automated shortcut with triggers and tasks or for a one-key shortcut
 * with tasks only. setShortcutModel must be called before either builder or addToDesktop, because
 * the model is a lateinit field. Each trigger or task spec is converted into a ShortcutTrigger or
 * ShortcutTask carried by its row. While the view model lives it is registered on the default
 * EventBus and republishes every ConfigItemState event through addToDesktopLiveData.
 */
package com.coloros.shortcuts.ui.discovery.detail

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.model.SpecModel
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.discovery.model.AutoHeadModel
import com.coloros.shortcuts.ui.discovery.model.AutoTriggerModel
import com.coloros.shortcuts.ui.discovery.model.AutoTriggerTaskTitleModel
import com.coloros.shortcuts.ui.discovery.model.OneKeyHeadModel
import com.coloros.shortcuts.ui.discovery.model.OneKeyTaskTitleModel
import com.coloros.shortcuts.ui.discovery.model.PlaceHolderModel
import com.coloros.shortcuts.ui.discovery.model.TaskModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import data.json.ConfigSettingValueJson
import org.greenrobot.eventbus.ThreadMode
import configui.ConfigItemState

class ShortcutDetailsViewModel : BaseViewModel() {

    /**
     * Reading it before setShortcutModel throws UninitializedPropertyAccessException.
     */
    private lateinit var shortcutModel: ShortcutModel

    /**
     * 添加到桌面用于LiveData设置及刷新,主要用于结果更新，比较每次的结果在ui不一致都刷新
     */
    val addToDesktopLiveData: MutableLiveData<ConfigItemState> = MutableLiveData()

    /**
     * Settings come from the already parsed object when present; otherwise the raw JSON string is
     * parsed, so a task can carry settings even when its row reports isSet as false.
     */
    private fun toShortcutTask(model: SpecModel): ShortcutTask {
        val shortcutTask = ShortcutTask()
        shortcutTask.specId = model.id
        val settingValueJson = model.configSettingValue
        val parsedSettingValue = model.configSettingValueObj
        shortcutTask.configSettingValues = parsedSettingValue ?: ConfigSettingValueJson.fromJson(settingValueJson)
        shortcutTask.preConfigType = model.preConfigType
        return shortcutTask
    }

    private fun toShortcutTrigger(model: SpecModel): ShortcutTrigger {
        val shortcutTrigger = ShortcutTrigger()
        shortcutTrigger.specId = model.id
        val settingValueJson = model.configSettingValue
        val parsedSettingValue = model.configSettingValueObj
        // Same conversion as for tasks, but the trigger entity stores it in a singular
        // configSettingValue field.
        shortcutTrigger.configSettingValue = parsedSettingValue ?: ConfigSettingValueJson.fromJson(settingValueJson)
        shortcutTrigger.preConfigType = model.preConfigType
        return shortcutTrigger
    }

    override fun onCleared() {
        super.onCleared()
        // The check keeps onCleared harmless when onInit never registered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onInit() {
        super.onInit()
        // EventBus throws when the same subscriber registers twice, so a repeated onInit must skip
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 一开始的自动化快捷方式: AUTO_HEAD + AUTO_TRIGGER TITLE +
     * AUTO_TRIGGER + AUTO_TASK_TITLE + TASK + TASK + ... + TASK
     */
    fun buildAutoShortcutItems(): List<BaseAdapterViewType> {
        // With one trigger spec and three task specs the list holds eight rows: head, trigger
        // title, trigger, task title, three tasks and the placeholder.
        val items = arrayListOf<BaseAdapterViewType>()
        //1. AUTO_HEAD
        val headModel = AutoHeadModel()
        headModel.description = shortcutModel.desc
        headModel.name = shortcutModel.name
        headModel.triggerIcons = shortcutModel.getTriggerResIds()
        headModel.taskIcons = shortcutModel.getResIds()
        items.add(headModel)

        //2. TRIGGER TITLE
        val triggerTitle = AutoTriggerTaskTitleModel()
        triggerTitle.title = StringResources.edit_auto_trigger_title
        items.add(triggerTitle)

        shortcutModel.getTriggerSpecs().forEach {
            //3. TRIGGER
            val trigger = AutoTriggerModel()
            trigger.icon = it.iconResName
            trigger.title = it.name
            trigger.description = it.description
            // A trigger counts as set only when its spec already has a parsed settings object.
            trigger.isSet = it.configSettingValueObj != null
            trigger.shortcutTrigger = toShortcutTrigger(it)
            items.add(trigger)
        }

        //4. TASK TITLE
        val taskTitle = AutoTriggerTaskTitleModel()
        taskTitle.title = StringResources.edit_auto_task_title
        items.add(taskTitle)

        shortcutModel.getTaskSpecs().forEachIndexed { index, specModel ->
            //5.TASK
            val task = TaskModel()
            task.icon = specModel.iconResName
            task.title = specModel.name
            task.description = specModel.description
            // Only the final task is marked last; with three specs that is index 2, and with none
            // no row is.
            task.isLast = index == shortcutModel.getTaskSpecs().size - 1
            task.isSet = specModel.configSettingValueObj != null
            task.shortcutTask = toShortcutTask(specModel)
            // Specs in the preset list are highlighted, and the boxed id of the spec is stored as
            // highlightDes.
            task.isHighlight = specModel.isInPresetList()
            task.highlightDes = specModel.getBoxedId()
            items.add(task)
        }
        // The placeholder always ends the list, even when there are no tasks.
        items.add(PlaceHolderModel())
        return items
    }

    /**
     * 一键执行快捷方式:  ONE_KEY_HEAD + ONE_KEY_TASK_TITLE +
     * TASK + TASK + ... + TASK
     */
    fun buildOneKeyItems(): List<BaseAdapterViewType> {
        // Built the same way as the automated list minus the trigger part: two task specs give
        // head, title, two tasks and placeholder, five rows.
        val items = arrayListOf<BaseAdapterViewType>()
        val headModel = OneKeyHeadModel()
        headModel.icon = shortcutModel.getIconResource()
        headModel.title = shortcutModel.name
        headModel.description = shortcutModel.desc
        items.add(headModel)

        val titleModel = OneKeyTaskTitleModel()
        titleModel.title = StringResources.new_one_instruction_contain_task_tips
        items.add(titleModel)

        shortcutModel.getTaskSpecs().forEachIndexed { index, specModel ->
            val taskModel = TaskModel()
            taskModel.icon = specModel.iconResName
            taskModel.title = specModel.name
            taskModel.description = specModel.description
            taskModel.isLast = index == shortcutModel.getTaskSpecs().size - 1
            taskModel.isSet = specModel.configSettingValueObj != null
            taskModel.shortcutTask = toShortcutTask(specModel)
            taskModel.isHighlight = specModel.isInPresetList()
            taskModel.highlightDes = specModel.getBoxedId()
            items.add(taskModel)
        }
        items.add(PlaceHolderModel())
        return items
    }

    /**
     * 添加快捷方式到桌面
     */
    fun addToDesktop(context: Context, successAndFailureCallback: ActionCallback) {
        // Delegates with the whole model and the caller's callback; nothing here touches
        // addToDesktopLiveData.
        AddShortcutHelper.addShortcut(context,
                shortcutModel, successAndFailureCallback)
    }

    /**
     * 设置快捷方式
     */
    fun setShortcutModel(shortcutModel: ShortcutModel) {
        // Replaces the model for later builds only; lists already built are not refreshed.
        this.shortcutModel = shortcutModel
    }

    /**
     * 设置添加桌面状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAddToDesktopResult(result: ConfigItemState) {
        // The assignment below delivers the new result synchronously, which is allowed here
        // because the subscriber runs on the main thread. Observers are notified even when it
        // equals the value already held.
        //防止一样刷新，触发不到问题，主动处理一次
        addToDesktopLiveData.value = result
    }
}
