/*
 * Builds the flat list behind the component picker. On a background thread it reads either the
 * available tasks or the available triggers from their repositories, drops any whose id is in the
 * caller's exclusion list, inserts category header items, and posts the result to the items
 * LiveData. A separate action LiveData carries the config model the user picked, and postAction
 * also hands the anchor view to ComponentViewManager. Each load replaces the whole list, and
 * getItems yields nothing until loadData has run.
 */
package com.coloros.shortcuts.ui.component

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import configui.ConfigSettingUiModel

/**
 * 附加组件列表的ViewModel
 */
class ChooseTriggerTaskViewModel : BaseViewModel() {

    /**
     * Holds the mixed list of CategoryItem headers and TaskItem or TriggerItem rows; the
     * background loaders write it with postValue, so observers receive it on the main thread.
     */
    private val items: MutableLiveData<List<ComponentItem<*>>> = MutableLiveData()
    /**
     * Written synchronously through value, so postAction and updateAction have to run on the main
     * thread.
     */
    private val actionLiveData: MutableLiveData<ConfigSettingUiModel<*>?> = MutableLiveData()
    val action: LiveData<ConfigSettingUiModel<*>?> = actionLiveData

    /**
     * Runs only when the intermediate-trigger feature is on and the spec id is one of two fixed
     * ids; it then renames the spec's first app entry to a localized string. A null or empty
     * appInfos list, or a null first entry, leaves the spec unchanged. The passed TriggerSpec is
     * changed in place, not returned.
     */
    @Suppress("NestedBlockDepth")
    private fun updateAppName(triggerSpec: TriggerSpec) {
        if (FeatureUtils.getSupportTriggerIntermediate()) {
            val specId = triggerSpec.id
            @Suppress("MagicNumber")
            if (specId == 10013 || specId == 10022) {
                val appInfos = triggerSpec.appInfos
                if (appInfos != null && appInfos.isNotEmpty()) {
                    val appInfo = appInfos[0]
                    appInfo?.name = ResourceUtil.getStringFromAny(StringResources.spec_name_control_app)
                }
            }
        }
    }

    /**
     * Groups tasks by category in first-seen order, because LinkedHashMap keeps insertion order.
     * For tasks A (cat X), B (cat Y) and C (cat X) the result is [X, A, C, Y, B]. A null category
     * is grouped under the empty string, and a null mutexTaskIds excludes nothing.
     */
    private fun loadTasks(isAuto: Boolean, mutexTaskIds: MutableList<Int>?) {
        LogUtils2.d(TAG, "loadTasks mutexTaskIds:${mutexTaskIds}")

        val taskList = if (isAuto) {
            TaskSpecRepo.getInstance().availableAutoTasks
        } else {
            TaskSpecRepo.getInstance().availableOneInstructionTasks
        }

        val categorizedList = LinkedHashMap<String, MutableList<ComponentItem<*>>>()
        taskList.forEach {
            if (mutexTaskIds == null || !mutexTaskIds.contains(it.id)) {
                val list = categorizedList.computeIfAbsent(it.category.orEmpty()) {
                    ArrayList<ComponentItem<*>>()
                }
                list.add(ComponentItem.TaskItem(it))
            }
        }
        val data = ArrayList<ComponentItem<*>>()
        categorizedList.forEach {
            data.add(ComponentItem.CategoryItem(it.key))
            data.addAll(it.value)
        }
        items.postValue(data)
    }

    /**
     * Unlike loadTasks this does not regroup: a header goes in only when the category differs from
     * the previous kept trigger. For categories X, Y, X the result is [X, t1, Y, t2, X, t3], so
     * the same header can repeat when triggers of one category are not adjacent.
     */
    private fun loadTriggers(mutexTriggerIds: MutableList<Int>?) {
        // 类别变化时插入分类标题
        val data = ArrayList<ComponentItem<*>>()
        val triggers = TriggerSpecRepository.getInstance().findAvailableForNewVersion()
        // Because this starts as the empty string, a leading trigger with a null or empty category
        // gets no header.
        var lastCategory = ""
        triggers.forEach {
            // Excluded ids are matched against resourceId here, while loadTasks matches them
            // against the task id.
            if (mutexTriggerIds == null || !mutexTriggerIds.contains(it.resourceId)) {
                updateAppName(it)
                val category = it.getCategory().orEmpty()
                if (!TextUtils.equals(lastCategory, category)) {
                    data.add(ComponentItem.CategoryItem(category))
                    lastCategory = category
                }
                data.add(ComponentItem.TriggerItem(it))
            }
        }
        items.postValue(data)
    }

    fun getItems(): MutableLiveData<List<ComponentItem<*>>> {
        return items
    }

    /**
     * isTaskMode picks tasks or triggers, and isAutomation matters only in task mode. In trigger
     * mode the same mutexTaskIds list is read as trigger resource ids.
     */
    fun loadData(isTaskMode: Boolean, isAutomation: Boolean, mutexTaskIds: MutableList<Int>?) {
        ThreadUtils.executeBackground {
            if (isTaskMode) {
                loadTasks(isAutomation, mutexTaskIds)
            } else {
                loadTriggers(mutexTaskIds)
            }
        }
    }

    /**
     * Records the chosen config model and the anchor view, which defaults to null, with
     * ComponentViewManager. It uses setValue, so call it from the main thread.
     */
    fun postAction(action: ConfigSettingUiModel<*>, anchorView: View? = null) {
        actionLiveData.value = action
        ComponentViewManager.getInstance().setAnchorView(anchorView)
    }

    /**
     * Main thread only; null clears the action once it has been handled.
     */
    fun updateAction(action: ConfigSettingUiModel<*>?) {
        actionLiveData.value = action
    }

    companion object {
        private const val TAG = "ChooseTriggerTaskViewMo"
    }
}
