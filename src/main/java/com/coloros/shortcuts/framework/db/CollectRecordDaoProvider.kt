/*
 * Interface with a single accessor for the collect-record DAO.
 */
package com.coloros.shortcuts.framework.db

import app.db.proxy.CollectRecordDao

interface CollectRecordDaoProvider {
    fun getCollectRecordDao(): CollectRecordDao
}
