/*
 * Builds a single rule for trigger 10009 from the open/close flag. The recover rule uses the
 * negated flag.
 */
package app.shortcut.trigger

import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import annotation.TriggerRuleId

/**
 * 打开/关闭触发规则
 *
 */
@TriggerRuleId(triggerId = 10009)
class OpenCloseTriggerRule : TriggerRuleProvider() {
    override fun generateSingleRules(bean: ConfigBean): List<String> {
        return listOf(String.format(defaultRule, bean.isOpenOrClose))
    }

    override fun generateRecoverRules(bean: ConfigBean): List<String> {
        return listOf(String.format(defaultRule, !bean.isOpenOrClose))
    }
}
