/*
 * Room database base that also serves as the DAO provider; inTransaction logs any exception thrown
 * by Room and reports false instead.
 */
package com.coloros.shortcuts.framework.db

import androidx.room.RoomDatabase

import com.coloros.shortcuts.base.utils.LogUtils2

abstract class AppDatabase: RoomDatabase(), AppDaoProvider {

    override fun inTransaction(): Boolean {
        return try {
            super.inTransaction()
        } catch(e: Exception) {
            LogUtils2.logError("AppDatabase", "inTransaction error", e)
            false
        }
    }

    companion object
}
