/*
 * Opens the app's Room database "shortcut.db" as a process-wide singleton and hands out
 * proxy-wrapped DAOs for its tables. The first call to getInstance constructs the manager. The
 * constructor builds the database through initDatabase, which forces the file open so that any
 * pending schema upgrade runs at once, and retries the build once if that fails. The companion
 * holds the chain of Migration objects from version 1 to 19, plus helpers that rewrite JSON
 * columns row by row during migrations 6→7, 8→9 and 10→11. Each DAO getter reads a lazily created
 * holder object, which calls back into getInstance().getDatabase(), so all proxies share the one
 * AppDatabase instance.
 */
package com.coloros.shortcuts.framework.db

import android.content.Context
import android.database.sqlite.SQLiteFullException
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.AppContext
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingInfo
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.google.gson.JsonParser
import data.json.ConfigSettingInfoListJson
import data.json.ConfigSettingValueJson
import data.json.ConfigSettingValueListJson
import app.db.proxy.KeyValueDao
import app.db.proxy.KeyValueDaoProxy
import app.db.proxy.RuleShortcutDaoProxy
import app.db.proxy.ShortcutDao
import app.db.proxy.ShortcutDaoProxy
import app.db.proxy.ShortcutRecordDao
import app.db.proxy.ShortcutRecordDaoProxy
import app.db.proxy.ShortcutRuleDao
import app.db.proxy.ShortcutTaskDao
import app.db.proxy.ShortcutTaskDaoProxy
import app.db.proxy.ShortcutTriggerDao
import app.db.proxy.ShortcutTriggerDaoProxy
import app.db.proxy.TaskSpecDao
import app.db.proxy.TaskSpecDaoProxy
import app.db.proxy.TriggerSpecDao
import app.db.proxy.TriggerSpecDaoProxy

/**
 * The constructor is private, so AppDbManagerHolder.appDbManager is the only instance. Building it
 * also builds the database, because the database property is initialised inline.
 */
class AppDbManager private constructor() : AppDaoProvider {

    /**
     * The JVM initialises a nested object on first access and does so only once, even with
     * concurrent callers, so the singleton is created lazily without explicit locking.
     */
    private object AppDbManagerHolder {
        val appDbManager = AppDbManager()
    }

    companion object {
        /**
         * Removes every shortcut whose type is 1, together with its ShortcutTask and
         * ShortcutTrigger rows. The child tables are cleared first because their subqueries look
         * up ids in `shortcut`. If the shortcut rows were deleted first, those subqueries would
         * match nothing and the child rows would remain.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 1 to 2"
                )
                // Each migration follows the same pattern. setTransactionSuccessful is reached
                // only if every statement succeeds. If any statement throws, the catch logs the
                // error and the finally's endTransaction rolls back this migration's changes,
                // while migrate itself returns normally.
                context.beginTransaction()
                try {
                    context.execSQL("DELETE FROM `ShortcutTask` WHERE `shortcutId` IN (SELECT _id FROM `shortcut` WHERE `type` = 1)")
                    context.execSQL("DELETE FROM `ShortcutTrigger` WHERE `shortcutId` IN (SELECT _id FROM `shortcut` WHERE `type` = 1)")
                    context.execSQL("DELETE FROM `shortcut` WHERE `type` = 1")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 1 to 2 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 1 to 2 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 2 to 3"
                )
                context.beginTransaction()
                try {
                    // task_spec is rebuilt by creating a new table, dropping the old one and
                    // renaming the new one. No rows are copied across, so task_spec is empty after
                    // this step. IF NOT EXISTS lets a leftover task_spec_new be reused instead of
                    // failing.
                    context.execSQL(
                        "CREATE TABLE IF NOT EXISTS `task_spec_new` " +
                                "(`_id` INTEGER NOT NULL, " +
                                "`category_res_name` TEXT, " +
                                "`name_res_name` TEXT, " +
                                "`icon_res_name` TEXT, " +
                                "`description_res_name` TEXT, " +
                                "`configSettings` TEXT, " +
                                "`type` INTEGER NOT NULL, " +
                                "`token` TEXT, " +
                                "`tag` TEXT, " +
                                "`input_type` TEXT, " +
                                "`output_type` TEXT, " +
                                "`content` TEXT, " +
                                "`package_name` TEXT, " +
                                "`version` TEXT, " +
                                "`component` TEXT, " +
                                "`component_type` TEXT, " +
                                "`extra` TEXT, " +
                                "`available` INTEGER NOT NULL DEFAULT 1, " +
                                "`support_auto_shortcut` INTEGER NOT NULL, PRIMARY KEY(`_id`))"
                    )
                    context.execSQL("DROP TABLE `task_spec`")
                    context.execSQL("ALTER TABLE `task_spec_new` RENAME TO `task_spec`")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 2 to 3 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 2 to 3 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 3 to 4"
                )
                context.beginTransaction()
                try {
                    // 1 删除shortcut
                    context.execSQL("DELETE FROM `ShortcutTask` WHERE `shortcutId` IN (SELECT shortcutId FROM `ShortcutTrigger` WHERE `specId` = 10002)")
                    context.execSQL("DELETE FROM `shortcut` WHERE `_id` IN (SELECT shortcutId FROM `ShortcutTrigger` WHERE `specId` = 10002)")
                    // 2 删除相关trigger
                    context.execSQL("DELETE FROM `ShortcutTrigger` WHERE `specId` = 10002")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 3 to 4 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 3 to 4 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 4 to 5"
                )
                context.beginTransaction()
                try {
                    // Adding the column as NOT NULL with DEFAULT 1 fills every existing trigger
                    // row with 1 without a separate UPDATE.
                    context.execSQL("ALTER TABLE `ShortcutTrigger` ADD COLUMN `available` INTEGER NOT NULL DEFAULT 1")

                    // trigger_spec is created here and receives no rows in this step.
                    context.execSQL(
                        "CREATE TABLE IF NOT EXISTS `trigger_spec` (`_id` INTEGER NOT NULL, " +
                                "`name` TEXT, " +
                                "`icon` INTEGER NOT NULL, " +
                                "`category` TEXT, " +
                                "`category_index` INTEGER NOT NULL, " +
                                "`view_type` INTEGER NOT NULL, " +
                                "`resource_id` INTEGER NOT NULL, " +
                                "`available` INTEGER NOT NULL DEFAULT 1, " +
                                "`min_scene_version` INTEGER NOT NULL, " +
                                "`config_setting` TEXT, " +
                                "PRIMARY KEY(`_id`))"
                    )

                    // noAvailable holds the quoted SQL literal '1'. After interpolation, each of
                    // the next three statements reads UPDATE `table` SET `available` = '1' and
                    // applies to every row of shortcut, ShortcutTask and task_spec.
                    val available = "available"
                    val noAvailable = "'1'"

                    context.execSQL("UPDATE `shortcut` SET `$available` = $noAvailable")
                    context.execSQL("UPDATE `ShortcutTask` SET `$available` = $noAvailable")
                    context.execSQL("UPDATE `task_spec` SET `$available` = $noAvailable")
                    context.setTransactionSuccessful()

                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 4 to 5 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 4 to 5 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 5 to 6"
                )
                context.beginTransaction()
                try {
                    // 1 trigger_spec icon type修改
                    context.execSQL(
                        "CREATE TABLE IF NOT EXISTS `trigger_spec_new` (" +
                                "`_id` INTEGER NOT NULL, " +
                                "`name` TEXT, " +
                                "`icon` TEXT, " +
                                "`category` TEXT, " +
                                "`category_index` INTEGER NOT NULL, " +
                                "`view_type` INTEGER NOT NULL, " +
                                "`resource_id` INTEGER NOT NULL, " +
                                "`available` INTEGER NOT NULL DEFAULT 1, " +
                                "`min_scene_version` INTEGER NOT NULL, " +
                                "`config_setting` TEXT, " +
                                "PRIMARY KEY(`_id`))"
                    )
                    context.execSQL("DROP TABLE `trigger_spec`")
                    context.execSQL("ALTER TABLE `trigger_spec_new` RENAME TO `trigger_spec`")
                    // 2 task_spec增加SortId
                    context.execSQL("ALTER TABLE `task_spec` ADD COLUMN `sort_id` INTEGER NOT NULL DEFAULT 0")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 5 to 6 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 5 to 6 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 6 to 7"
                )
                context.beginTransaction()
                try {
                    // These nullable TEXT columns start as NULL in existing rows. The INTEGER
                    // columns added below default to 0.
                    context.execSQL("ALTER TABLE `trigger_spec` ADD COLUMN `scene_ids` TEXT")
                    context.execSQL("ALTER TABLE `trigger_spec` ADD COLUMN `mutex_task_ids` TEXT")

                    context.execSQL("ALTER TABLE `task_spec` ADD COLUMN `support_onekey_shortcut` INTEGER NOT NULL DEFAULT 0")
                    context.execSQL("ALTER TABLE `task_spec` ADD COLUMN `mutex_task_ids` TEXT")
                    context.execSQL("ALTER TABLE `task_spec` ADD COLUMN `mutex_trigger_ids` TEXT")

                    context.execSQL("ALTER TABLE `ShortcutTrigger` ADD COLUMN `sceneId` INTEGER NOT NULL DEFAULT 0")
                    context.execSQL("ALTER TABLE `shortcut` ADD COLUMN `custom_name` TEXT")

                    context.execSQL("ALTER TABLE `shortcut` ADD COLUMN `unused` INTEGER NOT NULL DEFAULT 0")

                    // records collects the ids of type-2 shortcuts whose stored name does not
                    // resolve to a string resource. Only those rows later get their name copied
                    // into custom_name.
                    val records: MutableList<Int> = ArrayList()
                    context.query("SELECT _id,name FROM shortcut WHERE type=2").use { cursor ->
                        LogUtils2.logDebug("AppDBManager", "MIGRATION_6_7 cursor size:" + cursor.count)
                        val idColumnIndex = cursor.getColumnIndex("_id")
                        val nameColumnIndex = cursor.getColumnIndex("name")
                        while (cursor.moveToNext()) {
                            val id = cursor.getInt(idColumnIndex)
                            // The stored name is treated as a resource name. A lookup result of
                            // zero or below counts as not found, which marks the name as user text
                            // to be preserved.
                            val nameId = ResourceUtil.getStringResIdByName(cursor.getString(nameColumnIndex))
                            if (nameId <= 0) {
                                records.add(id)
                            }
                        }
                    }
                    // The UPDATE is built only for a non-empty list, so the IN clause is never
                    // empty. For example, records [3, 7, 9] produce "UPDATE `shortcut` SET
                    // `custom_name` = `name` WHERE _id in (3,7,9)".
                    if (records.isNotEmpty()) {
                        val updateSqlStr: StringBuilder = StringBuilder()
                            .append("UPDATE `shortcut` SET `custom_name` = `name` WHERE _id in (")
                        appendIdsTo(updateSqlStr, records)
                        updateSqlStr.append(")")
                        LogUtils2.logDebug(
                            "AppDBManager", "MIGRATION_6_7 update sql:"
                                    + updateSqlStr.toString()
                        )
                        context.execSQL(updateSqlStr.toString())
                    }

                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 6 to 7 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 6 to 7 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 7 to 8"
                )
                context.beginTransaction()
                // These two column additions come before the try block. The try covers only the
                // `des` update and the commit.
                context.execSQL("ALTER TABLE `task_spec` ADD COLUMN `gray_icon_res_name` TEXT")
                context.execSQL("ALTER TABLE `trigger_spec` ADD COLUMN `gray_icon` TEXT")
                try {
                    // For every type-2 shortcut, des is set to the resource name of the default
                    // description string, not its text. The value is passed as a bound argument
                    // rather than spliced into the SQL.
                    context.execSQL(
                        "UPDATE `shortcut` SET `des` = ? WHERE type=2",
                        arrayOf(
                            /* res name*/
                            ResourceUtil.getResNameById(StringResources.auto_instruction_shortcut_default_des)
                        )
                    )
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 7 to 8 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 7 to 8 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 8 to 9"
                )
                context.beginTransaction()
                try {
                    // task_spec增加view_type
                    context.execSQL("ALTER TABLE `task_spec` ADD COLUMN `view_type` INTEGER NOT NULL DEFAULT 0")

                    // The preConfigType columns must exist before the loop below, because
                    // migrateConfigInfo writes ShortcutTask.preConfigType for some spec ids.
                    context.execSQL("ALTER TABLE `ShortcutTask` ADD COLUMN `preConfigType` TEXT")
                    context.execSQL("ALTER TABLE `ShortcutTrigger` ADD COLUMN `preConfigType` TEXT")
                    // Every ShortcutTask row is rewritten in place. The list-shaped
                    // configSettingValues becomes a single value or NULL, and configSettingInfos
                    // is cleared. An exception from either helper aborts the loop and rolls back
                    // the whole 8→9 step.
                    context.query("SELECT _id,specId,configSettingValues,configSettingInfos FROM ShortcutTask")
                        .use { cursor ->
                            val shortcutTaskIdColumnIndex = cursor.getColumnIndex("_id")
                            val specIdColumnIndex = cursor.getColumnIndex("specId")
                            val configSettingValuesColumnIndex =
                                cursor.getColumnIndex("configSettingValues")
                            val configSettingInfosColumnIndex =
                                cursor.getColumnIndex("configSettingInfos")

                            // 遍历查询结果并更新数据
                            while (cursor.moveToNext()) {
                                val id = cursor.getInt(shortcutTaskIdColumnIndex)
                                val specId =
                                    cursor.getInt(specIdColumnIndex)
                                val valueJsonStr =
                                    cursor.getString(configSettingValuesColumnIndex)
                                // The two helpers write different columns of the same row, so
                                // their order has no effect on the result. Each one issues its own
                                // UPDATE by _id.
                                migrateConfigValue(context, id, specId, valueJsonStr)
                                migrateConfigInfo(context, id, specId, cursor.getString(configSettingInfosColumnIndex))
                            }
                        }
                    // Trigger config info is cleared for every ShortcutTrigger row, with no
                    // per-spec conversion like the one applied to tasks.
                    context.execSQL("UPDATE `ShortcutTrigger` SET `configSettingInfo` = null")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug("AppDBManager", "Database migrate from 8 to 9 success")
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 8 to 9 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 9 to 10"
                )
                context.beginTransaction()
                try {
                    // For shortcuts tagged remindAtHome or remindAtCompany, each of their trigger
                    // rows is replaced by a single task. The trigger's configSettingValue is
                    // carried over as the task's configSettingValues.
                    context.query(
                        "SELECT _id,specId,shortcutId,configSettingValue FROM ShortcutTrigger " +
                                "WHERE shortcutId IN " +
                                "(SELECT _id FROM shortcut WHERE (tag='remindAtHome' OR tag = 'remindAtCompany'))"
                    ).use { cursor ->
                        val idColumnIndex: Int = cursor.getColumnIndex("_id")
                        val specIdColumnIndex: Int = cursor.getColumnIndex("specId")
                        val shortcutIdColumnIndex: Int = cursor.getColumnIndex("shortcutId")
                        val configSettingValueColumnIndex: Int =
                            cursor.getColumnIndex("configSettingValue")
                        while (cursor.moveToNext()) {
                            val id = cursor.getInt(idColumnIndex)
                            val specId = cursor
                                .getInt(specIdColumnIndex)
                            // 触发器 spec 转换为对应的任务 spec
                            val newSpecId = when (specId) {
                                10017 -> 24008
                                10018 -> 24009
                                else -> 0
                            }
                            val shortcutId = cursor
                                .getInt(shortcutIdColumnIndex)
                            val configSettingValueJson = cursor
                                .getString(configSettingValueColumnIndex)
                            LogUtils2.logDebug(
                                "AppDBManager", "migrate: " +
                                        "specId = $specId shortcutId = $shortcutId"
                            )
                            LogUtils2.logDebug(
                                "AppDBManager", "migrate: " +
                                        "configSettingValueJson = $configSettingValueJson"
                            )
                            // All existing tasks of the shortcut are deleted before the insert. If
                            // one shortcut has two matching triggers, the second pass removes the
                            // task inserted by the first, leaving exactly one task at index 0.
                            context.execSQL("DELETE FROM ShortcutTask WHERE shortcutId=$shortcutId")
                            // When the trigger has no config JSON, the insert omits
                            // configSettingValues, so that column keeps its default instead of
                            // receiving an empty string.
                            if (configSettingValueJson.isNullOrEmpty()) {
                                context.execSQL(
                                    "INSERT INTO  `ShortcutTask` (`shortcutId`, `specId`,`available`,`index`) VALUES (?,?,?,?)",
                                    arrayOf(shortcutId, newSpecId, 1, 0)
                                )
                            } else {
                                context.execSQL(
                                    "INSERT INTO  `ShortcutTask` (`shortcutId`, `specId`, `configSettingValues`,`available`,`index`) VALUES (?,?,?,?,?)",
                                    arrayOf(
                                        shortcutId,
                                        newSpecId,
                                        configSettingValueJson,
                                        1,
                                        0
                                    )
                                )
                            }
                            // The trigger row is deleted only after its replacement task has been
                            // inserted. The id is an Int, so interpolating it into the SQL cannot
                            // change the statement's shape.
                            context.execSQL("DELETE FROM ShortcutTrigger WHERE _id=$id")
                        }
                    }
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 9 to 10 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 9 to 10 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 10 to 11"
                )
                context.beginTransaction()
                try {
                    // Latitude and longitude inside task configs for spec ids 24001 and 24006 are
                    // passed through encryptLocationJson. Stored address settings in
                    // KeyValueSetting then get the same treatment.
                    context.query(
                        "SELECT _id,specId,shortcutId,configSettingValues FROM ShortcutTask " +
                                "WHERE specId ='24001' OR specId = '24006'"
                    ).use { cursor ->
                        val idColumnIndex: Int = cursor.getColumnIndex("_id")
                        val specIdColumnIndex: Int = cursor.getColumnIndex("specId")
                        val shortcutIdColumnIndex: Int = cursor.getColumnIndex("shortcutId")
                        val configSettingValuesColumnIndex: Int =
                            cursor.getColumnIndex("configSettingValues")
                        while (cursor.moveToNext()) {
                            val id = cursor.getInt(idColumnIndex)
                            val specId = cursor
                                .getInt(specIdColumnIndex)
                            val shortcutId = cursor.getInt(shortcutIdColumnIndex)
                            val configSettingValueJson = cursor
                                .getString(configSettingValuesColumnIndex)
                            LogUtils2.logDebug(
                                "AppDBManager", "migrate: " +
                                        "spec = $specId shortcut = $shortcutId"
                            )
                            // Null or empty JSON is skipped. A malformed or non-object JSON makes
                            // encryptLocationJson throw, which lands in the catch below and rolls
                            // back every row already updated in this migration.
                            if (!configSettingValueJson.isNullOrEmpty()) {
                                context.execSQL(
                                    "UPDATE `ShortcutTask` SET `configSettingValues` = ? WHERE " +
                                            "`_id` = ? ",
                                    arrayOf(
                                        encryptLocationJson(configSettingValueJson),
                                        id
                                    )
                                )
                            }
                        }
                    }
                    // LIKE with a leading and trailing % matches any key containing home_address
                    // or company_address, for example a key with a prefix or suffix around those
                    // words.
                    context.query(
                        "SELECT key,value FROM KeyValueSetting " +
                                "WHERE key LIKE '%home_address%' OR " +
                                "key LIKE '%company_address%'"
                    ).use { cursor ->
                        val keyColumIndex: Int = cursor.getColumnIndex("key")
                        val valueColumnIndex: Int = cursor.getColumnIndex("value")
                        while (cursor.moveToNext()) {
                            val key = cursor.getString(keyColumIndex)
                            val value = cursor.getString(valueColumnIndex)
                            LogUtils2.logDebug("AppDBManager", "migrate: key = $key")
                            if (!value.isNullOrEmpty()) {
                                context.execSQL(
                                    "UPDATE `KeyValueSetting` SET `value` = ? WHERE " +
                                            "`key` = ? ",
                                    arrayOf(
                                        encryptLocationJson(value),
                                        key
                                    )
                                )
                            }

                        }
                    }
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 10 to 11 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 10 to 11 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug(
                    "AppDBManager",
                    "Database migrate from 11 to 12"
                )
                context.beginTransaction()
                try {
                    // Existing shortcuts get idFromServer 0. Only rows updated in the loop below
                    // receive another value.
                    context.execSQL("ALTER TABLE `shortcut` ADD COLUMN `idFromServer` INTEGER NOT NULL DEFAULT 0")
                    // Only shortcuts with dataFrom '2' are read. The des column is selected but
                    // not read in the loop.
                    context.query(
                        "SELECT _id,icon,des,type,custom_name FROM shortcut WHERE dataFrom ='2'"
                    ).use { cursor ->
                        val idColumnIndex: Int = cursor.getColumnIndex("_id")
                        val iconColumnIndex: Int = cursor.getColumnIndex("icon")
                        val customNameColumnIndex: Int = cursor.getColumnIndex("custom_name")
                        val typeColumnIndex: Int = cursor.getColumnIndex("type")
                        while (cursor.moveToNext()) {
                            val id = cursor.getInt(idColumnIndex)
                            var iconUrl: String? = cursor.getString(iconColumnIndex)
                            var customName: String? = cursor.getString(customNameColumnIndex)
                            val type: Int = cursor.getInt(typeColumnIndex)
                            // A null or empty icon becomes "", which cannot match either URL
                            // prefix, so such rows are logged and left unchanged.
                            if (iconUrl.isNullOrEmpty()) {
                                iconUrl = ""
                                LogUtils2.logDebug("AppDBManager", "shortcut from server has no icon")
                            }
                            if (customName.isNullOrEmpty()) {
                                customName = ""
                                LogUtils2.logDebug("AppDBManager", "shortcut from server has no customName")
                            }
                            // The URL prefixes are removed before logging, so only the remainder
                            // of each icon URL reaches the log.
                            LogUtils2.logDebug(
                                "AppDBManager", "migrate: " +
                                        " id = " + id +
                                        " iconUrl = " + iconUrl.replace("https://static-one.example", "")
                                    .replace("https://static-two.example", "") +
                                        " type = " + type +
                                        " customName = " + customName
                            )
                            // Only icons starting with one of the two URL prefixes are converted.
                            // After ShortcutConfig.migrateIconUrl runs, its url and idFromServer
                            // values replace the row's icon and idFromServer. Other rows keep
                            // their icon and idFromServer 0.
                            if (iconUrl.startsWith("https://static-one.example") ||
                                iconUrl.startsWith("https://static-two.example")
                            ) {
                                val config = ShortcutConfig(
                                    iconUrl,
                                    customName,
                                    type
                                )
                                config.migrateIconUrl()
                                context.execSQL(
                                    "UPDATE `shortcut` SET `icon` = ?, `idFromServer` = ?  " +
                                            "WHERE `_id` = ? ",
                                    arrayOf(
                                        config.url,
                                        config.idFromServer,
                                        id
                                    )
                                )
                            }
                        }
                    }
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 11 to 12 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 11 to 12 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug("AppDBManager", "Database migrate from 12 to 13")
                context.beginTransaction()
                try {
                    // trigger_spec is rebuilt with an AUTOINCREMENT _id and the column set
                    // `os_config`, `config_settings` and so on. Columns such as name, icon and
                    // gray_icon are absent from the new definition. The old rows are dropped, not
                    // copied.
                    context.execSQL(
                        "CREATE TABLE IF NOT EXISTS `trigger_spec_new` (" +
                                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                                ", `os_config` TEXT" +
                                ", `category` TEXT" +
                                ", `view_type` INTEGER NOT NULL" +
                                ", `resource_id` INTEGER NOT NULL" +
                                ", `category_index` INTEGER NOT NULL" +
                                ", `available` INTEGER NOT NULL" +
                                ", `min_scene_version` INTEGER NOT NULL" +
                                ", `config_settings` TEXT" +
                                ", `scene_ids` TEXT" +
                                ", `mutex_task_ids` TEXT" +
                                ")"
                    )
                    context.execSQL("DROP TABLE `trigger_spec`")
                    context.execSQL("ALTER TABLE `trigger_spec_new` RENAME TO `trigger_spec`")
                    // task_spec is rebuilt the same way. The new definition has no name_res_name,
                    // icon_res_name, package_name or gray_icon_res_name columns, and it adds
                    // `os_config`. The existing rows are discarded with the old table.
                    context.execSQL(
                        "CREATE TABLE IF NOT EXISTS `task_spec_new` (`_id` INTEGER NOT NULL" +
                                ", `category_res_name` TEXT" +
                                ", `os_config` TEXT" +
                                ", `description_res_name` TEXT" +
                                ", `configSettings` TEXT" +
                                ", `type` INTEGER NOT NULL" +
                                ", `token` TEXT" +
                                ", `tag` TEXT" +
                                ", `input_type` TEXT" +
                                ", `output_type` TEXT" +
                                ", `content` TEXT" +
                                ", `version` TEXT" +
                                ", `component` TEXT" +
                                ", `component_type` TEXT" +
                                ", `extra` TEXT" +
                                ", `available` INTEGER NOT NULL" +
                                ", `support_auto_shortcut` INTEGER NOT NULL" +
                                ", `support_onekey_shortcut` INTEGER NOT NULL" +
                                ", `sort_id` INTEGER NOT NULL" +
                                ", `mutex_task_ids` TEXT" +
                                ", `mutex_trigger_ids` TEXT" +
                                ", `view_type` INTEGER NOT NULL" +
                                ", PRIMARY KEY(`_id`))"
                    )
                    context.execSQL("DROP TABLE `task_spec`")
                    context.execSQL("ALTER TABLE `task_spec_new` RENAME TO `task_spec`")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 12 to 13 success"
                    )
                } catch (e: Exception) {
                    LogUtils2.logInfo("AppDBManager", "Database migrate from 12 to 13 fail", e)
                } finally {
                    context.endTransaction()
                }
            }
        }

        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug("AppDBManager", "Database migrate from 13 to 14")
                context.beginTransaction()
                // From here on, runCatching replaces try/catch. A thrown exception skips
                // setTransactionSuccessful, and the endTransaction after the block then rolls the
                // step back. This block has no onFailure, so a failure here is not logged.
                runCatching {
                    context.execSQL("ALTER TABLE `shortcut` ADD COLUMN `isShowRecoveredNotification` INTEGER NOT NULL DEFAULT 0")
                    context.execSQL("ALTER TABLE `shortcut` ADD COLUMN `recoveredType` INTEGER NOT NULL DEFAULT 0")
                    context.execSQL("ALTER TABLE `shortcut` ADD COLUMN `revocation` INTEGER NOT NULL DEFAULT 0")
                    context.execSQL("ALTER TABLE `shortcut` ADD COLUMN `hadRun` INTEGER NOT NULL DEFAULT 0")
                    context.execSQL("ALTER TABLE `trigger_spec` ADD COLUMN `mutex_trigger_ids` TEXT")
                    context.execSQL("ALTER TABLE `trigger_spec` ADD COLUMN `revocable` INTEGER NOT NULL DEFAULT 0")
                    context.execSQL("ALTER TABLE `task_spec` ADD COLUMN `revocable` INTEGER NOT NULL DEFAULT 0")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug(
                        "AppDBManager",
                        "Database migrate from 13 to 14 success"
                    )
                }
                context.endTransaction()
            }
        }

        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug("AppDBManager", "Database migrate from 14 to 15")
                context.beginTransaction()
                runCatching {
                    // The existing shortcut rows get isExecute 0 from the column default.
                    context.execSQL("ALTER TABLE `shortcut` ADD COLUMN `isExecute` INTEGER NOT NULL DEFAULT 0")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug("AppDBManager", "Database migrate from 14 to 15 success")
                }.onFailure { msg ->
                    LogUtils2.logFailure("AppDBManager", "Database migrate from 14 to 15 failed msg=$msg")
                }
                context.endTransaction()
            }
        }


        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug("AppDBManager", "Database migrate from 15 to 16")
                context.beginTransaction()
                runCatching {
                    // The table and column names are in single quotes. SQLite accepts a
                    // single-quoted name as an identifier where an identifier is expected, so this
                    // behaves like the backticked form.
                    context.execSQL("ALTER TABLE 'shortcut' ADD COLUMN 'recordIsNew' INTEGER NOT NULL DEFAULT 0")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug("AppDBManager", "Database migrate from 15 to 16 success")
                }.onFailure { msg ->
                    LogUtils2.logFailure("AppDBManager", "Database migrate from 15 to 16 failed msg=$msg")
                }
                context.endTransaction()
            }
        }
        private val MIGRATION_16_17 = object : Migration(16,17) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug("AppDBManager", "Database migrate from 16 to 17")
                context.beginTransaction()
                runCatching {
                    // shortcut_record is created empty, with timerTimeInMillis defaulting to 0.
                    // Migration 18→19 later makes shortcutId unique in it.
                    context.execSQL("CREATE TABLE IF NOT EXISTS `shortcut_record` (`_id` INTEGER NOT NULL, `shortcutId` INTEGER NOT NULL, `timerTimeInMillis` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`_id`))")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug("AppDBManager", "Database migrate from 16 to 17 success")
                }.onFailure { msg ->
                    LogUtils2.logFailure("AppDBManager", "Database migrate from 16 to 17 failed msg=$msg")
                }
                context.endTransaction()
            }
        }

        private val MIGRATION_17_18 = object : Migration(17,18) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug("AppDBManager", "Database migrate from 17 to 18")
                context.beginTransaction()
                runCatching {
                    // rule and ruleName are NOT NULL with no default, so every insert into
                    // shortcut_rule must supply both. Its _id is AUTOINCREMENT.
                    context.execSQL("CREATE TABLE IF NOT EXISTS `shortcut_rule` " +
                            "(`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`shortcutId` INTEGER NOT NULL, " +
                            "`rule` TEXT NOT NULL, " +
                            "`ruleName` TEXT NOT NULL, " +
                            "`isRegistered` INTEGER NOT NULL)")
                    context.setTransactionSuccessful()
                    LogUtils2.logDebug("AppDBManager", "Database migrate from 16 to 17 success")
                }.onFailure { msg ->
                    LogUtils2.logFailure("AppDBManager", "Database migrate from 16 to 17 failed msg=$msg")
                }
                context.endTransaction()
            }
        }

        private val MIGRATION_18_19 = object : Migration(18,19) {
            override fun migrate(context: SupportSQLiteDatabase) {
                LogUtils2.logDebug("AppDBManager", "Database migrate from 18 to 19")
                context.beginTransaction()
                runCatching {
                    //删除表中重复的 shortcutId 数据
                    val deleteDuplicateDataSql = "DELETE FROM shortcut_record WHERE _id IN (SELECT _id FROM (SELECT _id, ROW_NUMBER() OVER (PARTITION BY shortcutId ORDER BY timerTimeInMillis DESC, _id DESC) AS row_num FROM shortcut_record) WHERE row_num > 1)"
                    context.execSQL(deleteDuplicateDataSql)

                    //为 shortcutId 字段创建唯一索引
                    val createUniqueIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS index_shortcut_record_shortcutId ON shortcut_record (shortcutId)"
                    context.execSQL(createUniqueIndexSql)

                    context.setTransactionSuccessful()
                    LogUtils2.logDebug("AppDBManager", "Database migrate from 18 to 19 success")
                }.onFailure { msg ->
                    LogUtils2.logFailure("AppDBManager", "Database migrate from 18 to 19 failed msg=$msg")
                }
                context.endTransaction()
            }
        }

        /**
         * The first call triggers the holder's initialisation, which builds and opens the database
         * on the calling thread.
         */
        fun getInstance(): AppDbManager {
            return AppDbManagerHolder.appDbManager
        }

        /**
         * Writes the ids separated by commas with no trailing comma. For [4, 8], "4,8" is
         * appended, and for [5], just "5". An empty list appends nothing.
         */
        private fun appendIdsTo(stringBuilder: StringBuilder, ids: List<Int>) {
            val lastIndex: Int = ids.size - 1
            ids.forEachIndexed { index, id ->
                stringBuilder.append(id)
                if (index < lastIndex) {
                    stringBuilder.append(",")
                }
            }
        }

        /**
         * Returns the serialised location only when a LocationValue was actually found. Otherwise
         * it returns null, so the caller writes NULL rather than a location built only from list
         * options.
         */
        private fun getLocationValueOrNull(
            locationConfigSetting: Boolean,
            locationValue: ConfigSettingValue.LocationValue
        ): String? {
            return if (locationConfigSetting) {
                ConfigSettingValueJson.toJson(locationValue)
            } else {
                null
            }
        }

        /**
         * Parses one JSON object, replaces latitude and longitude with the result of
         * EncryptionUtil.encryptIfNeeded, and leaves all other properties as they are. For
         * example, {"latitude":"1.5","longitude":"2.5","title":"x"} keeps "title" and gets both
         * coordinates rewritten.
         */
        private fun encryptLocationJson(configSettingValueJson: String): String {
            LogUtils2.logDebug("AppDBManager", "start encrptLocationValue in migration 10 to 11")
            // 解析
            val jsonElement = JsonParser.parseString(configSettingValueJson)
            val jsonObject = jsonElement.asJsonObject
            // 修改属性值
            if (jsonObject.has("latitude")) {
                // asString returns the text of a string or number value. For an object or array it
                // throws, which again aborts the migration.
                val decryptedValue = jsonObject["latitude"].asString
                jsonObject.addProperty(
                    "latitude",
                    EncryptionUtil.encryptIfNeeded(decryptedValue)
                )
            }
            if (jsonObject.has("longitude")) {
                val decryptedValue = jsonObject["longitude"].asString
                jsonObject.addProperty(
                    "longitude",
                    EncryptionUtil.encryptIfNeeded(decryptedValue)
                )
            }
            // 重新组合成json
            return jsonObject.toString()
        }

        /**
         * Converts one ShortcutTask's list-shaped configSettingValues into a single value's JSON,
         * or NULL, and writes it back by _id. If the list cannot be read and fromJson returns
         * null, the row is left unchanged.
         */
        private fun migrateConfigValue(
            context: SupportSQLiteDatabase,
            id: Int,
            specId: Int,
            configSettingValueJson: String?
        ) {
            val configSettingValues: List<ConfigSettingValue>? =
                ConfigSettingValueListJson.fromJson(configSettingValueJson)
            if (configSettingValues != null) {
                // This local shadows the parameter of the same name. From here on, the name refers
                // to the converted result, not the input.
                val configSettingValueJson: String?
                if (specId == 24001 || specId == 24006) {
                    val locationValue = ConfigSettingValue.LocationValue()
                    var locationConfigSetting = false
                    for (configSettingValue in configSettingValues) {
                        if (configSettingValue is ConfigSettingValue.ListOptionsValue) {
                            locationValue.mapIndex = configSettingValue.index
                            locationValue.mapValue = configSettingValue.value
                        } else if (configSettingValue is ConfigSettingValue.LocationValue) {
                            locationValue.setLocation(configSettingValue)
                            locationConfigSetting = true
                        }
                    }
                    configSettingValueJson =
                        getLocationValueOrNull(locationConfigSetting, locationValue)
                } else if (configSettingValues.size == 1) {
                    configSettingValueJson =
                        ConfigSettingValueJson.toJson(configSettingValues[0])
                } else {
                    LogUtils2.logNotice(
                        "AppDBManager",
                        "MIGRATION_8_9 bad configSettingValuesJson"
                    )
                    configSettingValueJson = null
                }
                LogUtils2.logDebug(
                    "AppDBManager",
                    "MIGRATION_8_9 id :$id configSettingValueJson"
                )
                // The UPDATE runs even when the result is null, which clears configSettingValues
                // for that row.
                context.execSQL(
                    "UPDATE `ShortcutTask` SET `configSettingValues` = ? WHERE `_id`= ?",
                    arrayOf(
                        configSettingValueJson,
                        id
                    )
                )
            }
        }

        /**
         * Clears configSettingInfos on one ShortcutTask and, for spec ids 24001, 24002 and 24006,
         * also records a preConfigType. A null parse result leaves the row untouched.
         */
        private fun migrateConfigInfo(context: SupportSQLiteDatabase, id: Int, specId: Int, configSettingInfoJson: String?) {
            val configs: List<ConfigSettingInfo>? = ConfigSettingInfoListJson.fromJson(configSettingInfoJson)
            if (configs != null) {
                if (specId == 24001 || specId == 24002 || specId == 24006) {
                    var isNavi = false
                    var defaultConfig: String? = null
                    // The loop stops at the first config whose defaultConfig is home_address_point
                    // or company_address_point. Without a match, defaultConfig ends up holding the
                    // last config's value, but that value is not used.
                    for (config in configs) {
                        defaultConfig = config.defaultConfig
                        LogUtils2.logDebug(
                            "AppDBManager",
                            "MIGRATION_8_9 NAVIGATION defaultConfig:$defaultConfig"
                        )
                        if ("home_address_point" == defaultConfig || "company_address_point" == defaultConfig) {
                            isNavi = true
                            break
                        }
                    }
                    // For example, defaults ["x", "company_address_point"] give
                    // "company_address_point". An empty list or a list with no address match gives
                    // "default_map".
                    val configSettingValueJson: String? =
                        if (isNavi) defaultConfig else "default_map"
                    context.execSQL(
                        "UPDATE `ShortcutTask` SET `configSettingInfos` = null," +
                                "`preConfigType` = ? WHERE `_id`= ?",
                        arrayOf(
                            configSettingValueJson,
                            id
                        )
                    )
                } else {
                    // For other specs only configSettingInfos is cleared, and preConfigType keeps
                    // its NULL default.
                    context.execSQL(
                        "UPDATE `ShortcutTask` SET `configSettingInfos` = null WHERE `_id`= ?",
                        arrayOf<Any>(id)
                    )
                }
            }
        }
    }

    /**
     * Deletes the app's cache directory and everything under it to free storage. Failures are
     * logged and not rethrown, so the rebuild in initDatabase still proceeds.
     */
    private fun clearInternalCache(context: Context) {
        runCatching {
            context.cacheDir.deleteRecursively()
            LogUtils2.logVerbose("AppDBManager", "clearInternalCache success")
        }.onFailure { msg ->
            LogUtils2.logFailure("AppDBManager", "clearInternalCache failed: $msg")
        }
    }

    /*
     * 初始化数据库，如有异常则重新构建一次
     */
    private fun initDatabase(
        context: Context,
        databaseBuilder: () -> AppDatabase
    ): AppDatabase {
        // The first attempt runs inside runCatching, so any failure while building or opening the
        // database falls through to the rebuild branch instead of escaping the constructor.
        return runCatching {
            LogUtils2.logVerbose("AppDBManager", "start init db: shortcut.db")
            val dataBase = databaseBuilder.invoke()
            // Room opens the file lazily. Reading writableDatabase here forces the open and any
            // pending migrations, so errors surface inside this runCatching rather than on the
            // first DAO call.
            LogUtils2.logVerbose("AppDBManager", "checkDB: shortcut.db-${dataBase.openHelper.writableDatabase.version}")
            dataBase
        }.getOrElse { msg ->
            LogUtils2.logNotice("AppDBManager", "checkDB failed and will rebuild it: $msg")
            // Only a full-disk error triggers clearing the cache, to make room before the second
            // attempt. Other errors go straight to the rebuild.
            if (msg is SQLiteFullException) {
                clearInternalCache(context)
            }
            LogUtils2.logVerbose("AppDBManager", "start rebuild db: shortcut.db")
            // The second build is not wrapped in runCatching, so if it throws, the exception
            // leaves initDatabase and the AppDbManager constructor.
            databaseBuilder.invoke()
        }
    }

    /**
     * Built once in the constructor. Room chooses the migration path by start and end version, so
     * the order of the addMigrations calls does not matter. Upgrades with no registered path
     * recreate the tables via fallbackToDestructiveMigration. allowMainThreadQueries lets callers
     * query on the UI thread.
     */
    private val database: AppDatabase =
        initDatabase(AppContext.context) {
            Room.databaseBuilder(
                AppContext.context,
                AppDatabase::class.java,
                "shortcut.db"
            )
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .addMigrations(MIGRATION_5_6)
                .addMigrations(MIGRATION_6_7)
                .addMigrations(MIGRATION_7_8)
                .addMigrations(MIGRATION_8_9)
                .addMigrations(MIGRATION_9_10)
                .addMigrations(MIGRATION_10_11)
                .addMigrations(MIGRATION_11_12)
                .addMigrations(MIGRATION_12_13)
                .addMigrations(MIGRATION_13_14)
                .addMigrations(MIGRATION_14_15)
                .addMigrations(MIGRATION_15_16)
                .addMigrations(MIGRATION_16_17)
                .addMigrations(MIGRATION_17_18)
                .addMigrations(MIGRATION_18_19)
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }

    /**
     * Each holder object wraps one DAO in its proxy the first time its getter is used. Holder
     * names do not always match their content; this one holds the TaskSpecDaoProxy.
     */
    private object SceneDaoHolder {
        val dao = TaskSpecDaoProxy(
            getInstance().getDatabase().getTaskSpecDao()
        )
    }

    /**
     * Always returns the same TaskSpecDaoProxy instance. It is created on first call through
     * getInstance().getDatabase().
     */
    override fun getTaskSpecDao(): TaskSpecDao {
        return SceneDaoHolder.dao
    }

    private object PrimaryDaoHolder {
        val dao = KeyValueDaoProxy(
            getInstance().getDatabase().getKeyValueDao()
        )
    }

    /**
     * ConfigDaoHolder holds the ShortcutDaoProxy returned by getShortcutDao.
     */
    private object ConfigDaoHolder {
        val dao = ShortcutDaoProxy(
            getInstance().getDatabase().getShortcutDao()
        )
    }

    /**
     * RecordDaoHolder holds the TriggerSpecDaoProxy returned by getTriggerSpecDao.
     */
    private object RecordDaoHolder {
        val dao = TriggerSpecDaoProxy(
            getInstance().getDatabase().getTriggerSpecDao()
        )
    }

    /**
     * TriggerSpecDaoHolder holds the ShortcutTaskDaoProxy returned by getShortcutTaskDao.
     */
    private object TriggerSpecDaoHolder {
        val dao = ShortcutTaskDaoProxy(
            getInstance().getDatabase().getShortcutTaskDao()
        )
    }

    /**
     * ShortcutDaoHolder holds the ShortcutRecordDaoProxy returned by getShortcutRecordDao.
     */
    private object ShortcutDaoHolder {
        val dao = ShortcutRecordDaoProxy(
            getInstance().getDatabase().getShortcutRecordDao()
        )
    }

    /**
     * AppSpecDaoHolder holds the ShortcutTriggerDaoProxy, and TaskSpecDaoHolder below holds the
     * RuleShortcutDaoProxy for shortcut rules.
     */
    private object AppSpecDaoHolder {
        val dao = ShortcutTriggerDaoProxy(
            getInstance().getDatabase().getShortcutTriggerDao()
        )
    }

    private object TaskSpecDaoHolder {
        val dao = RuleShortcutDaoProxy(
            getInstance().getDatabase().getShortcutRuleDao()
        )
    }

    /**
     * Returns the single shared ShortcutTriggerDaoProxy.
     */
    override fun getShortcutTriggerDao(): ShortcutTriggerDao {
        return AppSpecDaoHolder.dao
    }

    override fun getTriggerSpecDao(): TriggerSpecDao {
        return RecordDaoHolder.dao
    }

    /**
     * Returns the KeyValueDaoProxy held by PrimaryDaoHolder.
     */
    override fun getKeyValueDao(): KeyValueDao {
        return PrimaryDaoHolder.dao
    }

    /**
     * Returns the RuleShortcutDaoProxy held by TaskSpecDaoHolder, typed as ShortcutRuleDao.
     */
    override fun getShortcutRuleDao(): ShortcutRuleDao {
        return TaskSpecDaoHolder.dao
    }

    /**
     * Returns the AppDatabase built in the constructor. All DAO holders obtain their underlying
     * DAOs through this method.
     */
    fun getDatabase(): AppDatabase {
        return database
    }

    /**
     * Returns the ShortcutRecordDaoProxy held by ShortcutDaoHolder.
     */
    override fun getShortcutRecordDao(): ShortcutRecordDao {
        return ShortcutDaoHolder.dao
    }

    /**
     * Returns the ShortcutTaskDaoProxy held by TriggerSpecDaoHolder.
     */
    override fun getShortcutTaskDao(): ShortcutTaskDao {
        return TriggerSpecDaoHolder.dao
    }

    /**
     * Returns the ShortcutDaoProxy held by ConfigDaoHolder.
     */
    override fun getShortcutDao(): ShortcutDao {
        return ConfigDaoHolder.dao
    }
}
