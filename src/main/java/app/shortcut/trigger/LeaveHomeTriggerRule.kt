/*
 * Produces the rule for trigger 10024 by formatting a fixed number into the default template, one
 * number for the single rule and another for recovery.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10024)
class LeaveHomeTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        val result = mutableListOf<String>()
        result.run {
            // Index 2 is the only case that yields a rule; the return inside run exits the method
            // with an empty list for every other index.
            if (bean.index == 2) {
                add(String.format(getDefaultRule(), 5))
            } else {
                return emptyList()
            }
        }
        return result
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        val result = mutableListOf<String>()
        LogUtils2.logDebug(TAG, "generateReversed")
        result.run {
            // Recovery applies the same index check, so a bean with another index gets no rules
            // from either method.
            if (bean.index == 2) {
                add(String.format(getDefaultRule(), 3))
            } else {
                return emptyList()
            }
        }
        return result
    }

    companion object {
        private const val TAG = "LeaveHomeTriggerRule"
    }
}
