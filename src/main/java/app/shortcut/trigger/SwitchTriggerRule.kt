/*
 * Produces one rule for trigger 10007 from the open/close flag in the default template; recovery
 * uses the same template with the flag negated, so a true flag recovers with false.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10007)
class SwitchTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        return listOf(String.format(getDefaultRule(), bean.isOpenOrClose))
    }

    override fun generateRecoverRules(bean: ConfigBean) =
        listOf(String.format(getDefaultRule(), !bean.isOpenOrClose))
}
