/*
 * For trigger 10003, formats the open/close flag into the default template, and on recovery
 * formats the inverted flag, giving exactly one string from each method.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10003)
class WlanStateTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        return listOf(String.format(getDefaultRule(), bean.isOpenOrClose))
    }

    override fun generateRecoverRules(bean: ConfigBean) =
        listOf(String.format(getDefaultRule(), !bean.isOpenOrClose))
}
