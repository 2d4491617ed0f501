/*
 * Builds the list shown when choosing a task or a trigger. loadData does the work on a background
 * thread and loads either tasks or triggers. It drops the entries whose ids are in rejectIds, puts
 * a category header before each group and posts the flat list to items. selectAction is separate
 * from loading: it stores the chosen entry in action and hands the given view to
 * ComponentViewManager as the anchor.
 */
package com.coloros.shortcuts.ui.component

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import repository.TaskRepository
import repository.TriggerRepository
import configui.ConfigSettingUiModel
import utils.FeatureFlags
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ThreadUtils

/*
 * the view model for choose task or trigger.
 */
class ComponentViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "ChooseTriggerTaskViewMo"
    }

    val items = MutableLiveData<MutableList<ComponentItem<*>>>()

    private val actionData = MutableLiveData<ConfigSettingUiModel<*>>()
    val action: LiveData<ConfigSettingUiModel<*>> = actionData

    fun selectAction(action: ConfigSettingUiModel<*>, view: View? = null) {
        actionData.value = action
        ComponentViewManager.getInstance().setAnchorView(view)
    }

    private fun loadTasks(load2All: Boolean, mutexTaskIds: List<Int>?) {
        Logger.debug(TAG, "loadTasks mutexTaskIds:$mutexTaskIds")
        val taskList = if (load2All) TaskRepository.instance.getAllTasks() else TaskRepository.instance.getDefaultTasks()

        // keeps the categories in the order they first appear
        val categoryToTasks = LinkedHashMap<String, MutableList<ComponentItem.TaskItem>>()
        // When mutexTaskIds is null every task is kept; otherwise any task whose id appears in it
        // is left out.
        taskList.filter { task ->
            mutexTaskIds?.contains(task.id)?.not() ?: true
        }.forEach { task ->
            categoryToTasks.computeIfAbsent(task.category) { ArrayList() }.add(ComponentItem.TaskItem(task))
        }

        val locList = mutableListOf<ComponentItem<*>>()
        // Each category header is followed by all of its tasks, so tasks in categories A, B, A in
        // that order become header A, task 1, task 3, header B, task 2.
        categoryToTasks.entries.forEach { (category, tasks) ->
            locList.add(ComponentItem.CategoryItem(category))
            locList.addAll(tasks)
        }
        // postValue is used because this runs on the worker thread started by loadData.
        items.postValue(locList)
    }

    private fun loadTriggers(mutexTriggerResourceIds: List<Int>?) {
        val triggers = TriggerRepository.getInstance().triggers
        val locList = mutableListOf<ComponentItem<*>>()
        // A header is added only when a trigger's category differs from the previous one, so
        // categories A, B, A produce three headers. Because this starts empty, a first trigger
        // with an empty category gets no header.
        var touchCategory = ""
        triggers
            .filter {
                // Triggers are matched against the reject list by resourceId, not by id.
                mutexTriggerResourceIds?.contains(it.resourceId)?.not() ?: true
            }
            .forEach { trigger ->
                applyControlAppName(trigger)
                val category = trigger.category
                if (TextUtils.equals(touchCategory, category).not()) {
                    touchCategory = category
                    locList.add(ComponentItem.CategoryItem(category))
                }
                locList.add(ComponentItem.TriggerItem(trigger))
            }
        items.postValue(locList)
    }

    private fun applyControlAppName(trigger: TriggerSpec) {
        // Only when the flag is on, and only for these two trigger ids, the first app entry is
        // renamed to the control-app string on the trigger object itself.
        if (FeatureFlags.isControlNameSupported() && (trigger.id == 10013 || trigger.id == 10022)) {
            trigger.appInfos?.let {
                if (it.isNotEmpty()) {
                    it[0]?.name = ResourceUtils.getString(R.string.spec_name_control_app)
                }
            }
        }
    }

    /**
     * rejectIds holds task ids when load4Task is true and trigger resource ids otherwise; load2All
     * only affects tasks.
     */
    fun loadData(load4Task: Boolean, load2All: Boolean, rejectIds: List<Int>?) {
        ThreadUtils.runAsync {
            if (load4Task) {
                loadTasks(load2All, rejectIds)
            } else {
                loadTriggers(rejectIds)
            }
        }
    }
}
