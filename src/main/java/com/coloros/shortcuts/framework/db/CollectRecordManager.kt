/*
 * Lazily creates one manager, which builds the "collector.db" Room database, and one proxy
 * wrapping that database's DAO. getCollectRecordDao returns the proxy, so callers go through it
 * rather than the raw DAO.
 */
package com.coloros.shortcuts.framework.db

import androidx.room.Room

import app.AppContext

import app.db.proxy.CollectRecordDao
import app.db.proxy.CollectRecordDaoProxy

/**
 * Description: 收藏库数据库管理器
 *
 */
class CollectRecordManager private constructor() : CollectRecordDaoProvider {

    companion object {
        private val lazyInstance: Lazy<CollectRecordManager> = lazy { CollectRecordManager() }
        private val lazyService: Lazy<CollectRecordDaoProxy> = lazy {
            // The raw DAO comes from the database object, not from this class's override, which
            // returns this same proxy.
            CollectRecordDaoProxy(getInstance().database.getCollectRecordDao())
        }

        fun getInstance(): CollectRecordManager {
            return lazyInstance.value
        }

        fun getService(): CollectRecordDaoProxy {
            return lazyService.value
        }
    }

    val database: CollectRecordDatabase = Room.databaseBuilder(
        AppContext.context,
        CollectRecordDatabase::class.java,
        "collector.db"
    ).build()

    override fun getCollectRecordDao(): CollectRecordDao {
        return getService()
    }
}
