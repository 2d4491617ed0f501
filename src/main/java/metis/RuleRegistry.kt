package metis

import com.coloros.shortcuts.framework.db.entity.ShortcutRule

/**
 * Registers rules with Metis and removes them from it.
 */
interface RuleRegistry {

    /**
     * Removes oldRules, then registers rules; action gets the registered rules once all are done.
     */
    suspend fun registerRules(
        rules: List<ShortcutRule>,
        oldRules: List<ShortcutRule>,
        action: (List<ShortcutRule>) -> Unit
    )

    suspend fun unRegisterRules(rules: List<ShortcutRule>)

    suspend fun unRegisterAllRules()
}
