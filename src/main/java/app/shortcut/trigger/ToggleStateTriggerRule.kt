/*
 * Builds a single rule for trigger 10005 from the open/close flag. The recover rule uses the
 * negated flag.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10005)
class ToggleStateTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        return listOf(String.format(defaultRule, bean.isOpenOrClose))
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        return listOf(String.format(defaultRule, !bean.isOpenOrClose))
    }
}
