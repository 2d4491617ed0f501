/*
 * Abstract Room database for collect records that exposes the collect-record DAO accessor.
 */
package com.coloros.shortcuts.framework.db

import androidx.room.RoomDatabase

abstract class CollectRecordDatabase : RoomDatabase(), CollectRecordDaoProvider {
    companion object
}
