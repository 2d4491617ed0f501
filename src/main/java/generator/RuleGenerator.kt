package generator

import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRule

/**
 * Builds the Metis rules of an automation from its triggers. Bound in MetisModules.ruleModule.
 */
interface RuleGenerator {
    fun generateRules(shortcut: Shortcut): List<ShortcutRule>
}
