/*
 * Builds a single rule for trigger 10012 from the bean's value, but only when the item list is
 * null or empty or its first item is "disable"; any other first item yields no rules. Recovery
 * formats the value plus one into the RECOVERED template.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10012)
class PowerConsumptionTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        val templateId = bean.getItemValue()
        // The value goes into both format slots as its raw string, with no numeric check, unlike
        // recovery.
        if (templateId == null || templateId.isEmpty()) {
            return listOf(String.format(getDefaultRule(), bean.value, bean.value))
        } else if (bean.getItemValue()?.get(0).equals("disable")) {
            return listOf(String.format(getDefaultRule(), bean.value, bean.value))
        }
        LogUtils2.logDebug(TAG, "template is null")
        return arrayListOf()
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        // Recovery needs a numeric value: a null or non-integer value logs an error and returns an
        // empty list before the items are examined.
        val value = bean.value?.toIntOrNull()
        if (value == null) {
            LogUtils2.logError(TAG, " bean.getValue is null")
            return arrayListOf()
        }
        val templateId = bean.getItemValue()
        if (templateId == null || templateId.isEmpty()) {
            // The parsed value is incremented before formatting, so a value of "30" produces a
            // rule with 31 in both slots.
            return listOf(String.format(getRuleByName("RECOVERED"), value + 1, value + 1))
        } else if (bean.getItemValue()?.get(0).equals("disable")) {
            return listOf(String.format(getRuleByName("RECOVERED"), value + 1, value + 1))
        }
        LogUtils2.logError(TAG, "template is null")
        return arrayListOf()
    }

    companion object {
        private const val TAG = "PowerConsumptionTriggerRule"
    }
}
