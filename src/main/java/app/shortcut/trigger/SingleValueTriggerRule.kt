/*
 * Formats the bean's value into the default template as the only rule for trigger 10014; recovery
 * defines no rules and returns null instead of a list.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10014)
class SingleValueTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        return listOf(String.format(getDefaultRule(), bean.value))
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String>? {
        return null
    }
}
