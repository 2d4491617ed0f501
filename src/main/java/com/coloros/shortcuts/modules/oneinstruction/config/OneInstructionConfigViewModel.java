/*
 * Holds the shortcut being configured and derives from it the list of settings the user must fill
 * before saving. init loads the shortcut on a background thread and posts it into mData;
 * preSettingItems is recomputed on every mData change, and preSettingFinished is recomputed from
 * that list. Tasks and triggers chosen elsewhere arrive through EventBus on the main thread, are
 * appended to the shortcut, and the same shortcut is reposted so both derived values refresh. save
 * checks that every pre-setting has a value and may first post a changed home or company location
 * and return; otherwise it persists on a background thread and posts isFinish. EventBus
 * registration starts in init and ends in onCleared.
 */
package com.coloros.shortcuts.modules.oneinstruction.config;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.core.ShortcutMapper;
import com.coloros.shortcuts.config.ConfigItem;
import com.coloros.shortcuts.config.TaskConfigItem;
import com.coloros.shortcuts.config.TriggerConfigItem;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.repository.ShortcutRepository;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.db.entity.ShortcutTask;
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingInfo;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.CollectionUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneInstructionConfigViewModel extends BaseViewModel {
    private static final String TAG = "OneInstructionConfigViewModel";

    private MutableLiveData<Shortcut> mData = new MutableLiveData<>();

    private MutableLiveData<Boolean> isFinish = new MutableLiveData<>();

    private MutableLiveData<Boolean> dataChanged = new MutableLiveData<>();

    private MutableLiveData<ConfigSettingValue.LocationValue> homeLocation = new MutableLiveData<>();

    private MutableLiveData<ConfigSettingValue.LocationValue> companyLocation = new MutableLiveData<>();

    /**
     * Each pair is a config item plus the index of the setting inside it. Triggers always use
     * index 0, and tasks use the position in configSettingInfos, so a task with infos [A(pre), B,
     * C(pre)] yields two pairs with indices 0 and 2. The value is null when there is no shortcut
     * or needConfig is false.
     */
    private LiveData<List<Pair<ConfigItem, Integer>>> preSettingItems =
            map(mData, shortcut -> {
                if (shortcut == null || !shortcut.needConfig) {
                    return null;
                }
                List<Pair<ConfigItem, Integer>> preSettingItems = new ArrayList<>();
                List<ShortcutTrigger> triggers = new ArrayList<>();
                // Falls back to an empty list so the loop below runs zero times when the shortcut
                // has no triggers.
                if (!CollectionUtils.isEmpty(shortcut.getTriggers())) {
                    triggers = shortcut.getTriggers();
                }
                for (ShortcutTrigger t : triggers) {
                    ConfigSettingInfo info = t.configSettingInfo;
                    if (info != null && info.isNeedPreSetting()) {
                        preSettingItems.add(new Pair<>(new TriggerConfigItem(t), 0));
                    }
                }
                List<ShortcutTask> tasks = shortcut.getTasks();
                for (ShortcutTask task : tasks) {
                    List<ConfigSettingInfo> infos = task.configSettingInfos;
                    if (infos != null) {
                        for (int i = 0; i < infos.size(); i++) {
                            ConfigSettingInfo info = infos.get(i);
                            if (info.isNeedPreSetting()) {
                                preSettingItems.add(new Pair<>(new TaskConfigItem(task), i));
                            }
                        }
                    }
                }
                return preSettingItems;
            });

    /**
     * Checks the stored setting value, not its display text. A null list (no shortcut or no config
     * needed) gives false, while an empty list gives true, unlike preSettingFinished, which treats
     * an empty list as unfinished.
     */
    private boolean checkShortcutPreSettingFinished() {
        if (preSettingItems.getValue() != null) {
            for (Pair<ConfigItem, Integer> pair : preSettingItems.getValue()) {
                Object value = pair.first.getConfigSettingValue(pair.second);
                if (value == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Judges completion by display text: any pair whose getConfigSettingText is empty makes the
     * whole result false. The list is read through preSettingItems.getValue() rather than the
     * mapped input.
     */
    private LiveData<Boolean> preSettingFinished = map(preSettingItems, input -> {
        if (preSettingItems == null) {
            return false;
        }
        List<Pair<ConfigItem, Integer>> value = preSettingItems.getValue();
        if (value == null || value.isEmpty()) {
            return false;
        } else {
            for (Pair<ConfigItem, Integer> pair : value) {
                String preConfigValue = pair.first.getConfigSettingText(pair.second);
                if (TextUtils.isEmpty(preConfigValue)) {
                    return false;
                }
            }
        }
        return true;
    });

    public MutableLiveData<ConfigSettingValue.LocationValue> getCompanyLocation() {
        return companyLocation;
    }

    public MutableLiveData<ConfigSettingValue.LocationValue> getHomeLocation() {
        return homeLocation;
    }

    public LiveData<Boolean> getPreSettingFinished() {
        return preSettingFinished;
    }

    public MutableLiveData<Shortcut> getData() {
        return mData;
    }

    public MutableLiveData<Boolean> getIsFinish() {
        return isFinish;
    }

    /**
     * Home/company address pair captured when the shortcut is loaded. save compares against it by
     * reference (!=) to detect a location set since loading.
     */
    private Pair<ConfigSettingValue.LocationValue, ConfigSettingValue.LocationValue> originalLocations;

    /**
     * Resets both flags on every call. The isRegistered guard keeps a repeated init from
     * registering twice with EventBus. If the id is not found, nothing is posted and mData keeps
     * its previous value.
     */
    public void init(int shortcutId) {

        isFinish.setValue(false);
        dataChanged.setValue(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ThreadUtils.runInBackground(() -> {
            Shortcut shortcut = ShortcutRepository.getInstance().queryShortcut(shortcutId);
            if (shortcut == null) {
                return;
            }
            // Results are discarded; these calls run on the background thread before the shortcut
            // reaches observers.
            shortcut.getTasks();
            shortcut.getTriggers();
            shortcut.perSetting();
            // Set before postValue, so once observers see the shortcut, save can compare against
            // these originals.
            originalLocations = shortcut.getHomeCompanyAddress();
            mData.postValue(shortcut);
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public MutableLiveData<Boolean> getDataChanged() {
        return dataChanged;
    }

    public LiveData<List<Pair<ConfigItem, Integer>>> getPreSettingItems() {
        return preSettingItems;
    }

    /**
     * 保存快捷指令的配置
     */
    public void save() {
        // A save can take up to three calls: if home changed and homeLocation has no value yet, it
        // is posted and save returns; the next call does the same for company; only when neither
        // applies does the write run.
        Shortcut shortcut = mData.getValue();
        if (shortcut == null) {
            return;
        }

        // Every pre-setting needs a value, otherwise the user gets a toast and nothing is written.
        if (!checkShortcutPreSettingFinished()) {
            ToastUtils.showToast(R.string.need_config_notify);
            return;
        }

        Pair<ConfigSettingValue.LocationValue, ConfigSettingValue.LocationValue> homeCompanyAddress = shortcut.getHomeCompanyAddress();
        if (homeLocation.getValue() == null) {
            if (homeCompanyAddress.first != null && homeCompanyAddress.first != originalLocations.first) {
                homeLocation.postValue(homeCompanyAddress.first);
                return;
            }
        }
        if (companyLocation.getValue() == null) {
            if (homeCompanyAddress.second != null && homeCompanyAddress.second != originalLocations.second) {
                companyLocation.postValue(homeCompanyAddress.second);
                return;
            }
        }

        ThreadUtils.runInBackground(() -> {
            try {
                Shortcut shortcut1 = mData.getValue();
                if (shortcut1 == null) {
                    return;
                }
                // Marked as used and configured before the repository update, so the stored row
                // carries both flags.
                shortcut1.unused = false;
                shortcut1.configured = true;
                ShortcutRepository.getInstance().updateShortcut(shortcut1);
                ShortcutMapper.update(shortcut1.getMap());
                // isFinish is posted only after both the repository and ShortcutMapper updates
                // return without throwing.
                isFinish.postValue(true);
                ToastUtils.showToastText(String.format(ResourceUtils.getString(R.string.save_toast),
                        shortcut.getRealName()));
                Map<String, String> map = new HashMap<>(2);
                map.put("tag", shortcut1.tag);
                AnalyticsUtils.onEvent("event_finish_every_onekey_shortcut_setting", map);
            } catch (Exception e) {
                LogUtils.e(TAG, "save fail", e);
            }
        });
    }

    /**
     * 修改任务
     *
     * @param task 选择的任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setShortcutTask(ShortcutTask task) {
        LogUtils.d(TAG, "setShortcutTask task:" + task);
        if (mData.getValue() != null) {
            List<ShortcutTask> stepList = mData.getValue().getTasks();
            // A task already in the list is not appended again, but dataChanged and the repost
            // still happen.
            if (!stepList.contains(task)) {
                stepList.add(task);
            }
            dataChanged.setValue(true);
            // Reposting the same object still notifies observers, which reruns the preSettingItems
            // mapping over the new task list.
            mData.postValue(mData.getValue());
        }
    }

    /**
     * 添加条件
     *
     * @param trigger 选择的触发条件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setShortcutTrigger(ShortcutTrigger trigger) {
        LogUtils.d(TAG, "setShortcutTrigger trigger:" + trigger);
        if (mData.getValue() != null) {
            List<ShortcutTrigger> triggerList = mData.getValue().getTriggers();
            // A trigger already in the list is not appended again; the flag and repost below still
            // run so the pre-setting list is rebuilt.
            if (!triggerList.contains(trigger)) {
                triggerList.add(trigger);
            }
            dataChanged.setValue(true);
            mData.postValue(mData.getValue());
        }
    }

}
