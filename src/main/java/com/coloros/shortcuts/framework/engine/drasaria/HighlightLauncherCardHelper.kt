/*
 * Keeps highlight shortcut cards in step with the shortcut repository and connects carddata's
 * lookups back to that repository. refreshHighlightLauncherCards picks card shortcuts that have
 * labels and whose shortcut is marked highlight, then hands their ids to CardRepo.
 * registerProviders installs callbacks that answer availability and description by id, and those
 * callbacks read ShortcutRepo on each query.
 */
package com.coloros.shortcuts.framework.engine.drasaria

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.net.repository.HighlightShortcutFilter
import provider.ShortcutAvailabilityProvider
import provider.ShortcutProvider

/**
 * 高光启动卡片逻辑 Helper：刷新高光卡片，并注册卡片所需的提供者。
 */
object HighlightLauncherCardHelper {

    @JvmStatic
    fun refreshHighlightLauncherCards(force: Boolean = false, notifyChange: Boolean = false) {
        // columnIndex serves as the shortcut id in the ShortcutRepo lookup, and cards whose
        // shortcut is missing are dropped.
        val columnIndexList = CardRepo.getInstance().getAllShortcuts()
            .filter { it.labels.isNotEmpty() }
            .map { it.columnIndex }
            .filter { columnIndex ->
                ShortcutRepo.getInstance().findById(columnIndex)?.isHighlight == true
            }
        if (columnIndexList.isEmpty()) {
            LogUtils2.logDebug("HighlightLauncherCardHelper", "refreshHighlightLauncherCards: nothing to refresh")
            return
        }
        LogUtils2.logDebug("HighlightLauncherCardHelper", "refreshHighlightLauncherCards: ids=$columnIndexList")
        CardRepo.getInstance().refreshHighlightLauncherCards(columnIndexList, force, notifyChange)
    }

    /**
     * 向 carddata 注册 ShortcutAvailabilityProvider 和 ShortcutProvider。
     */
    @JvmStatic
    fun registerProviders() {
        ShortcutAvailabilityProvider.setProvider { id -> isHighlightShortcutValid(id) }
        ShortcutProvider.setProvider { id -> getShortcutDescription(id) }
    }

    /**
     * Only highlight shortcuts are filtered; an unknown id or an ordinary shortcut counts as
     * valid.
     */
    private fun isHighlightShortcutValid(id: Int): Boolean {
        val sc = ShortcutRepo.getInstance().findById(id) ?: return true
        if (!sc.isHighlight) return true
        return HighlightShortcutFilter.isShortcutAvailable(sc)
    }

    private fun getShortcutDescription(id: Int): String? {
        return ShortcutRepo.getInstance().findById(id)?.getDescription()
    }
}
