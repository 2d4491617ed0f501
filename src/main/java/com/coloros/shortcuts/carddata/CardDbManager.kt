/*
 * Opens the Room database "card.db" once per process and hands out each of its DAOs, wrapped in a
 * proxy, through the CardDbProvider interface. The singleton sits in AppHolder, so it is built on
 * the first getInstance() call, and the database property is built in the constructor at that
 * moment. Each proxy lives in its own holder object that calls back into getInstance() and is
 * created only on the first read of its getter. After that, the same proxy is reused. Schema
 * versions 1 to 4 are reached by three one-step migrations, each of which creates one table.
 */
package com.coloros.shortcuts.carddata

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.database.CardDatabase
import dao.CardDao
import dao.CityCodeDao
import dao.CityDao
import dao.ContentDao
import dao.FunctionCategoryDao
import dao.FunctionSpecDao
import dao.ShortcutCardDao
import dao.SourceCardDao
import app.dao.CardDaoProxy
import app.dao.CityCodeDaoProxy
import app.dao.CityDaoProxy
import app.dao.ContentDaoProxy
import app.dao.FunctionCategoryDaoProxy
import app.dao.FunctionSpecDaoProxy
import app.dao.ShortcutDaoProxy
import app.dao.SourceCardDaoProxy
import provider.CardDbProvider

/**
 * 卡片数据库管理（Room + DAO 代理）
 *
 * 使用方式：
 * val cardDbManager = CardDbManager.instance
 * val dao = cardDbManager.getSourceCardDao()
 */
class CardDbManager private constructor(): CardDbProvider {
    /**
     * The JVM initializes this nested object on first access, so the single CardDbManager is
     * created lazily and only once, without explicit locking.
     */
    private object AppHolder {
        val instance = CardDbManager()
    }

    companion object {
        fun getInstance(): CardDbManager = AppHolder.instance

        /**
         * Adds the city table for version 2. CREATE TABLE IF NOT EXISTS lets the statement succeed
         * on a database that already has that table.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils2.logDebug("CardDBManager", "Database migrate from 1 to 2")
                try {
                    // On failure the catch only logs. Because setTransactionSuccessful was
                    // skipped, the endTransaction in finally rolls the CREATE back.
                    database.beginTransaction()
                    database.execSQL("CREATE TABLE IF NOT EXISTS `city` (`city_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_name` TEXT NOT NULL, `transportation` INTEGER NOT NULL, `alipay_qrcode_name` TEXT NOT NULL, `alipay_icon` TEXT NOT NULL, `wechat_qrcode_name` TEXT NOT NULL, `wechat_icon` TEXT NOT NULL, `icon_res_name` TEXT NOT NULL)")
                    database.setTransactionSuccessful()
                    LogUtils2.logDebug("CardDBManager", "Database migrate from 1 to 2 success")
                } catch (e: Exception) {
                    LogUtils2.logInfo("CardDBManager", "Database migrate from 1 to 2 fail", e)
                } finally {
                    database.endTransaction()
                }
            }
        }

        /**
         * Adds the CityCode table for version 3, with the same transaction and logging pattern as
         * MIGRATION_1_2.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils2.logDebug("CardDBManager", "Database migrate from 2 to 3")
                try {
                    database.beginTransaction()
                    database.execSQL("CREATE TABLE IF NOT EXISTS `CityCode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_name` TEXT NOT NULL, `city_code` INTEGER NOT NULL)")
                    database.setTransactionSuccessful()
                    LogUtils2.logDebug("CardDBManager", "Database migrate from 2 to 3 success")
                } catch (e: Exception) {
                    LogUtils2.logInfo("CardDBManager", "Database migrate from 2 to 3 fail", e)
                } finally {
                    database.endTransaction()
                }
            }
        }

        /**
         * Adds the ShortcutCard table for version 4, where shortcutId is the primary key without
         * AUTOINCREMENT.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils2.logDebug("CardDBManager", "Database migrate 3 to 4")
                // runCatching swallows the exception and logs it in onFailure, so execution still
                // reaches the endTransaction call below instead of propagating the error.
                runCatching {
                    database.beginTransaction()
                    database.execSQL("CREATE TABLE IF NOT EXISTS `ShortcutCard` (`widget_code_set` TEXT NOT NULL, `widgetType` INTEGER NOT NULL, `shortcutId` INTEGER PRIMARY KEY NOT NULL, `shortcutType` INTEGER NOT NULL, `shortcutParams` TEXT)")
                    database.setTransactionSuccessful()
                    LogUtils2.logDebug("CardDBManager", "Database migrate from 3 to 4 success")
                }.onFailure { LogUtils2.logError("CardDBManager", "DataBase migrate from 3 to 4 fail. msg = $it") }
                // This runs after both success and failure; when setTransactionSuccessful was not
                // reached, the table creation is rolled back.
                database.endTransaction()
            }
        }
    }

    /**
     * The migrations chain 1→2→3→4. When Room finds no migration path for the stored version,
     * fallbackToDestructiveMigration drops and recreates the tables, losing their data.
     * allowMainThreadQueries lets the DAO proxies be called from the main thread.
     */
    val database: CardDatabase = Room.databaseBuilder(
        AppContext.context,
        CardDatabase::class.java,
        "card.db"
    ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4).fallbackToDestructiveMigration().allowMainThreadQueries().build()

    /**
     * Each DAO holder follows the same pattern: it is initialized on the first read of its getter
     * and wraps the Room DAO in a proxy. It reads the database through getInstance(), which is
     * safe because the getters are only reachable on an already built instance.
     */
    private object CardDaoHolder {
        val dao: CardDaoProxy = CardDaoProxy(getInstance().database.getCardDao())
    }

    /**
     * Returns the same CardDaoProxy on every read; the other DAO getters below behave the same way
     * with their own holders.
     */
    override val cardDao: CardDao
        get() = CardDaoHolder.dao

    private object CityCodeDaoHolder {
        val dao: CityCodeDaoProxy = CityCodeDaoProxy(getInstance().database.getCityCodeDao())
    }

    override val cityCodeDao: CityCodeDao
        get() = CityCodeDaoHolder.dao

    private object CityDaoHolder {
        val dao: CityDaoProxy = CityDaoProxy(getInstance().database.getCityDao())
    }

    override val cityDao: CityDao
        get() = CityDaoHolder.dao

    private object ContentDaoHolder {
        val dao: ContentDaoProxy = ContentDaoProxy(getInstance().database.getContentDao())
    }

    override val contentDao: ContentDao
        get() = ContentDaoHolder.dao

    private object FunctionCategoryDaoHolder {
        val dao: FunctionCategoryDaoProxy = FunctionCategoryDaoProxy(getInstance().database.getFunctionCategoryDao())
    }

    override val functionCategoryDao: FunctionCategoryDao
        get() = FunctionCategoryDaoHolder.dao

    private object FunctionSpecDaoHolder {
        val dao: FunctionSpecDaoProxy = FunctionSpecDaoProxy(getInstance().database.getFunctionSpecDao())
    }

    /**
     * The CardDbManager qualifier makes no difference here; it names the same private holder the
     * other getters use directly.
     */
    override val functionSpecDao: FunctionSpecDao
        get() = CardDbManager.FunctionSpecDaoHolder.dao

    private object ShortcutDaoHolder {
        val dao: ShortcutDaoProxy = ShortcutDaoProxy(getInstance().database.getShortcutCardDao())
    }

    override val shortcutDao: ShortcutCardDao
        get() = ShortcutDaoHolder.dao

    private object SourceCardDaoHolder {
        val dao: SourceCardDaoProxy = SourceCardDaoProxy(getInstance().database.getSourceCardDao())
    }

    /**
     * Unlike the other DAOs this one is exposed as a function, not a property, but it is cached
     * the same way.
     */
    override fun getSourceCardDao(): SourceCardDao {
        return SourceCardDaoHolder.dao
    }
}
