/*
 * Builds a flat list of category headers and spec entries for the chooser. loadItems picks the
 * task or the trigger loader. Each loader queries its DAO on a background thread and skips
 * excluded specs. Whenever a spec's category differs from the previous kept spec's category, it
 * adds a CategoryItem first, then posts the result to itemList. Headers appear only on a change,
 * so specs must arrive grouped by category or a category will show twice.
 */
package com.coloros.shortcuts.modules.autoinstruction.choosetriggertask;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.Database.TaskSpecDao;
import com.coloros.shortcuts.framework.db.Database.TriggerSpecDao;
import com.coloros.shortcuts.framework.db.entity.TaskSpec;
import com.coloros.shortcuts.framework.db.entity.TriggerSpec;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseTriggerTaskViewModel extends BaseViewModel {
    private final MutableLiveData<List<ChooseItem>> itemList = new MutableLiveData<>();

    /**
     * A null mutexIds turns off exclusion. isChooseAutoTask matters only in task mode.
     */
    public void loadItems(boolean isTask, boolean isChooseAutoTask, ArrayList<Integer> mutexIds) {
        if (isTask) {
            loadTasks(isChooseAutoTask, mutexIds);
        } else {
            loadTriggers(mutexIds);
        }
    }

    public MutableLiveData<List<ChooseItem>> getData() {
        return itemList;
    }

    private void loadTriggers(ArrayList<Integer> mutexTriggerIds) {
        ThreadUtils.runInBackground(() -> {
            List<TriggerSpec> data = TriggerSpecDao.getInstance().queryTriggerSpecs();
            // A null query result is treated as an empty list, which posts an empty list.
            if (data == null) {
                data = new ArrayList<>();
            }
            List<ChooseItem> retList = new ArrayList<>();

            // Starting from "" means a first spec whose category is also "" gets no header.
            String category = "";
            for (TriggerSpec triggerSpec : data) {
                // Triggers are excluded by resourceId, not by id.
                if (mutexTriggerIds != null && mutexTriggerIds.contains(triggerSpec.resourceId)) {
                    continue;
                }
                String newCategory = triggerSpec.getCategory();
                // Example: kept categories A, A, B produce [header A, a1, a2, header B, b1].
                if (!TextUtils.equals(category, newCategory)) {
                    ChooseItem.CategoryItem categoryItem = new ChooseItem.CategoryItem(newCategory);
                    retList.add(categoryItem);

                    category = newCategory;
                }
                retList.add(new ChooseItem.TriggerItem(triggerSpec));
            }

            // postValue is used because this runs off the main thread. If several posts come
            // quickly, observers may see only the last one.
            itemList.postValue(retList);
        });
    }

    private void loadTasks(boolean isChooseAutoTask, ArrayList<Integer> mutexTaskIds) {
        LogUtils.d("ChooseTriggerTaskViewMo", "loadTasks mutexTaskIds:" + mutexTaskIds);
        ThreadUtils.runInBackground(() -> {
            List<TaskSpec> data;
            // Auto-task mode lists the auto-task specs; otherwise all task specs are listed.
            if (isChooseAutoTask) {
                data = TaskSpecDao.getInstance().queryAutoTaskSpecs();
            } else {
                data = TaskSpecDao.getInstance().queryTaskSpecs();
            }
            if (data == null) {
                data = new ArrayList<>();
            }
            List<ChooseItem> retList = new ArrayList<>();

            String category = "";
            for (TaskSpec taskSpec : data) {
                // Tasks are excluded by id, unlike triggers.
                if (mutexTaskIds != null && mutexTaskIds.contains(taskSpec.id)) {
                    continue;
                }
                String newCategory = taskSpec.getCategory();
                if (!TextUtils.equals(category, newCategory)) {
                    ChooseItem.CategoryItem categoryItem = new ChooseItem.CategoryItem(newCategory);
                    retList.add(categoryItem);

                    category = newCategory;
                }
                retList.add(new ChooseItem.TaskItem(taskSpec));
            }
            itemList.postValue(retList);
        });
    }
}
