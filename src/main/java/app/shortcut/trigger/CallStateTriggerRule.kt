/*
 * Maps the bean's value to one rule for trigger 10015. It returns null for recover rules, so
 * callers must handle null.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10015)
class CallStateTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        // The match is exact and case-sensitive; a value other than "ringing" or "missed" yields
        // an empty list.
        if (bean.value == "ringing") {
            val format = String.format(defaultRule, 2)
            return listOf(format)
        } else if (bean.value == "missed") {
            val format = String.format(defaultRule, 4)
            return listOf(format)
        }
        return ArrayList()
    }

    // No recover rules for call state
    override fun generateRecoverRules(bean: ConfigBean): List<String>? {
        return null
    }

    companion object
}
