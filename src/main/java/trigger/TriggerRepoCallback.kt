package trigger

import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger

/**
 * Told by ShortcutTriggerRepo after its trigger rows change, so the registrations with the scene
 * service or Metis follow the database. Bound in MetisModules.ruleModule.
 */
interface TriggerRepoCallback {
    fun onDeleted(shortcutTriggers: List<ShortcutTrigger>)

    fun onBatchDeleted(shortcutTriggers: List<ShortcutTrigger>)

    fun onInserted(shortcutTriggers: List<ShortcutTrigger>)

    fun onUpdated(shortcutTriggers: List<ShortcutTrigger>)
}
