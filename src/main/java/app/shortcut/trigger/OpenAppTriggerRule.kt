/*
 * Builds one rule per config item for trigger 10013. A bean with a null value takes a fixed path,
 * using the default template for single rules and RECOVERED for recovery. Otherwise the template
 * pair depends on new app control support, and the open/close flag picks one template of the pair.
 * Recovery swaps which template each flag value gets, so the two methods give opposite rules for
 * the same bean.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

@TriggerRuleId(triggerId = 10013)
class OpenAppTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        val result = mutableListOf<String>()
        if (bean.value == null) { // 为了兼容老快键指令
            LogUtils2.logDebug(TAG, "generate rules base on old")
            bean.getItemValue()?.forEach {
                // Each item fills two format arguments; a null item list gives an empty result.
                result.add(String.format(getDefaultRule(), it, it))
            }
        } else {
            // With new control support the NEW_TYPE_OPEN_APP pair is used; otherwise the default
            // and RECOVERED templates are used.
            val enterAppRule =
                if (bean.checkIsSupportNewControlApp()) (getRuleByName("NEW_TYPE_OPEN_APP")) else getDefaultRule()
            val leaveAppRule =
                if (bean.checkIsSupportNewControlApp()) (getRuleByName("NEW_TYPE_OPEN_APP_RECOVERED")) else getRuleByName(
                    "RECOVERED"
                )
            // A true flag takes the first template here, while generateRecoverRules gives true the
            // second.
            if (bean.isOpenOrClose) {
                bean.getItemValue()?.forEach {
                    result.add(String.format(enterAppRule, it, it))
                }
            } else {
                bean.getItemValue()?.forEach {
                    result.add(String.format(leaveAppRule, it, it))
                }
            }
        }
        return result
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        val result = mutableListOf<String>()
        if (bean.value == null) { // 为了兼容老快键指令
            LogUtils2.logDebug(TAG, "generate rules base on old")
            bean.getItemValue()?.forEach {
                // On the null-value path, recovery uses RECOVERED whatever the flag or control
                // support is.
                result.add(String.format(getRuleByName("RECOVERED"), it, it))
            }
        } else {
            val enterAppRule =
                if (bean.checkIsSupportNewControlApp()) (getRuleByName("NEW_TYPE_OPEN_APP")) else getDefaultRule()
            val leaveAppRule =
                if (bean.checkIsSupportNewControlApp()) (getRuleByName("NEW_TYPE_OPEN_APP_RECOVERED")) else getRuleByName(
                    "RECOVERED"
                )
            if (bean.isOpenOrClose) {
                bean.getItemValue()?.forEach {
                    result.add(String.format(leaveAppRule, it, it))
                }
            } else {
                bean.getItemValue()?.forEach {
                    result.add(String.format(enterAppRule, it, it))
                }
            }
        }
        return result
    }

    companion object {
        private const val TAG = "OpenAppTriggerRule"
    }
}
