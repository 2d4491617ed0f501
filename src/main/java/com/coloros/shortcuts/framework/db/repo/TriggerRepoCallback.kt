package com.coloros.shortcuts.framework.db.repo

import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger

/**
 * Told by ShortcutTriggerRepo of every trigger write, so that the trigger registrations (Metis rules
 * or SceneService subscriptions) follow the database.
 */
interface TriggerRepoCallback {

    fun onInserted(shortcutTriggers: List<ShortcutTrigger>)

    fun onUpdated(shortcutTriggers: List<ShortcutTrigger>)

    /**
     * The triggers of one deleted shortcut, read before the delete.
     */
    fun onDeleteByShortcutId(shortcutTriggers: List<ShortcutTrigger>)

    /**
     * The triggers of several deleted shortcuts, read before the delete.
     */
    fun onDeleteByShortcutsIds(shortcutTriggers: List<ShortcutTrigger>)
}
