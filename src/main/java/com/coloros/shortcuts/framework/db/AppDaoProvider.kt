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
    fun getShortcutDao(): ShortcutTriggerDao

    /**
     * 获取TriggerSpecDao
     */
    fun getTriggerDao(): TriggerSpecDao

    /**
     * 获取KeyValueDao
     */
    fun getSpecDao(): KeyValueDao

    /**
     * 获取ShortcutRuleDao
     */
    fun getSettingDao(): ShortcutRuleDao

    /**
     * 获取ShortcutRecordDao
     */
    fun getAppDao(): ShortcutRecordDao

    /**
     * 获取TaskSpecDao
     */
    fun getCardDao(): TaskSpecDao

    /**
     * 获取ShortcutTaskDao
     */
    fun getLogDao(): ShortcutTaskDao

    /**
     * 获取ShortcutDao
     */
    fun getStatDao(): ShortcutDao
}
