/*
 * Holds the auto-shortcut being edited in mData and derives the task list, the trigger list and a
 * canSave flag from it for the edit screen to observe. initData loads or creates the Shortcut on a
 * worker thread and registers this object on EventBus. After that, MAIN-thread subscribers append
 * tasks and triggers posted from other screens, and removeEventTarget drops them again. When
 * saving, loadDefaultAddress validates the configuration and first surfaces a changed home or
 * company address through homeAddress or companyAddress. It calls saveShortcut only when neither
 * needs surfacing; saveShortcut writes through ShortcutRepository off the main thread, posts the
 * saved Shortcut on EventBus and sets finished.
 */
package com.coloros.shortcuts.modules.autoinstruction.editauto;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.model.ConfigItem;
import com.coloros.shortcuts.model.TaskConfigItem;
import com.coloros.shortcuts.model.TriggerConfigItem;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.repository.ShortcutRepository;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.db.entity.ShortcutTask;
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.AutoShortcutHelper;
import com.coloros.shortcuts.utils.CollectionUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditAutoInstructionViewModel extends BaseViewModel {
    private static final String TAG = "EditAutoInstructionViewModel";

    /**
     * The single Shortcut being edited. Setters mutate this instance in place and post the same
     * object again, so the derived lists and canSave recompute.
     */
    private final MutableLiveData<Shortcut> mData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> configInvalid = new MutableLiveData<>();
    private final MutableLiveData<Boolean> finished = new MutableLiveData<>();
    private final MutableLiveData<Boolean> dataChanged = new MutableLiveData<>();
    /**
     * Starts true so a fresh screen is not blocked before setName runs. Only an empty name passed
     * to setName turns it false.
     */
    private final MutableLiveData<Boolean> nameValid = new MutableLiveData<>(true);
    private final LiveData<List<TaskConfigItem>> taskItems;
    private final LiveData<List<TriggerConfigItem>> triggerItems;
    /**
     * Recomputed through isReadyToSave whenever either mData or nameValid emits.
     */
    private final MediatorLiveData<Boolean> canSave = new MediatorLiveData<>();
    private final MutableLiveData<ConfigSettingValue.LocationValue> homeAddress =
            new MutableLiveData<>();
    private final MutableLiveData<ConfigSettingValue.LocationValue> companyAddress =
            new MutableLiveData<>();

    /**
     * Home and company addresses captured in initData after useDefaultAddress. loadDefaultAddress
     * compares against them to detect a changed location.
     */
    private Pair<ConfigSettingValue.LocationValue, ConfigSettingValue.LocationValue>
            originalAddress;
    private String originalDes;
    private String fromPage;
    /**
     * When true, every trigger added through setShortcutTrigger is flagged for registration.
     */
    private boolean registerTriggers;

    public EditAutoInstructionViewModel() {
        // Builds a fresh TaskConfigItem per task on each mData emission. A null Shortcut maps to
        // null, not to an empty list.
        taskItems = map(mData, t -> {
            if (t != null) {
                List<ShortcutTask> currentTasks = t.getTasks();
                List<TaskConfigItem> taskConfigItems = new ArrayList<>(currentTasks.size());
                for (ShortcutTask task : currentTasks) {
                    taskConfigItems.add(new TaskConfigItem(task));
                }
                return taskConfigItems;
            }
            return null;
        });
        triggerItems = map(mData, t -> {
            if (t != null) {
                List<ShortcutTrigger> currentTriggers = t.getTriggers();
                List<TriggerConfigItem> triggerConfigItems = new ArrayList<>(currentTriggers.size());
                for (ShortcutTrigger trigger : currentTriggers) {
                    triggerConfigItems.add(new TriggerConfigItem(trigger));
                }
                return triggerConfigItems;
            }
            return null;
        });
        // Both sources evaluate the current Shortcut, so a name edit re-checks the same rules as a
        // content change.
        canSave.addSource(mData, t -> {
            boolean canSave = isReadyToSave(t);
            this.canSave.postValue(canSave);
        });
        canSave.addSource(nameValid, v -> {
            boolean canSave = isReadyToSave(mData.getValue());
            this.canSave.postValue(canSave);
        });
    }

    /**
     * True only if nameValid is true, there is at least one trigger and one task,
     * checkAutoShortcutConfigureFinished reports true, and name or customName is non-empty.
     * Example: a new shortcut has name "", so it passes only when customName, seeded from
     * includeTrigger or set by setName, is non-empty.
     */
    private boolean isReadyToSave(Shortcut shortcut) {
        Boolean nameValid = EditAutoInstructionViewModel.this.nameValid.getValue();
        return nameValid != null && nameValid && shortcut != null
                && !shortcut.getTriggers().isEmpty() && !shortcut.getTasks().isEmpty()
                && shortcut.checkAutoShortcutConfigureFinished()
                && (!TextUtils.isEmpty(shortcut.name)
                || !TextUtils.isEmpty(shortcut.customName));
    }

    /**
     * Applies the trigger, task and configured checks from isReadyToSave without the name rules.
     * Returns false without posting anything while no Shortcut is loaded.
     */
    private boolean checkConfigValid() {
        if (mData.getValue() == null) {
            return false;
        }
        boolean triggerEmpty = CollectionUtils.isEmpty(mData.getValue().getTriggers());
        boolean taskEmpty = CollectionUtils.isEmpty(mData.getValue().getTasks());
        boolean fullConfigured = mData.getValue().checkAutoShortcutConfigureFinished();
        boolean result = !(triggerEmpty || taskEmpty || !fullConfigured);
        configInvalid.postValue(!result);
        // The toast covers only the not-fully-configured case. Empty trigger or task lists just
        // set configInvalid.
        if (!fullConfigured) {
            ToastUtils.show(R.string.need_config_notify);
        }
        return result;
    }

    /**
     * 自动生成的描述是否与初始化时的不同
     */
    private boolean isDesChanged() {
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            return !TextUtils.equals(originalDes, shortcut.getAutoGenerateDes());
        }
        return false;
    }

    private void removeTask(ShortcutTask task) {
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            // Removal uses equals() on the shared list. Posting the same instance again refreshes
            // the item lists and canSave.
            shortcut.getTasks().remove(task);
            mData.postValue(shortcut);
        }
    }

    public MutableLiveData<ConfigSettingValue.LocationValue> getCompanyAddress() {
        return companyAddress;
    }

    public MutableLiveData<ConfigSettingValue.LocationValue> getHomeAddress() {
        return homeAddress;
    }

    public MutableLiveData<Boolean> getDataChanged() {
        return dataChanged;
    }

    public LiveData<Boolean> getCanSave() {
        return canSave;
    }

    public MutableLiveData<Boolean> getConfigInvalid() {
        return configInvalid;
    }

    public LiveData<List<TaskConfigItem>> getTaskItems() {
        return taskItems;
    }

    public LiveData<List<TriggerConfigItem>> getTriggerItems() {
        return triggerItems;
    }

    /**
     * 校验配置，家庭/公司位置有变更时先发出通知，否则保存
     */
    public void loadDefaultAddress() {
        // Posting mData.getValue() later relies on this non-null check.
        Shortcut shortcut = mData.getValue();
        if (shortcut == null) {
            return;
        }
        if (checkConfigValid()) {
            // Addresses are compared with !=, so only a different object counts as changed. Each
            // address is raised only while its LiveData is still null. Home is checked before
            // company, and the method returns after posting, so at most one address is raised per
            // call.
            Pair<ConfigSettingValue.LocationValue/*home*/,
                    ConfigSettingValue.LocationValue/*company*/> address =
                    mData.getValue().getHomeCompanyAddress();
            // 家庭位置有变更且尚未通知
            if (homeAddress.getValue() == null && address.first != null
                    && address.first != originalAddress.first) {
                homeAddress.postValue(address.first);
                return;
            }
            // 公司位置有变更且尚未通知
            if (companyAddress.getValue() == null && address.second != null
                    && address.second != originalAddress.second) {
                companyAddress.postValue(address.second);
                return;
            }
            // Reached only when neither address needs raising.
            saveShortcut(shortcut);
        }
    }

    /**
     * 初始化：
     * 1.shortcutId = 0 或未查到时，新建Shortcut对象
     * 2.shortcutId != 0,从数据库读取Shortcut对象
     *
     * @param shortcutId     唯一标识shortcut的ID
     * @param from           所从入口，如"from_new":新增
     */
    public void initData(int shortcutId, boolean registered,
            String from, String includeTrigger) {
        // Later decides whether saveShortcut logs page_name "new" or "revise".
        fromPage = from;
        // The guard keeps repeated initData calls from registering twice. onCleared unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ThreadUtils.execute(() -> {
            configInvalid.postValue(false);
            finished.postValue(false);
            dataChanged.postValue(false);
            // An already loaded Shortcut is reused, so a repeat call keeps in-progress edits
            // instead of reading the repository again.
            Shortcut newShortcut = mData.getValue();
            if (newShortcut == null && shortcutId != 0) {
                newShortcut = ShortcutRepository.getInstance().getShortcut(shortcutId);
            }
            if (newShortcut == null) {
                // Fallback for id 0 or an id the repository did not return. customName is seeded
                // from includeTrigger and type is set to 2.
                newShortcut = new Shortcut();
                newShortcut.name = "";
                newShortcut.customName = includeTrigger;
                newShortcut.isShowNotification = true;
                newShortcut.type = 2;
                newShortcut.available = true;
                newShortcut.icon = "";
                newShortcut.setTasks(new ArrayList<>());
                newShortcut.setTriggers(new ArrayList<>());
                originalDes = "";
            } else {
                originalDes = newShortcut.getAutoGenerateDes();
            }
            // Runs before originalAddress is captured, so defaults applied here do not count as a
            // change in loadDefaultAddress.
            newShortcut.useDefaultAddress();
            // 已注册或自动指令已开启时，新增的触发器需要注册
            registerTriggers = registered || newShortcut.getAutoOpenState();
            originalAddress = newShortcut.getHomeCompanyAddress();
            mData.postValue(newShortcut);
        });
    }

    public MutableLiveData<Shortcut> getData() {
        return mData;
    }

    public MutableLiveData<Boolean> getIsFinish() {
        return finished;
    }

    /**
     * 修改通知框的显示状态
     */
    public void setShowNotification(boolean isShow) {
        // Only dataChanged is flagged. mData is not posted again, so the item lists and canSave
        // are not recomputed.
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            shortcut.isShowNotification = isShow;
            dataChanged.postValue(true);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Pairs with the registration in initData so the bus no longer holds this ViewModel once
        // it is cleared.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 保存到数据库
     */
    public void saveShortcut(@NonNull Shortcut shortcut) {
        // Runs on a ThreadUtils worker. Any exception from the save or the analytics calls is
        // logged and swallowed; if the save itself throws, finished is never posted true.
        ThreadUtils.execute(() -> {
            try {
                if (isDesChanged()) {
                    shortcut.des = shortcut.getAutoGenerateDes();
                }
                shortcut.configured = true;
                // The repository's result is stored as the id, so a new shortcut carries it in the
                // EventBus post and the analytics.
                shortcut.id = ShortcutRepository.getInstance().save(shortcut);
                finished.postValue(true);
                // Reaches subscribers of Shortcut. This class subscribes only to ShortcutTask and
                // ShortcutTrigger.
                EventBus.getDefault().post(shortcut);
                Map<String, String> pageMap = new HashMap<>();
                if ("from_new".equals(fromPage)) {
                    pageMap.put("page_name", "new");
                } else {
                    pageMap.put("page_name", "revise");
                }
                AnalyticsUtils.logEvent("event_finish_built_autoshortcut", pageMap);
                Map<String, String> taskNumPageMaps = new HashMap<>();
                // count is the number of tasks saved, merged with the same page_name entry.
                taskNumPageMaps.put("count", String.valueOf(shortcut.getTasks().size()));
                taskNumPageMaps.putAll(pageMap);
                AnalyticsUtils.logEvent("event_tasknumber_built_autoshortcut",
                        taskNumPageMaps);
                AnalyticsUtils.logEvent(shortcut,
                        "event_addshortcut_finish_autoshortcut", pageMap);
            } catch (Exception e) {
                LogUtils.e(TAG, "saveData, e:" + e);
            }
        });
    }

    public void setName(String name) {
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            shortcut.customName = name;
            // An empty name makes nameValid false, which turns canSave false through
            // isReadyToSave.
            nameValid.postValue(!TextUtils.isEmpty(name));
        }
    }

    /**
     * Runs on the main thread for each ShortcutTask posted to EventBus. contains() stops an equal
     * task from being added twice, so an edited existing task only triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setShortcutTask(ShortcutTask task) {
        LogUtils.d(TAG, "setShortcutTask task:" + task);
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            List<ShortcutTask> tasks = shortcut.getTasks();
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
            // A task can switch the notification on but never off.
            if (AutoShortcutHelper.needShowNotification(task)) {
                shortcut.isShowNotification = true;
            }
            mData.postValue(shortcut);
            dataChanged.postValue(true);
            AnalyticsUtils.logEvent(mData.getValue(),
                    "event_addtask_action_autoshortcut");
        }
    }

    /**
     * Runs on the main thread for each ShortcutTrigger posted to EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setShortcutTrigger(ShortcutTrigger trigger) {
        LogUtils.d(TAG, "setShortcutTrigger trigger:" + trigger);
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            List<ShortcutTrigger> triggers = shortcut.getTriggers();
            if (registerTriggers) {
                // The flag is set before the contains() check, so an equal trigger that is already
                // present is still marked.
                trigger.register = true;
            }
            if (!triggers.contains(trigger)) {
                triggers.add(trigger);
            }
            mData.postValue(mData.getValue());
            dataChanged.postValue(true);
        }
    }

    public void removeEventTarget(ConfigItem item) {
        // Any target that is not a ShortcutTrigger is cast to ShortcutTask.
        if (item.getTarget() instanceof ShortcutTrigger) {
            removeTrigger((ShortcutTrigger) item.getTarget());
        } else {
            removeTask((ShortcutTask) item.getTarget());
        }
    }

    private void removeTrigger(ShortcutTrigger trigger) {
        Shortcut shortcut = mData.getValue();
        if (shortcut != null) {
            shortcut.getTriggers().remove(trigger);
            mData.postValue(shortcut);
        }
    }
}
