/*
 * Holds the editable state of a user shortcut while its tasks and name are being edited. init
 * loads the shortcut by id on a background thread, or builds a blank one, and posts it into mData.
 * Tasks added over EventBus and tasks removed from the UI are changed in place on that object, and
 * mData is then re-set so taskItems and canSave recompute. canSave combines the shortcut with the
 * hasCustomName flag. save persists on a background thread and posts isFinish. init registers the
 * EventBus subscriber and onCleared unregisters it.
 */
package com.coloros.shortcuts.modules.oneinstruction.config;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.manager.ShortcutMapper;
import com.coloros.shortcuts.model.ConfigItem;
import com.coloros.shortcuts.model.TaskConfigItem;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.Database.ShortcutRepository;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.db.entity.ShortcutTask;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditOneInstructionViewModel extends BaseViewModel {

    private static final String TAG = "EditOneInstructionViewModel";

    /**
     * The shortcut under edit. Changes are made in place on this one object and then re-set so
     * observers run again.
     */
    private final MutableLiveData<Shortcut> mData = new MutableLiveData<>();
    /**
     * Reset to false by init and posted true only after a save that completes without an
     * exception.
     */
    private final MutableLiveData<Boolean> isFinish = new MutableLiveData<>();
    /**
     * Reset to false by init and set true whenever a task is added or removed.
     */
    private final MutableLiveData<Boolean> hasChanges = new MutableLiveData<>();
    /**
     * Starts true, so a loaded shortcut can be saved before any name is typed. setCustomName turns
     * it false when the name becomes empty.
     */
    private final MutableLiveData<Boolean> hasCustomName = new MutableLiveData<>(true);
    private final MediatorLiveData<Boolean> canSave = new MediatorLiveData<>();
    private final LiveData<List<TaskConfigItem>> taskItems;
    private String initialDes;

    public EditOneInstructionViewModel() {
        // Both sources feed the same check, so a change to either the shortcut or the name flag
        // re-evaluates whether Save is allowed.
        canSave.addSource(mData, shortcut -> {
            boolean saveable = isSaveable(shortcut);
            canSave.postValue(saveable);
        });
        canSave.addSource(hasCustomName, value -> {
            boolean saveable = isSaveable(mData.getValue());
            canSave.postValue(saveable);
        });
        // Derived from mData, so the list is rebuilt each time mData is set. A null shortcut maps
        // to a null list.
        taskItems = map(mData, shortcut -> {
            if (shortcut != null) {
                List<ShortcutTask> tasks = shortcut.getTasks();
                List<TaskConfigItem> taskItems = new ArrayList<>(tasks.size());
                for (ShortcutTask task : tasks) {
                    taskItems.add(new TaskConfigItem(task));
                }
                return taskItems;
            }
            return null;
        });
    }

    /**
     * All four conditions must hold. For example, name flag true, one task and customName
     * "Morning" gives true; the same with an empty task list gives false. A null flag counts as
     * false.
     */
    private boolean isSaveable(Shortcut shortcut) {
        Boolean hasCustomName = this.hasCustomName.getValue();
        return hasCustomName != null && hasCustomName
                && shortcut != null
                && !shortcut.getTasks().isEmpty()
                && (!TextUtils.isEmpty(shortcut.name) || !TextUtils.isEmpty(shortcut.customName));
    }

    public LiveData<Boolean> getCanSave() {
        return canSave;
    }

    public LiveData<List<TaskConfigItem>> getTaskItems() {
        return taskItems;
    }

    public void init(int shortcutId, String customName) {
        isFinish.setValue(false);
        hasChanges.setValue(false);
        // The isRegistered guard lets init be called again without registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ThreadUtils.runInBackground(() -> {
            // An id of 0 means a new shortcut, so nothing is looked up.
            Shortcut shortcut = shortcutId != 0
                    ? ShortcutRepository.getInstance().getShortcut(shortcutId)
                    : null;
            if (shortcut == null) {
                shortcut = new Shortcut();
                shortcut.name = "";
                shortcut.customName = customName;
                shortcut.icon = "";
                shortcut.unused = false;
                shortcut.type = 1;
                // A random UUID behind the "user:" prefix gives each new shortcut its own tag.
                shortcut.tag = "user:" + UUID.randomUUID().toString();
                shortcut.needConfig = false;
                shortcut.configured = true;
                shortcut.manual = "";
                shortcut.dataFrom = 1;
                shortcut.setTasks(new ArrayList<>());
                shortcut.setTriggers(new ArrayList<>());
                // A new shortcut starts with an empty baseline, so any generated description
                // counts as changed.
                initialDes = "";
            } else {
                initialDes = shortcut.getAutoGenerateDes();
            }
            shortcut.getTasks();
            // postValue is used because this runs off the main thread.
            mData.postValue(shortcut);
        });
    }

    /**
     * Only targets that are ShortcutTask instances are removed. Any other target is ignored and
     * leaves hasChanges untouched.
     */
    public void onTaskItemRemoved(ConfigItem configItem) {
        if (configItem.getTarget() instanceof ShortcutTask) {
            removeTask((ShortcutTask) configItem.getTarget());
            hasChanges.setValue(true);
            // Refreshes the icon from whichever task is now first. If the list becomes empty, the
            // previous icon stays.
            updateIcon();
        }
    }

    public MutableLiveData<Shortcut> getData() {
        return mData;
    }

    public MutableLiveData<Boolean> getIsFinish() {
        return isFinish;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public MutableLiveData<Boolean> getHasChanges() {
        return hasChanges;
    }

    /**
     * Returns false when no shortcut is loaded.
     */
    private boolean isDesChanged() {
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            return !TextUtils.equals(initialDes, shortcut.getAutoGenerateDes());
        }
        return false;
    }

    /**
     * Returns silently when nothing has been loaded yet.
     */
    public void save() {
        Shortcut shortcut = mData.getValue();
        if (shortcut == null) {
            return;
        }
        ThreadUtils.runInBackground(() -> {
            try {
                // des is replaced only when the tasks now produce a different description than at
                // load. Otherwise the stored des is kept.
                if (isDesChanged()) {
                    shortcut.des = shortcut.getAutoGenerateDes();
                }
                shortcut.unused = false;
                shortcut.configured = true;
                // A shortcut that has never been stored (id 0) always gets the generated
                // description.
                if (shortcut.id == 0) {
                    shortcut.des = shortcut.getAutoGenerateDes();
                }
                ShortcutRepository.getInstance().saveShortcut(shortcut);
                ShortcutMapper.saveMap(shortcut.getMap());
                // Posted from the background thread. The toast fills the save_toast format with
                // the shortcut's real name.
                isFinish.postValue(true);
                ToastUtils.show(String.format(ResourceUtils.getString(R.string.save_toast), shortcut.getRealName()));
            } catch (Exception e) {
                // A failure is only logged. isFinish stays false, so the screen stays open.
                LogUtils.error(TAG, "save fail", e);
            }
        });
    }

    /**
     * Receives tasks posted on EventBus and handles them on the main thread, which is why setValue
     * can be used below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setShortcutTask(ShortcutTask task) {
        LogUtils.debug(TAG, "setShortcutTask task:" + task);
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            List<ShortcutTask> tasks = shortcut.getTasks();
            // A task already in the list (by equals) is not added again, but hasChanges is still
            // set and observers are still notified.
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
            hasChanges.setValue(true);
            mData.setValue(shortcut);
            updateIcon();
        }
    }

    /**
     * Mutates the name in place without re-setting mData. canSave is re-evaluated through
     * hasCustomName instead.
     */
    public void setCustomName(String name) {
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            shortcut.customName = name;
            hasCustomName.postValue(!TextUtils.isEmpty(name));
        }
    }

    /**
     * Uses the first task's spec icon name as the shortcut icon. An empty list or a null first
     * task leaves the icon unchanged.
     */
    private void updateIcon() {
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            List<ShortcutTask> tasks = shortcut.getTasks();
            if (tasks.size() > 0) {
                ShortcutTask shortcutTask = tasks.get(0);
                if (shortcutTask != null) {
                    shortcut.icon = shortcutTask.spec.iconResName;
                }
            }
        }
    }

    /**
     * Removal matches by equals. Re-setting mData rebuilds taskItems and re-checks canSave.
     */
    private void removeTask(ShortcutTask task) {
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            List<ShortcutTask> tasks = shortcut.getTasks();
            if (tasks != null) {
                tasks.remove(task);
                mData.setValue(shortcut);
            }
        }
    }
}
