/*
 * Holds the auto-shortcut list for its screen, along with the UI state around it: delete mode,
 * edit mode, whether an add is in progress, and the most recently added shortcut. Database work
 * runs on background threads through ThreadUtils, and each result is posted to LiveData. The
 * synchronized *Sync methods take the instance lock, so queries, deletes and auto-open toggles run
 * one at a time. EventBus registration starts in onStart and ends in onCleared, and between those
 * calls addNewShortcut receives Shortcut events on the main thread. Delete mode changes only while
 * editMode is true, and list refreshes are held back while delete mode is on.
 */
package com.coloros.shortcuts.modules.autoinstruction;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.service.SupportServiceManager;
import com.coloros.shortcuts.framework.db.Database.ShortcutRepository;
import com.coloros.shortcuts.framework.db.Database.TriggerDao;
import com.coloros.shortcuts.framework.db.exception.ShortcutDbException;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.modules.main.MainViewModel;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A ViewModel for Auto instruction view manage.
 */
public class AutoInstructionViewModel extends BaseViewModel {
    private static final String TAG = "AutoInstructionViewMode";

    /**
     * Posted from the background query and reposted by disableAutoOpen after it changes items in
     * place.
     */
    private final MutableLiveData<List<Shortcut>> mData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deleteMode = new MutableLiveData<>();
    private final MutableLiveData<Shortcut> newShortcut = new MutableLiveData<>();
    private final MutableLiveData<Boolean> addingState = new MutableLiveData<>();

    private boolean editMode;

    /**
     * Runs off the main thread and holds the instance lock. The lock is reentrant, so
     * deleteShortcutsSync can call this while it already holds it, and the query then sees the
     * deletion.
     */
    private synchronized void queryDataSync() {
        LogUtils.d(TAG, "queryDataSync");

        SupportServiceManager.getInstance().prepare();

        List<Shortcut> data = ShortcutRepository.getInstance().queryShortcuts();
        for (Shortcut shortcut : data) {
            // Applied to every queried shortcut before the list is published.
            shortcut.useDefaultAddress();
        }
        // 删除模式下不刷新列表
        if (deleteMode.getValue() == null || !deleteMode.getValue()) {
            mData.postValue(data);
        }
    }

    /**
     * The auto-open state changes on the object before the trigger write. Any exception from the
     * write or the toast is logged and swallowed, so the object keeps its new state even if the
     * write fails.
     */
    private void switchAutoOpen(Shortcut shortcut, boolean enable) {
        if (shortcut == null) {
            return;
        }

        shortcut.setAutoOpenState(enable);
        try {
            TriggerDao.getInstance().updateTriggers(shortcut.getTriggers());
            // The toast is shown only when enabling. It formats the shortcut's real name into the
            // auto_open_toast string.
            if (enable) {
                String realInfo = shortcut.getRealName();
                String openTip = ResourceUtils.getString(R.string.auto_open_toast);
                ToastUtils.showToast(String.format(openTip, realInfo));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "switchAutoInstructionOpenSync", e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // 自动指令，监听EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean isAdding() {
        // If the value was never set (null), this returns false.
        return Boolean.TRUE.equals(addingState.getValue());
    }


    public LiveData<Boolean> getDeleteMode() {
        return deleteMode;
    }

    public MutableLiveData<Shortcut> getNewShortcut() {
        return newShortcut;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void queryData() {
        // Returns at once; results arrive later through getData.
        ThreadUtils.runInBackground(this::queryDataSync);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. That is required, since setAdding uses
     * setValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewShortcut(Shortcut shortcut) {
        setAdding(false);
        newShortcut.postValue(shortcut);
    }

    /**
     * The lock makes toggles wait for any query or delete in progress.
     */
    private synchronized void switchAutoOpenSync(Shortcut shortcut, boolean enable) {
        switchAutoOpen(shortcut, enable);
    }

    public void setAutoOpen(Shortcut shortcut, boolean enable) {
        ThreadUtils.runInBackground(() -> switchAutoOpenSync(shortcut, enable));
    }

    public LiveData<List<Shortcut>> getData() {
        return mData;
    }

    public void setAdding(boolean adding) {
        // setValue, so this must be called on the main thread.
        addingState.setValue(adding);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Updates the in-memory list at once for every item whose id matches, persists each change in
     * the background, and reposts the same list so observers redraw. Does nothing if no list has
     * been loaded. shortcut must be non-null whenever the list has items.
     */
    public void disableAutoOpen(Shortcut shortcut) {
        List<Shortcut> value = mData.getValue();
        if (value == null) {
            return;
        }

        // 关闭自动化开关
        for (Shortcut item : value) {
            if (item.id == shortcut.id) {
                item.setAutoOpenState(false);
                ThreadUtils.runInBackground(() -> switchAutoOpenSync(item, false));
            }
        }
        mData.postValue(value);
    }


    private synchronized void deleteShortcutsSync(List<Integer> ids) {
        ShortcutRepository.getInstance().deleteShortcuts(ids, 2);
        // Re-queries under the same lock, so the posted list already reflects the deletion.
        queryDataSync();
    }

    public void deleteShortcuts(final List<Integer> ids) {
        // The analytics count is sent only for a non-null list, e.g. three ids send count "3".
        if (ids != null) {
            Map<String, String> map = new HashMap<>();
            map.put("count", String.valueOf(ids.size()));
            AnalyticsUtils.onEvent("event_enter_edit_delete_autoshortcut_number", map);
        }
        // Clearing delete mode first, which takes effect only in edit mode, keeps the re-query in
        // deleteShortcutsSync from being held back by the delete-mode check.
        setDeleteMode(false);
        ThreadUtils.runInBackground(() -> deleteShortcutsSync(ids));
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // 自动指令，取消监听EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public String searchShortcut(String triggerTask) {
        // Passes the current list, which is null until the first query has posted.
        return MainViewModel.generateAutoShortcutName(mData.getValue(), triggerTask);
    }

    public void setDeleteMode(Boolean isDeleteMode) {
        // Ignored outside edit mode. Uses setValue, so this must be called on the main thread.
        if (editMode) {
            deleteMode.setValue(isDeleteMode);
        }
    }

    public void setShortcutUsed(final Shortcut shortcut) {
        ThreadUtils.runInBackground(() -> {
            // The unused flag changes on the caller's object before the write. A
            // ShortcutDbException is only logged.
            try {
                shortcut.unused = false;
                ShortcutRepository.getInstance().updateShortcut(shortcut);
            } catch (ShortcutDbException e) {
                LogUtils.e(TAG, "setShortcutUsed, e:" + e);
            }
        });
    }
}
