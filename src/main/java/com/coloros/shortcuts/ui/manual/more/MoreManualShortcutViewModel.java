/*
 * Holds the shortcut list and the results of adding a shortcut, as LiveData for the screen to
 * observe. init seeds the position with -1 and loads the list on a worker thread through
 * ThreadUtils. addShortcut likewise inserts into the database off the main thread, marks the item
 * as added, then posts the new row id and the item's list position. Values produced on worker
 * threads are published with postValue.
 */
package com.coloros.shortcuts.ui.manual.more;

import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.repository.ShortcutDbHelper;
import com.coloros.shortcuts.framework.db.repository.ShortcutRepository;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ThreadUtils;

import java.util.List;

public class MoreManualShortcutViewModel extends BaseViewModel {

    private MutableLiveData<List<ShortcutRepository.ShortcutItem>> shortcutList
            = new MutableLiveData<>();
    private MutableLiveData<Integer> positionLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> addedIdLiveData = new MutableLiveData<>();

    public void init() {
        // Uses setValue, so init must run on the main thread; -1 means there is no row to refresh.
        positionLiveData.setValue(-1);
        ThreadUtils.execute(this::loadShortcuts);
    }

    private void loadShortcuts() {
        List<ShortcutRepository.ShortcutItem> items = ShortcutRepository.getInstance().getShortcutItems();
        shortcutList.postValue(items);
    }

    public MutableLiveData<List<ShortcutRepository.ShortcutItem>> getShortcuts() {
        return shortcutList;
    }

    public void addShortcut(ShortcutRepository.ShortcutItem item) {
        ThreadUtils.execute(() -> saveShortcut(item));
    }

    private void saveShortcut(ShortcutRepository.ShortcutItem item) {
        try {
            long id = ShortcutDbHelper.getInstance().insertShortcut(item.shortcut);
            // Changes the item object that the adapter also holds, so the row redraws as added
            // once its position is posted.
            item.added = true;
            addedIdLiveData.postValue(id);

            // If the list has not been set yet, this is null and no position is posted.
            List<ShortcutRepository.ShortcutItem> shortCuts = shortcutList.getValue();
            if (shortCuts != null) {
                // indexOf finds the item in the current list and returns -1 when it is absent,
                // which the screen skips.
                int position = shortCuts.indexOf(item);
                LogUtils.d("MoreManualShortcutViewModel", "save position:" + position);
                positionLiveData.postValue(position);
            }
        } catch (Exception e) {
            LogUtils.e("MoreManualShortcutViewModel", "save fail", e);
        }
    }

    public MutableLiveData<Integer> getPositionLiveData() {
        return positionLiveData;
    }

    public MutableLiveData<Long> getAddedIdLiveData() {
        return addedIdLiveData;
    }
}
