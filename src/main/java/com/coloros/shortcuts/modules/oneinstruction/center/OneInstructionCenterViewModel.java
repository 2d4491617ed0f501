/*
 * Supplies the all-instructions screen. init loads the item list on a background thread, and
 * addShortcut inserts a chosen item's shortcut in the background. After a successful insert it
 * marks the item added and posts the new id and the item's list index, which the activity turns
 * into a snack bar and a single-row redraw.
 */
package com.coloros.shortcuts.modules.oneinstruction.center;

import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.repository.OneInstructionRepository;
import com.coloros.shortcuts.framework.db.repository.ShortcutRepository;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ThreadUtils;

import java.util.List;

/**
 * 全部一键指令页面 ViewModel
 *
 */
public class OneInstructionCenterViewModel extends BaseViewModel {

    private MutableLiveData<List<OneInstructionRepository.OneInstructionItem>> mData = new MutableLiveData<>();
    private MutableLiveData<Integer> savedPosition = new MutableLiveData<>();  //保存指令成功后 触发 UI 更新保存位置的状态
    private MutableLiveData<Long> savedId = new MutableLiveData<>();  //保存指令成功后 通知 UI 新指令的 id

    public MutableLiveData<Integer> getSavedPosition() {
        return savedPosition;
    }

    public MutableLiveData<Long> getSavedId() {
        return savedId;
    }

    /**
     * The insert comes first. The added flag and both notifications follow only if it returns, so
     * on any exception the item stays unadded and only a log line is written. The index comes from
     * indexOf on the current list and is -1 when the item is absent, which the activity ignores.
     */
    public void addShortcut(OneInstructionRepository.OneInstructionItem item) {
        ThreadUtils.runOnBackground(() -> {
            try {
                long id = ShortcutRepository.getInstance().insertShortcut(item.shortcut);
                item.added = true;
                savedId.postValue(id);
                List<OneInstructionRepository.OneInstructionItem> list = mData.getValue();
                if (list != null) {
                    int index = list.indexOf(item);
                    LogUtils.d("OneInstructionCenterViewModel", "save position:" + index);
                    savedPosition.postValue(index);
                }
            } catch (Exception e) {
                LogUtils.e("OneInstructionCenterViewModel", "save fail", e);
            }
        });
    }

    public MutableLiveData<List<OneInstructionRepository.OneInstructionItem>> getData() {
        return mData;
    }

    public void init() {
        // Synchronous setValue, so the caller must be on the main thread; -1 tells the activity
        // that no row needs redrawing yet.
        savedPosition.setValue(-1);
        ThreadUtils.runOnBackground(() -> mData.postValue(OneInstructionRepository.getInstance().update()));
    }
}
