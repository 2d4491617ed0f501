/*
 * The single rule for trigger 10011 is the default template filled with the open/close flag; the
 * recover rule fills the same template with the opposite flag.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10011)
class ToggleTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        return listOf(String.format(getDefaultRule(), bean.isOpenOrClose))
    }

    override fun generateRecoverRules(bean: ConfigBean) =
        listOf(String.format(getDefaultRule(), !bean.isOpenOrClose))

}
