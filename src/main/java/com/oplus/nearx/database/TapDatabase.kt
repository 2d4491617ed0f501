/*
 * Builds and migrates a SQLite database from statements supplied by a SchemaProvider. The inner
 * Callback runs the create statements when the database is first created, and the upgrade
 * statements chosen by the old version number on upgrade. A single-thread executor is created
 * lazily in the companion object.
 */
package com.oplus.nearx.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import oa.SchemaProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class TapDatabase(private val schemaProvider: SchemaProvider) {
    inner class Callback protected constructor() : SupportSQLiteOpenHelper.Callback(0) {
        override fun onCreate(db: SupportSQLiteDatabase) {
            // Run the schema's create statements
            val stmts = schemaProvider.getCreateStatements()
            // A null list runs nothing; statements otherwise execute in list order.
            stmts?.forEach { db.execSQL(it) }
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Equal or lower new versions return early, so old 3 and new 3 runs no statements.
            if (oldVersion >= newVersion) return

            // Run the schema's upgrade statements for the old version
            val stmts = schemaProvider.getUpgradeStatements(oldVersion)
            stmts?.forEach { db.execSQL(it) }
        }
    }
    companion object {
        /**
         * One executor is shared by every TapDatabase instance, and SYNCHRONIZED builds it only
         * once under concurrent first access.
         */
        private val executor: ExecutorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Executors.newSingleThreadExecutor()
        }
    }

}
