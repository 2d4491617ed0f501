/*
 * Holds the one-instruction shortcut list for a screen, along with its edit and select mode flags.
 * The constructor calls refreshData, which refreshes ShortcutDataManager on a background thread
 * and then, on the main thread, attaches the repository's LiveData as the only source feeding
 * mData. While needChangeEditMode holds true, source emissions are dropped, so the published list
 * stays frozen. enableShortcut hands back a fresh LiveData per call that reports whether the
 * shortcut may run now.
 */
package com.coloros.shortcuts.modules.oneinstruction;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.manager.ShortcutDataManager;
import com.coloros.shortcuts.framework.db.exception.DatabaseException;
import com.coloros.shortcuts.framework.db.repository.ShortcutRepository;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.modules.main.MainViewModel;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.StatisticsUtils;
import com.coloros.shortcuts.utils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneInstructionViewModel extends BaseViewModel {

    /**
     * Published list; it changes only through the source callback in observeData, so readers see
     * what the repository last emitted, minus any emission skipped during a mode change.
     */
    private final MediatorLiveData<List<Shortcut>> mData = new MediatorLiveData<>();
    private final MutableLiveData<Boolean> needChangeEditMode = new MutableLiveData<>();

    private boolean editMode = false;
    private boolean selectMode = false;
    /**
     * The repository LiveData currently attached to mData. It is remembered so the next
     * observeData call can detach it before attaching a new one, leaving exactly one feed.
     */
    private LiveData<List<Shortcut>> mSource;

    public OneInstructionViewModel() {
        refreshData();
    }

    /**
     * Reached from refreshData through runOnMainThread; adding and removing MediatorLiveData
     * sources belongs on the main thread.
     */
    private void observeData() {
        if (mSource != null) {
            mData.removeSource(mSource);
        }
        mSource = ShortcutRepository.getInstance().getOneInstructionShortcuts();
        mData.addSource(mSource, shortcuts -> {
            Boolean isNeedChangeMode = needChangeEditMode.getValue();
            LogUtils.d("OneInstructionViewModel",
                    "observeData mSource change mNeedChangeEditMode:" + isNeedChangeMode);
            // A null flag counts as false. A skipped emission is not queued, so the list only
            // catches up on the source's next emission.
            if (isNeedChangeMode != null && isNeedChangeMode) {
                return;
            }
            // Uses postValue, so observers get the list on a later main-loop pass, not inside this
            // callback.
            mData.postValue(shortcuts);
        });
    }

    public boolean isEditMode() {
        return editMode;
    }

    public LiveData<List<Shortcut>> getData() {
        return mData;
    }

    public LiveData<Boolean> getNeedChangeEditMode() {
        return needChangeEditMode;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Records the selection size as a statistics event, then deletes on a background thread. For
     * example, three selected entries send count "3". Nothing here updates mData directly; any
     * change reaches it only through the observed source.
     */
    public void deleteSelected(List<Integer> selectedNum) {
        if (selectedNum != null) {
            Map<String, String> params = new HashMap<>();
            params.put("count", String.valueOf(selectedNum.size()));
            StatisticsUtils.onEvent("event_enter_edit_delete_onekey_number", params);
        }

        // The list is handed on unchanged, including when it is null, in which case the statistics
        // event above was skipped.
        ThreadUtils.runOnBackground(() -> ShortcutRepository.getInstance().deleteShortcuts(selectedNum, 1));
    }

    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    /**
     * Order matters: the data manager refresh finishes first, then the source is re-attached, so
     * the new LiveData is taken after the refresh.
     */
    public void refreshData() {
        ThreadUtils.runOnBackground(() -> {
            ShortcutDataManager.getInstance().refresh();
            ThreadUtils.runOnMainThread(this::observeData);
        });
    }

    /**
     * Reads whatever mData holds now, which is null until the first emission has been posted.
     */
    public String searchShortcuts(String shortcutTemplateId) {
        return MainViewModel.generateAutoShortcutName(mData.getValue(), shortcutTemplateId);
    }

    /**
     * Ignored unless editMode is set. setValue must run on the main thread, and a true value makes
     * observeData drop list updates until it is cleared.
     */
    public void updateEditMode(Boolean isEditMode) {
        if (editMode) {
            needChangeEditMode.setValue(isEditMode);
        }
    }

    /**
     * Three outcomes. An unused shortcut has its flag cleared in memory at once, persisted on a
     * background thread, and reports false. A shortcut needing configuration is checked in the
     * background: if pre-setting is finished it is marked configured, saved, and reports true even
     * if the save only logged a DatabaseException; otherwise it reports false. Any other shortcut
     * reports true.
     */
    public LiveData<Boolean> enableShortcut(Shortcut shortcut) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        if (shortcut.unused) {
            shortcut.unused = false;
            ThreadUtils.runOnBackground(() -> {
                shortcut.updateUnused();
                result.postValue(false);
            });
        } else if (shortcut.isNeedConfigure()) {
            ThreadUtils.runOnBackground(() -> {
                if (shortcut.checkShortcutPreSettingFinished()) {
                    shortcut.configured = true;
                    try {
                        ShortcutRepository.getInstance().updateShortcut(shortcut);
                    } catch (DatabaseException e) {
                        LogUtils.e("OneInstructionViewModel", "update shortcut failed, error: " + e.getMessage());
                    }
                    result.postValue(true);
                } else {
                    result.postValue(false);
                }
            });
        } else {
            result.postValue(true);
        }

        return result;
    }
}
