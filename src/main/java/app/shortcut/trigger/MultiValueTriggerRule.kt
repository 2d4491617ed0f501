package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10006)
class MultiValueTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        val result = ArrayList<String>()
        // One rule per entry, in order; duplicates give duplicate rules, and a null itemValue
        // gives an empty list.
        bean.itemValue?.forEach { value ->
            val format = String.format(getDefaultRule(), value, bean.isOpenOrClose)
            result.add(format)
        }
        return result
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        val result = ArrayList<String>()
        bean.itemValue?.forEach { value ->
            val format = String.format(getDefaultRule(), value, !bean.isOpenOrClose)
            result.add(format)
        }
        return result
    }
}
