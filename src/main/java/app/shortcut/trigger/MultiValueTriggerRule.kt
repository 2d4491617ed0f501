/*
 * Builds one rule per item value for trigger 10006, pairing each item with the open/close flag.
 * Recover rules pair the same items with the opposite flag.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10006)
class MultiValueTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        val result = ArrayList<String>()
        // A null item list yields an empty result; for example, items [a, b] give two rules.
        bean.getItemValue()?.forEach { value ->
            val format = String.format(defaultRule, value, bean.isOpenOrClose)
            result.add(format)
        }
        return result
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        val result = ArrayList<String>()
        bean.getItemValue()?.forEach { value ->
            val format = String.format(defaultRule, value, !bean.isOpenOrClose)
            result.add(format)
        }
        return result
    }
}
