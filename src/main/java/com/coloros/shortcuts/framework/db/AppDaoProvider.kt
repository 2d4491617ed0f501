package com.coloros.shortcuts.framework.db

import app.db.proxy.KeyValueDao
import app.db.proxy.ShortcutDao
import app.db.proxy.ShortcutRecordDao
import app.db.proxy.ShortcutRuleDao
import app.db.proxy.ShortcutTaskDao
import app.db.proxy.ShortcutTriggerDao
import app.db.proxy.TaskSpecDao
import app.db.proxy.TriggerSpecDao

/**
 * 提供DB内部Dao的抽象接口
 */
interface AppDaoProvider {

    /**
     * 获取ShortcutTriggerDao
     */
    fun getShortcutTriggerDao(): ShortcutTriggerDao

    /**
     * 获取TriggerSpecDao
     */
    fun getTriggerSpecDao(): TriggerSpecDao

    /**
     * 获取KeyValueDao
     */
    fun getKeyValueDao(): KeyValueDao

    /**
     * 获取ShortcutRuleDao
     */
    fun getShortcutRuleDao(): ShortcutRuleDao

    /**
     * 获取ShortcutRecordDao
     */
    fun getShortcutRecordDao(): ShortcutRecordDao

    /**
     * 获取TaskSpecDao
     */
    fun getTaskSpecDao(): TaskSpecDao

    /**
     * 获取ShortcutTaskDao
     */
    fun getShortcutTaskDao(): ShortcutTaskDao

    /**
     * 获取ShortcutDao
     */
    fun getShortcutDao(): ShortcutDao
}
