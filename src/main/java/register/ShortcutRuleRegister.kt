package register

import com.coloros.shortcuts.framework.db.entity.ShortcutRule

/**
 * Registers automation rules with Metis. Bound in MetisModules.ruleModule.
 */
interface ShortcutRuleRegister {
    /**
     * Removes oldRules and adds rules; action gets the rules with their new state.
     */
    suspend fun registerRules(
        rules: List<ShortcutRule>,
        oldRules: List<ShortcutRule>,
        action: (List<ShortcutRule>) -> Unit
    )

    suspend fun unRegisterAllRules()

    suspend fun unRegisterRules(rules: List<ShortcutRule>)
}
