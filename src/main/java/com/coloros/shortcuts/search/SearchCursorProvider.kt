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
 * The caller's selection, arguments and order apply on top of "available=1".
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
        val taskWhere = if (selection.isNullOrEmpty()) "" else " WHERE $selection"
        val builder = SQLiteQueryBuilder()
        builder.tables = "shortcut"
        builder.appendWhere("available=1 AND _id IN (SELECT shortcutId FROM ShortcutTask$taskWhere)")
        val query = builder.buildQuery(projection, null, null, null, sortOrder, null)
        return AppDbManager.getInstance().getDatabase().query(SimpleSQLiteQuery(query, selectionArgs))
    }

    private fun queryAvailable(
        table: String,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val builder = SQLiteQueryBuilder()
        builder.tables = table
        builder.appendWhere("available=1")
        val query = builder.buildQuery(projection, selection, null, null, sortOrder, null)
        return AppDbManager.getInstance().getDatabase().query(SimpleSQLiteQuery(query, selectionArgs))
    }
}
