/*
 * Produces the rule for trigger 10025 by formatting a fixed number into the default template, with
 * a different number for the recover rule.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10025)
class LeaveCompanyTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        val result = mutableListOf<String>()
        result.run {
            // Only a bean whose index is 2 yields a rule; the return inside run exits
            // generateSingleRules itself with an empty list for any other index.
            if (bean.index == 2) {
                add(String.format(getDefaultRule(), 6))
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
            // Unlike generateSingleRules, recovery ignores the index and yields one string for
            // every bean.
            add(String.format(getDefaultRule(), 4))
        }
        return result
    }

    companion object {
        private const val TAG = "LeaveCompanyTriggerRule"
    }
}
