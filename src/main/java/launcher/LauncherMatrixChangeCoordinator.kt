package launcher

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.repo.CardRepo

/**
 * Called when the launcher's card matrix changes: every launcher shortcut card is refreshed and
 * the platform is told once.
 */
object LauncherMatrixChangeCoordinator {
    private const val TAG = "LauncherMatrixChangeCoordinator"

    @JvmStatic
    fun refreshAllSpacesAndNotify() {
        val shortcutIds = CardRepo.getInstance().getAllShortcuts().map { it.columnIndex }
        LogUtils2.logDebug(TAG, "refreshAllSpacesAndNotify count=${shortcutIds.size}")
        CardRepo.getInstance().refreshHighlightLauncherCards(shortcutIds, true, false)
    }
}
