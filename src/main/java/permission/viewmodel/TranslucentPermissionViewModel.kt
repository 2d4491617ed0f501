/*
 * Loads a shortcut by id off the main thread and publishes it through shortcutResult for
 * observers.
 */
package permission.viewmodel

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo

class TranslucentPermissionViewModel : BaseViewModel() {

    val shortcutResult = MutableLiveData<Shortcut>()

    /**
     * postValue is used because the lookup runs on a background thread. An id with no match posts
     * nothing, so observers keep their previous value.
     */
    fun loadShortcut(shortcutId: Int) {
        ThreadUtils.executeBackground {
            val shortcut = ShortcutRepo.getInstance().findById(shortcutId)
            shortcut?.let {
                LogUtils.d(TAG, "init: $it")
                shortcutResult.postValue(it)
            }
        }
    }

    companion object {
        private const val TAG = "TranslucentPermissionViewModel"
    }
}
