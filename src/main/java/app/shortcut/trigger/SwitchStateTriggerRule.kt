/*
 * Formats the open/close flag into the default template for trigger 10008 and formats its negation
 * into the same template for recovery, so each method returns exactly one string.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10008)
class SwitchStateTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        return listOf(String.format(getDefaultRule(), bean.isOpenOrClose))
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        return listOf(String.format(getDefaultRule(), !bean.isOpenOrClose))
    }
}
