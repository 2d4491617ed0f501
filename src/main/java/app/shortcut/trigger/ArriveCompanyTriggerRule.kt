/*
 * Builds formatted rule strings for trigger 10018 by filling the inherited defaultRule template
 * with one integer chosen by the bean's index. Recover rules are built the same way with a fixed
 * value.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

/**
 * 到公司触发规则
 *
 */
@TriggerRuleId(triggerId = 10018)
class ArriveCompanyTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        // Index 0 formats with 2 and index 1 with 4; any other index yields an empty list, so no
        // rule is registered.
        return when (bean.index) {
            0 -> {
                val format = String.format(defaultRule, 2)
                listOf(format)
            }
            1 -> {
                val format = String.format(defaultRule, 4)
                listOf(format)
            }
            else -> {
                ArrayList()
            }
        }
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        LogUtils2.logDebug(TAG, "generateReversed")
        // Ignores the bean entirely, so every configuration gets the same recover rule, built with
        // 6.
        return listOf(String.format(defaultRule, 6))
    }

    companion object {
        private const val TAG = "ArriveCompanyTriggerRule"
    }
}
