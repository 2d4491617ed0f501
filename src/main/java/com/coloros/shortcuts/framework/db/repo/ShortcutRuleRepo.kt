/*
 * Keeps the local rule table and the rule registry in step with which shortcuts have auto-open
 * enabled. For given shortcut ids, enabled shortcuts get freshly generated rules that replace
 * their stored rows inside a transaction, while disabled ones just have their rows deleted.
 * Registry calls then run asynchronously on ShortcutsScope, after the database write. A full
 * rebuild first polls the RomUpdate config until its flag is set or five seconds pass, then clears
 * everything and regenerates rules from all auto shortcuts. Apart from that rebuild, database work
 * runs on the caller's thread.
 */
package com.coloros.shortcuts.framework.db.repo

import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.framework.db.AppDatabase
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRule
import com.coloros.shortcuts.register.metis.rule.RulesTemplateConfig
import com.coloros.shortcuts.utils.SystemUtils
import app.db.proxy.ShortcutRuleDao
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import metis.RuleGenerator
import metis.RuleRegistry
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 注册Metis规则
 *
 */
class ShortcutRuleRepo : KoinComponent {

    companion object {
        private const val TAG = "ShortcutRuleRepo"
        /**
         * Milliseconds between two checks of the RomUpdate flag.
         */
        private const val RULES_LOAD_INTERVAL = 1000L
        /**
         * Upper bound in milliseconds on the whole wait.
         */
        private const val RULES_LOAD_TIMEOUT = 5000L

        fun getInstance(): ShortcutRuleRepo {
            return InstanceHolder.instance
        }
    }

    /**
     * 使用静态内部类实现单例
     */
    private object InstanceHolder {
        /**
         * Created on first access to InstanceHolder, so getInstance always hands back this one
         * object.
         */
        val instance = ShortcutRuleRepo()
    }

    private val ruleDao: ShortcutRuleDao = AppDbManager.getInstance().getShortcutRuleDao()
    private val database: AppDatabase = AppDbManager.getInstance().getDatabase()
    private val ruleBuilder: RuleGenerator by inject()
    private val ruleRegistry: RuleRegistry by inject()

    // 等待规则加载完成，超出5秒未加载完成则返回失败。
    private suspend fun awaitRuleLoadFinished(): Boolean? {
        // Yields null once the timeout elapses, so callers treat anything other than true as
        // failure.
        return withTimeoutOrNull(RULES_LOAD_TIMEOUT) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                val pollJob = ShortcutsScope.launch(Dispatchers.IO) {
                    // Each check rereads the RomUpdate config, so a flag set later is picked up
                    // within about one interval.
                    while (!isRulesLoaded) delay(RULES_LOAD_INTERVAL)
                    continuation.resume(isRulesLoaded)
                }
                // When the timeout cancels the continuation, this stops the poll job, so it does
                // not keep looping in the background.
                continuation.invokeOnCancellation { pollJob.cancel() }
            }
        }
    }

    fun updateRulesBaseOnShortcutIds(ids: List<Int>) {

        val shortcuts = ShortcutRepo.getInstance().findByIds(ids)
        // Shortcuts with auto-open on get their rules regenerated, and the rest only have their
        // rules removed.
        val updateShortcuts = shortcuts.filter { it.autoOpenState }
        val deleteShortcuts = shortcuts.filter { !it.autoOpenState }
        LogUtils2.logDebug(TAG, "updateRulesBaseOnShortcutIds shortcuts " +
                "update = ${updateShortcuts.size}. delete = ${deleteShortcuts.size}")
        updateRulesBaseOnShortcuts(updateShortcuts)
        deleteRulesBaseOnShortcutIds(deleteShortcuts.map { it.id })

    }

    private fun updateRulesBaseOnShortcuts(shortcuts: List<Shortcut>) {
        val enableShortcuts = shortcuts.filter { it.autoOpenState }
        if (enableShortcuts.isEmpty()) {
            return
        }

        // Ids come from every passed shortcut, not only the enabled ones, and are used both to
        // find the old rules and to delete them.
        val shortcutIds = shortcuts.map { it.id }

        val unregisterRules = ArrayList<ShortcutRule>(ruleDao.selectByIds(shortcutIds))
        val registerRules = ArrayList<ShortcutRule>()
        enableShortcuts.forEach {
            registerRules += ruleBuilder.generateRules(it)
        }
        LogUtils2.logDebug(
            TAG,
            "registerRules size = ${registerRules.size}, unRegistersHashCode size = ${unregisterRules.size}"
        )
        // XOR ignores order: rules hashing to 5 and 3 give 6 in either order, so an identical but
        // reordered rule set counts as unchanged and nothing is written.
        val registersHashCode = with(SystemUtils) { registerRules.map { it.rule }.xorHashCodes() }
        val unRegistersHashCode = with(SystemUtils) { unregisterRules.map { it.rule }.xorHashCodes() }
        if (registersHashCode == unRegistersHashCode) {
            LogUtils2.logDebug(TAG, "rules no change, no need update")
            return
        }

        // 增删改查，先删旧AutoRules再更新新AutoRules
        database.runInTransaction {
            // Deleting by id before inserting keeps one set of rows per shortcut, and the
            // transaction keeps a failed insert from leaving the shortcut with no rules.
            ruleDao.deleteByIds(shortcutIds)
            ruleDao.insert(registerRules)
        }
        ShortcutsScope.launch {
            // Old rules are passed along so the registry can drop them. The callback writes the
            // returned rules back so their state is stored.
            ruleRegistry.registerRules(registerRules, unregisterRules) {
                ruleDao.update(it) // 同步state状态到数据库
                LogUtils2.logDebug(TAG, "updateRulesBaseOnShortcuts finished")
            }
        }

    }

    fun deleteRulesBaseOnShortcutIds(ids: List<Int>) {
        // Read before the delete, because afterwards the rows are gone and the registry could not
        // be told which rules to drop.
        val unregisterRules = ruleDao.selectByIds(ids)

        // 先删除本地规则表再删除瞰潭中的规则
        database.runInTransaction {
            ruleDao.deleteByIds(ids)
        }

        // 关闭自动打开，不用关心瞰潭的返回值
        ShortcutsScope.launch {
            ruleRegistry.unRegisterRules(unregisterRules)
        }

    }

    // 当前所有规则内容的哈希值
    fun getRulesHashCode(): Int {
        return with(SystemUtils) { ruleDao.selectAll().map { it.rule }.xorHashCodes() }
    }

    fun updateAllShortcutRules() {
        if (!AppUtils.isMetisSupported()) {
            LogUtils2.logDebug(TAG, "current shortcut not support metis, not need register")
            return
        }

        ShortcutsScope.launch(Dispatchers.IO) {
            LogUtils2.logDebug(TAG, "updateAllShortcutRules start")
            if (awaitRuleLoadFinished() != true) {
                LogUtils2.logError(TAG, "updateAllShortcutRules failed")
                return@launch
            }

            // Registry and table are emptied first, so the later update finds no old rules and its
            // hash check compares against an empty set.
            ruleRegistry.unRegisterAllRules()
            ruleDao.deleteAll()
            // 通过所有可以自动打开的快捷指令，来更新所有规则
            val shortcuts = ShortcutRepo.getInstance().findAutoShortcuts()
            updateRulesBaseOnShortcuts(shortcuts)
            LogUtils2.logDebug(TAG, "updateAllShortcutRules finished")
        }
    }

    // 读取RomUpdate配置，确认规则是否加载完毕
    private val isRulesLoaded: Boolean
        get() {
            val config = RomUpdateManager.getConfig("app_metis_rules_dynamic_config_list")
            val rulesConfig = runCatching {
                config as RulesTemplateConfig
            }.onFailure {
                LogUtils2.logError("RomUpdateManager", "cast to ${RulesTemplateConfig::class.java} failed, msg=$it")
            }.getOrNull()

            // A missing config, a failed cast or an unset flag all read as false, which keeps the
            // poll waiting.
            return rulesConfig?.updating?.get() ?: false
        }
}
