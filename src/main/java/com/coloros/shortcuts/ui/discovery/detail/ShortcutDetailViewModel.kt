/*
 * Turns a ShortcutModel into item lists for the detail screen and relays add-to-desktop results.
 * setShortcutModel must run before buildEditItems, buildCreateItems or addToDesktop, since the
 * model is lateinit and reading it unset throws. buildEditItems yields a head, a trigger section,
 * a task section and a footer; buildCreateItems yields a head, a tip, the tasks and a footer, with
 * no triggers. reset registers the view model on the default EventBus and onCleared unregisters
 * it; AddToDesktopResult events posted in between land in addToDesktopResult on the main thread.
 */
package com.coloros.shortcuts.ui.discovery.detail

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.ui.discovery.ShortcutOperator
import callback.OnShortcutClickListener
import com.coloros.shortcuts.base.BaseAdapterViewType
import config.ConfigSettingValueHelper
import desktop.AddToDesktopResult
import detailitem.AutoTriggerItem
import detailitem.FooterItem
import detailitem.InstructionTipItem
import detailitem.OneKeyHeadItem
import detailitem.SectionTitleItem
import detailitem.ShortcutHeadItem
import detailitem.TaskItemModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import shortcut.ShortcutCommand
import shortcut.ShortcutModel

class ShortcutDetailViewModel : BaseViewModel() {
    val addToDesktopResult = MutableLiveData<AddToDesktopResult>()

    private lateinit var shortcutModel: ShortcutModel

    /**
     * specId and preConfigType are always copied. Settings are set only when configValue is
     * non-empty, preferring the already parsed configSettingValue and otherwise parsing
     * configValue; with an empty configValue no setting is stored even if the command carries one.
     */
    private fun buildTask(command: ShortcutCommand): ShortcutTask {
        return ShortcutTask().also {
            it.specId = command.specId
            val configValue = command.configValue
            val setting = command.configSettingValue
            if (!configValue.isNullOrEmpty()) {
                it.configSettingValues = setting ?: ConfigSettingValueHelper.parse(configValue)
            }
            it.preConfigType = command.preConfigType
        }
    }

    /**
     * Same rules as buildTask, but the result goes into the trigger's single configSettingValue
     * field.
     */
    private fun buildTrigger(command: ShortcutCommand): ShortcutTrigger {
        return ShortcutTrigger().also {
            it.specId = command.specId
            val configValue = command.configValue
            val setting = command.configSettingValue
            if (!configValue.isNullOrEmpty()) {
                it.configSettingValue = setting ?: ConfigSettingValueHelper.parse(configValue)
            }
            it.preConfigType = command.preConfigType
        }
    }

    override fun reset() {
        super.reset()
        // EventBus throws if a subscriber registers twice, so the check lets reset run more than
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun buildEditItems(): List<BaseAdapterViewType> {
        return mutableListOf<BaseAdapterViewType>().also { list ->
            list.add(ShortcutHeadItem().also {
                it.icon = shortcutModel.icon
                it.name = shortcutModel.name
                it.description = shortcutModel.description
                it.enabled = shortcutModel.enabled
            })
            list.add(SectionTitleItem().also {
                it.titleRes = R.string.edit_auto_trigger_title
            })
            // The trigger section title is added even when the model has no triggers.
            shortcutModel.triggers.forEach { trigger ->
                list.add(AutoTriggerItem().also {
                    it.name = trigger.name
                    it.description = trigger.description
                    it.icon = trigger.iconRes
                    // configured depends only on whether the command carries a parsed setting, not
                    // on configValue.
                    it.configured = trigger.configSettingValue != null
                    it.trigger = buildTrigger(trigger)
                })
            }
            list.add(SectionTitleItem().also {
                it.titleRes = R.string.edit_auto_task_title
            })
            shortcutModel.tasks.forEachIndexed { index, task ->
                list.add(TaskItemModel().also {
                    it.name = task.name
                    it.description = task.description
                    it.icon = task.iconRes
                    // With three tasks only index 2 is marked last.
                    it.isLast = index == shortcutModel.tasks.size - 1
                    it.configured = task.configSettingValue != null
                    it.task = buildTask(task)
                })
            }
            // The footer always ends the list.
            list.add(FooterItem())
        }
    }

    fun buildCreateItems(): List<BaseAdapterViewType> {
        return mutableListOf<BaseAdapterViewType>().also { list ->
            list.add(OneKeyHeadItem().also {
                it.iconBackground = shortcutModel.iconBackground
                it.name = shortcutModel.name
                it.icon = shortcutModel.icon
            })
            list.add(InstructionTipItem().also {
                it.tipRes = R.string.new_one_instruction_contain_task_tips
            })
            // Task items are built exactly as in buildEditItems.
            shortcutModel.tasks.forEachIndexed { index, task ->
                list.add(TaskItemModel().also {
                    it.name = task.name
                    it.description = task.description
                    it.icon = task.iconRes
                    it.isLast = index == shortcutModel.tasks.size - 1
                    it.configured = task.configSettingValue != null
                    it.task = buildTask(task)
                })
            }
            list.add(FooterItem())
        }
    }

    @VisibleForTesting
    public override fun onCleared() {
        super.onCleared()
        // Unregistering stops the bus from holding this view model and delivering events after it
        // is cleared.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where LiveData.value may be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAddToDesktopResult(result: AddToDesktopResult) {
        addToDesktopResult.value = result
    }

    fun addToDesktop(context: Context, successAndFailureCallback: OnShortcutClickListener) {
        ShortcutOperator.addShortcut(
            context,
            shortcutModel,
            successAndFailureCallback
        )
    }

    fun setShortcutModel(shortcutModel: ShortcutModel) {
        this.shortcutModel = shortcutModel
    }

}
