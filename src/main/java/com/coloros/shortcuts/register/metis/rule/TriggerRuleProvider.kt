/*
 * Base for per-trigger rule providers: subclasses produce rule strings from a ConfigBean, and can
 * look up rule text in the RulesTemplateConfig section keyed by their trigger id.
 */
package com.coloros.shortcuts.register.metis.rule

import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import app.metis.koin.getTriggerId

/**
 * 触发器规则生成提供器对象，该类用于提供trigger触发器相关规则信息以便生成最终单个触发器的规则
 */
abstract class TriggerRuleProvider {

    abstract fun generateSingleRules(configBean: ConfigBean): List<String>

    abstract fun generateRecoverRules(configBean: ConfigBean): List<String>?

    /**
     * 配置文件中的key
     */
    private val configKey: String by lazy {
        // Derived by getTriggerId from the concrete subclass, so each provider type reads its own
        // template section.
        computeConfigKey(this)
    }

    companion object {
        private fun computeConfigKey(ruleProvider: TriggerRuleProvider): String {
            return getTriggerId(ruleProvider.javaClass)
        }
    }

    private fun loadTemplateMap(): HashMap<String, String>? {
        val config = RomUpdateManager.getConfig("app_metis_rules_dynamic_config_list")
        return runCatching {
            // A null or differently typed config makes this cast throw; the error is logged and
            // the lookup yields null.
            config as RulesTemplateConfig
        }.onFailure { e: Throwable ->
            LogUtils2.logError("RomUpdateManager", "cast to ${RulesTemplateConfig::class.java} failed, msg=$e")
        }.getOrNull()?.templates?.get(configKey)
    }

    val defaultRule: String
        /**
         * JvmName keeps this getter from clashing with getDefaultRule on the JVM. The template is
         * fetched on every access, and a missing entry gives an empty string.
         */
        @JvmName("defaultRuleValue") get() = loadTemplateMap()?.get("default") ?: ""

    fun getDefaultRule(): String = defaultRule

    fun getRuleByName(name: String): String {
        return loadTemplateMap()?.get(name) ?: ""
    }
}
