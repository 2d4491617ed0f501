package metis

import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRule

/**
 * Builds the Metis rules of one automation from its triggers.
 */
interface RuleGenerator {
    fun generateRules(shortcut: Shortcut): List<ShortcutRule>
}
