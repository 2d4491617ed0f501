package com.coloros.shortcuts.search

import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import androidx.sqlite.db.SimpleSQLiteQuery
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.AppDbManager

/**
 * Cursors for AppDataProvider's query paths that list what this app offers: the available
 * shortcuts, the trigger and task specs it supports, and the shortcuts that hold a given task.
 * The caller's selection, arguments and order apply on top of "available=1"; the selection is
 * kept in its own parentheses and the projection to the table's columns.
 */
object SearchCursorProvider {
    private const val TAG = "SearchCursorProvider"

    fun queryAllShortcuts(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        LogUtils2.logDebug(TAG, "queryAllShortcuts: $uri")
        return queryAvailable("shortcut", projection, selection, selectionArgs, sortOrder)
    }

    fun queryAllSupportTriggers(
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = queryAvailable("trigger_spec", projection, selection, selectionArgs, sortOrder)

    fun queryAllSupportTasks(
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = queryAvailable("task_spec", projection, selection, selectionArgs, sortOrder)

    /**
     * The available shortcuts that hold a task matching selection (columns of ShortcutTask, for
     * example "specId=?").
     */
    fun queryShortcutsByTaskId(
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val builder = strictBuilder("shortcut")
        return strictQuery(selection, selectionArgs) { where ->
            val tasks = SQLiteQueryBuilder().apply { tables = "ShortcutTask" }
                .buildQuery(arrayOf("shortcutId"), where, null, null, null, null)
            builder.buildQuery(projection, "available=1 AND _id IN ($tasks)", null, null, sortOrder, null)
        }
    }

    private fun queryAvailable(
        table: String,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val builder = strictBuilder(table)
        builder.appendWhere("available=1")
        return strictQuery(selection, selectionArgs) {
            builder.buildQuery(projection, it, null, null, sortOrder, null)
        }
    }

    /**
     * A strict builder whose projection map holds the table's own columns, so a projection can
     * name only those. The names are quoted because some are keywords ("index").
     */
    fun strictBuilder(table: String) = SQLiteQueryBuilder().apply {
        tables = table
        isStrict = true
        setProjectionMap(AppDbManager.getInstance().getDatabase().query("SELECT * FROM $table LIMIT 0", null)
            .use { c -> c.columnNames.associateWith { "`$it`" } })
    }

    /**
     * What SQLiteQueryBuilder.query does in strict mode, done on Room's database: the statement
     * must compile with the caller's selection as given, and runs with it wrapped once more, so
     * the selection cannot close the parentheses it is kept in.
     */
    fun strictQuery(
        selection: String?,
        selectionArgs: Array<out String>?,
        build: (String?) -> String
    ): Cursor {
        val db = AppDbManager.getInstance().getDatabase()
        db.compileStatement(build(selection)).close()
        val wrapped = if (selection.isNullOrEmpty()) selection else "($selection)"
        return db.query(SimpleSQLiteQuery(build(wrapped), selectionArgs))
    }
}
