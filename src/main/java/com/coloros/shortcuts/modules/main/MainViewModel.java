/*
 * Holds main-screen UI state as LiveData (edit mode, current tab, selection count, all-selected)
 * and one-shot signals for select-all, delete, add shortcut, edit-menu enabling and the update
 * guide, which the activity and its pages observe. setEditMode(true) resets the count to 0,
 * updateSelection has effect only in edit mode, and confirmDelete fires the delete signal and then
 * leaves edit mode. It also starts the update check, opens a shortcut's configuration from a
 * background lookup, and builds default "name N" labels that fill the lowest free number.
 */
package com.coloros.shortcuts.modules.main;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.db.repository.ShortcutRepository;
import com.coloros.shortcuts.modules.oneinstruction.config.OneInstructionConfigActivity;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ThreadUtils;

import sau.sdk.update.core.SauUpdateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MainViewModel extends BaseViewModel {
    private static final String TAG = "MainViewModel";

    private final MutableLiveData<Boolean> editMode = new MutableLiveData<>();

    private final MutableLiveData<Boolean> selectAllEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> allSelected = new MutableLiveData<>();
    private final MutableLiveData<Integer> selectedCount = new MutableLiveData<>();

    /**
     * Null or 0 both mean the first tab for isOneKeyMode.
     */
    private final MutableLiveData<Integer> currentTab = new MutableLiveData<>();

    /**
     * Left package-visible, unlike the other state, so code in the same package can post to it.
     */
    final MutableLiveData<Boolean> openGuideEvent = new MutableLiveData<>();

    // id passed in the "jump_to_one_id" intent extra
    private Long jumpToOneId = -1L;

    /**
     * Its value is always null; observers react to the setValue call itself.
     */
    private final MutableLiveData<Void> deleteEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> addShortcutEvent = new MutableLiveData<>();
    // enables the "edit" menu item
    private final MutableLiveData<Boolean> editMenuEnableEvent = new MutableLiveData<>();

    /**
     * Expects an ascending list without duplicates; traces: [] gives 1, [2, 3] gives 1, [1] gives
     * 2, [1, 2, 4] gives 3, [1, 2, 3] gives 4.
     */
    private static int findNextSequence(List<Integer> sequenceList) {
        if (sequenceList == null || sequenceList.isEmpty()) {
            // default sequence number 1
            return 1;
        }
        if (sequenceList.get(0) != 1) {
            // fill first 1
            return 1;
        }
        int size = sequenceList.size();
        // only one element
        if (size == 1) {
            // filled number 1
            int first = sequenceList.get(0);
            if (first == 1) {
                return first + 1;
            }
            return 1;
        }
        // at least two elements
        for (int i = 1; i < size; i++) {
            int lastSequence = sequenceList.get(i - 1);
            int currentSequence = sequenceList.get(i);
            // fill missing sequence number
            if (lastSequence + 1 != currentSequence) {
                return lastSequence + 1;
            }
        }
        // no gap in the sequence, return next number.
        return sequenceList.get(size - 1) + 1;
    }

    // [*任务*]还是[一句话]
    private boolean isOneKeyMode() {
        Integer curTab = currentTab.getValue();
        // A tab that was never set counts as the first tab.
        return curTab == null || curTab == 0;
    }

    private boolean isEditMode() {
        Boolean isEdit = editMode.getValue();
        return isEdit != null ? isEdit : false;
    }

    public void setCurrentTab(int position) {
        currentTab.setValue(position);
    }

    @Override
    public void resetState() {
        // 默认选中"一句话"
        currentTab.setValue(0);
        addShortcutEvent.setValue(false);
    }

    public LiveData<Integer> getCurrentTab() {
        return currentTab;
    }

    public MutableLiveData<Boolean> getAddShortcutEvent() {
        return addShortcutEvent;
    }

    public MutableLiveData<Boolean> getEditMenuEnableEvent() {
        return editMenuEnableEvent;
    }

    /**
     * 埋点，上报相应的监听到的事件
     *
     * @param menuId toolbar的菜单id
     */
    public void trackMenuClick(int menuId) {
        // Ids not listed log nothing; delete is logged only while edit mode is on.
        switch (menuId) {
            case R.id.item_edit: {
                Map<String, String> map = new HashMap<>();
                map.put("from_click", "1");
                if (isOneKeyMode()) {
                    AnalyticsUtils.onEventWithParams("event_enter_edit_onekey", map);
                } else {
                    AnalyticsUtils.onEventWithParams("event_enter_edit_autoshortcut", map);
                }
                break;
            }
            case R.id.item_setting: {
                AnalyticsUtils.onEvent("event_enter_setting_onekey");
                break;
            }
            case R.id.action_delete: {
                if (isEditMode()) {
                    // 进入编辑模式，执行删除操作时进行埋点
                    if (isOneKeyMode()) {
                        AnalyticsUtils.onEvent("event_enter_edit_delete_onekey");
                    } else {
                        AnalyticsUtils.onEvent("event_enter_edit_delete_autoshortcut");
                    }
                }
                break;
            }
        }
    }

    public void startAddShortcut() {
        addShortcutEvent.setValue(true);
    }

    /**
     * The delete signal goes out while editMode is still true, before the switch back to normal
     * mode.
     */
    public void confirmDelete() {
        deleteEvent.setValue(null);
        setEditMode(false);
    }

    /**
     * The lookup runs on a background thread; the config screen opens on the main thread only for
     * an unused shortcut.
     */
    public void openShortcutConfig(final int shortcutId, final Context context) {
        ThreadUtils.runInBackground(() -> {
            Shortcut shortcut = ShortcutRepository.getInstance().getShortcutById(shortcutId);
            if (shortcut != null) {
                // Captured before updateUnused runs, so the posted runnable still sees the
                // original flag.
                boolean unused  = shortcut.unused;
                Runnable runnable = () -> {
                    if (unused) {
                        OneInstructionConfigActivity.start(context, shortcut, unused);
                    }
                };
                ThreadUtils.runOnMainThread(runnable);
                if (unused) {
                    shortcut.updateUnused();
                }
            } else {
                LogUtils.d(TAG, "go to shortcut config activity but shortcut is null, "
                        + "shortcutId: " + shortcutId);
            }
        });
    }

    public void updateSelection(int selectedCount, int totalCount) {
        Boolean isEditMode = editMode.getValue();
        // Outside edit mode, selection reports change nothing.
        if (isEditMode == null || !isEditMode) {
            return;
        }
        // update all select state
        if (selectedCount > 0 && selectedCount == totalCount) {
            allSelected.setValue(true);
        } else {
            allSelected.setValue(false);
        }
        this.selectedCount.setValue(selectedCount);
    }

    public LiveData<Boolean> getEditMode() {
        return editMode;
    }

    public LiveData<Boolean> getAllSelected() {
        return allSelected;
    }

    public Long getJumpToOneId() {
        return jumpToOneId;
    }

    public LiveData<Void> getDeleteEvent() {
        return deleteEvent;
    }

    public void checkAppUpdate(Context context) {
        LogUtils.d(TAG, "checkSauUpdate");
        SauUpdateManager updateManager =
                SauUpdateManager.getInstance(context);
        updateManager.setUpdateCallback(new SauUpdateCallback(this, updateManager));
        updateManager.checkUpdate("com.coloros.shortcuts");
    }

    public LiveData<Boolean> getOpenGuideEvent() {
        return openGuideEvent;
    }

    public LiveData<Boolean> getSelectAllEvent() {
        return selectAllEvent;
    }

    public LiveData<Integer> getSelectedCount() {
        return selectedCount;
    }

    public void setEditMode(boolean edit) {
        // Mode is set before the count reset, so count observers already see edit mode as on.
        editMode.setValue(edit);
        if (edit) {
            selectedCount.setValue(0);
        }
    }

    public void setSelectAll(boolean all) {
        // allSelected updates the toolbar menu, and selectAllEvent tells the pages to apply the
        // selection.
        allSelected.setValue(all);
        selectAllEvent.setValue(all);
    }

    public void setEditMenuEnabled(boolean enabled) {
        editMenuEnableEvent.setValue(enabled);
    }

    public void setJumpToOneId(long jumpToOneId) {
        this.jumpToOneId = jumpToOneId;
    }

    /*
     * Get unique number from current shortcut
     */
    public static String generateAutoShortcutName(List<Shortcut> allShortcuts,
                                                  String rawName) {
        if (allShortcuts == null) {
            // data error
            return "";
        }
        Pattern pattern =
                Pattern.compile(Pattern.quote(rawName) + " [1-9]\\d*$");
        // The raw name plus its space; the rest of a name that starts with rawName is the number.
        int length = rawName.length() + 1;
        List<Integer> numberList = new ArrayList<>();
        for (Shortcut shortcut : allShortcuts) {
            if (TextUtils.isEmpty(shortcut.customName)) {
                continue;
            }
            // find is not anchored at the start, so a name with a prefix before rawName also
            // matches; its cut-off text then fails to parse and is skipped below.
            boolean matched = pattern.matcher(shortcut.customName).find();
            if (!matched) {
                continue;
            }
            String destNumber = shortcut.customName.substring(length);
            try {
                int auto = Integer.parseInt(destNumber);
                // Repeated numbers are kept once, giving findNextSequence the duplicate-free list
                // it expects.
                if (!numberList.contains(auto)) {
                    numberList.add(auto);
                }
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "getNewAutoShortcutName e:" + e);
            }
        }
        // order asc for name generation
        Collections.sort(numberList);
        int next = findNextSequence(numberList);
        return rawName + " " + next;
    }
}
