/*
 * Builds one rule per config item for trigger 10022. The template pair is chosen by whether the
 * bean reports new app control support, and the open/close flag picks one template of the pair.
 * Recovery uses the same pair but gives each flag value the opposite template.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10022)
class LeaveAppTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        val result = mutableListOf<String>()
        // Both templates depend on checkIsSupportNewControlApp; without that support the default
        // and RECOVERED templates are used.
        val enterAppRule =
            if (bean.checkIsSupportNewControlApp()) getRuleByName("NEW_TYPE_LEAVE_APP") else getDefaultRule()
        val leaveAppRule =
            if (bean.checkIsSupportNewControlApp()) (getRuleByName("NEW_TYPE_LEAVE_APP_RECOVERED")) else getRuleByName(
                "RECOVERED"
            )
        if (!bean.isOpenOrClose) {
            bean.getItemValue()?.forEach {
                // Each item fills two format arguments, so items [a, b] with the flag false give
                // two strings from the first template.
                result.add(String.format(enterAppRule, it, it))
            }
        } else {
            bean.getItemValue()?.forEach {
                result.add(String.format(leaveAppRule, it, it))
            }
        }
        return result
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        val result = mutableListOf<String>()
        val enterAppRule =
            if (bean.checkIsSupportNewControlApp()) getRuleByName("NEW_TYPE_LEAVE_APP") else getDefaultRule()
        val leaveAppRule =
            if (bean.checkIsSupportNewControlApp()) (getRuleByName("NEW_TYPE_LEAVE_APP_RECOVERED")) else getRuleByName(
                "RECOVERED"
            )
        // Mirror of generateSingleRules: here a false flag selects the second template and true
        // selects the first.
        if (!bean.isOpenOrClose) {
            bean.getItemValue()?.forEach {
                result.add(String.format(leaveAppRule, it, it))
            }
        } else {
            bean.getItemValue()?.forEach {
                result.add(String.format(enterAppRule, it, it))
            }
        }
        return result
    }

    companion object
}
