/*
 * Keeps shortcut rules in step with trigger changes by turning each trigger callback into a rule
 * repo call over the affected distinct shortcut ids. Both delete callbacks delete rules, while
 * update and insert both refresh them.
 */
package shortcut.compat

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.repo.ShortcutRuleRepo
import com.coloros.shortcuts.framework.db.repo.TriggerRepoCallback

class MetisRepoCompat : TriggerRepoCallback {
    /**
     * The rule repo singleton is captured once, when this object is built.
     */
    private val repo = ShortcutRuleRepo.getInstance()
    override fun onDeleteByShortcutId(shortcutTriggers: List<ShortcutTrigger>) {
        LogUtils2.logDebug("MetisRepoCompat", "onDeleteByShortcutId");
        // Triggers with shortcut ids 5, 5 and 7 give one call for ids 5 and 7; an empty list
        // passes an empty id list.
        repo.deleteRulesBaseOnShortcutIds(shortcutTriggers.map { it.shortcutId }.distinct())
    }

    override fun onUpdated(shortcutTriggers: List<ShortcutTrigger>) {
        LogUtils2.logDebug("MetisRepoCompat", "onUpdated");
        repo.updateRulesBaseOnShortcutIds(shortcutTriggers.map { it.shortcutId }.distinct())
    }

    override fun onInserted(shortcutTriggers: List<ShortcutTrigger>) {
        LogUtils2.logDebug("MetisRepoCompat", "onInserted");
        repo.updateRulesBaseOnShortcutIds(shortcutTriggers.map { it.shortcutId }.distinct())
    }

    override fun onDeleteByShortcutsIds(shortcutTriggers: List<ShortcutTrigger>) {
        LogUtils2.logDebug("MetisRepoCompat", "onDeleteByShortcutsIds");
        repo.deleteRulesBaseOnShortcutIds(shortcutTriggers.map { it.shortcutId }.distinct())
    }

    companion object
}
