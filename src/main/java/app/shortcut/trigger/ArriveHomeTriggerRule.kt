/*
 * Builds formatted rule strings for trigger 10017 by filling the inherited defaultRule template
 * with one integer chosen by the bean's index. Recover rules use a fixed value.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

/**
 * 到家触发规则
 *
 */
@TriggerRuleId(triggerId = 10017)
class ArriveHomeTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        // Index 0 formats with 1 and index 1 with 3; any other index yields an empty list.
        return when (bean.index) {
            0 -> {
                val format = String.format(defaultRule, 1)
                listOf(format)
            }
            1 -> {
                val format = String.format(defaultRule, 3)
                listOf(format)
            }
            else -> {
                ArrayList()
            }
        }
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        LogUtils2.logDebug(TAG, "generateReversed")
        // Ignores the bean, so every configuration gets the same recover rule, built with 5.
        return listOf(String.format(defaultRule, 5))
    }

    companion object {
        private const val TAG = "ArriveHomeTriggerRule"
    }
}
