/*
 * Loads one shortcut by id on a background thread and posts it to shortcutLiveData, which delivers
 * it to observers on the main thread.
 */
package com.coloros.shortcuts.permission

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.Shortcut
import j3.ShortcutRepository
import logging.Logger
import com.coloros.shortcuts.utils.ThreadUtils

class TranslucentPermissionViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "TranslucentPermissionViewModel"
    }

    val shortcutLiveData: MutableLiveData<Shortcut> = MutableLiveData()

    /**
     * If no shortcut has this id, nothing is posted, so observers keep whatever value they had.
     */
    fun loadShortcutAsync(shortcutId: Int) {
        ThreadUtils.execute {
            ShortcutRepository.getInstance().getShortcut(shortcutId)?.let {
                Logger.debug(TAG, "init: $it")
                shortcutLiveData.postValue(it)
            }
        }
    }
}
