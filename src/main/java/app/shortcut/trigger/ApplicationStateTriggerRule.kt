/*
 * Builds one rule string per config item for trigger 10004; the recover rules repeat the single
 * rules with the open/close flag negated.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10004)
class ApplicationStateTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        val result = mutableListOf<String>()
        bean.getItemValue()?.forEach {
            // The flag fills the first template slot and the item the second, so items [a, b] give
            // two strings and a null item list gives none.
            result.add(String.format(getDefaultRule(), bean.isOpenOrClose, it))
        }
        return result
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        val result = mutableListOf<String>()
        bean.getItemValue()?.forEach {
            result.add(String.format(getDefaultRule(), !bean.isOpenOrClose, it))
        }
        return result
    }
}
