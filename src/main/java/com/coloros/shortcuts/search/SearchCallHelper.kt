package com.coloros.shortcuts.search

import android.app.SearchManager
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo

/**
 * Answers the system search's suggestion query: the available shortcuts whose name holds the
 * query text. A picked suggestion opens MainActivity with the search router action and the
 * shortcut id as extra data, which SearchShortcutOperator.handleSearchIntent reads.
 */
object SearchCallHelper {
    private const val TAG = "SearchCallHelper"
    private const val ACTION_SEARCH_ROUTER = "oplus.shortcut.action.SEARCH_ROUTER_AUTO_SHORT"
    private const val PATH_SEARCH_SUGGEST = "search_suggest_query"

    private val columns = arrayOf(
        BaseColumns._ID,
        SearchManager.SUGGEST_COLUMN_TEXT_1,
        SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA
    )

    fun querySearchSuggest(
        context: Context?,
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // The search framework passes the text as the first argument, or as the path after
        // search_suggest_query.
        val keyword = selectionArgs?.firstOrNull()
            ?: uri.lastPathSegment?.takeIf { it != PATH_SEARCH_SUGGEST }
        LogUtils2.logDebug(TAG, "querySearchSuggest: from ${context?.packageName}, keyword empty ${keyword.isNullOrEmpty()}")
        val cursor = MatrixCursor(columns)
        if (keyword.isNullOrBlank()) {
            return cursor
        }
        ShortcutRepo.getInstance().findAll()
            .filter { it.available && it.realName?.contains(keyword.trim(), ignoreCase = true) == true }
            .forEach {
                cursor.addRow(arrayOf<Any?>(it.id, it.realName, ACTION_SEARCH_ROUTER, it.id.toString()))
            }
        return cursor
    }
}
