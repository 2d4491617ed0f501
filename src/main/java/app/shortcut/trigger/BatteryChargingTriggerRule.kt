/*
 * Builds rules for trigger 10023 only when the bean's first item value is "enable". The single
 * rule fills defaultRule with the bean's value, and the recover rule fills the RECOVERED template
 * with that value minus one.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

/**
 * 电池充电状态触发规则
 *
 */
@TriggerRuleId(triggerId = 10023)
class BatteryChargingTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        return when {
            // A null item list makes the comparison false, but an empty list throws on get(0).
            bean.getItemValue()?.get(0).equals("enable") -> {
                val template = defaultRule
                // The same value fills both placeholders in the template.
                listOf(String.format(template, bean.value, bean.value))
            }
            else -> {
                LogUtils2.logDebug(TAG, "template is null")
                ArrayList()
            }
        }
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        LogUtils2.logDebug(TAG, "generateReversed")
        // A null or non-numeric value returns an empty list before the items are checked.
        val value = bean.value?.toIntOrNull() ?: kotlin.run {
            LogUtils2.logInfo(TAG, " bean.getValue is null")
            return ArrayList()
        }
        return when {
            bean.getItemValue()?.get(0).equals("enable") -> {
                val template = getRuleByName("RECOVERED")
                // For example, a value of "20" formats both placeholders with 19.
                listOf(String.format(template, value - 1, value - 1))
            }
            else -> {
                LogUtils2.logDebug(TAG, "template is null")
                ArrayList()
            }
        }
    }

    companion object {
        private const val TAG = "BatteryChargingTriggerRule"
    }
}
