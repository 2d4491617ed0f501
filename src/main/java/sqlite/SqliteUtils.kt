/*
 * Helpers for running SQL without reading results and for raising SQLException from error codes.
 */
package sqlite

import android.database.SQLException

/**
 * Steps once and ignores any row; use closes the statement even if step throws.
 */
fun SqliteConnection.execSql(sql: String) {
    prepare(sql).use {
        it.step()
    }
}

fun throwSqlError(code: Int, message: String?): Nothing {
    throw SQLException(
        buildString {
            append("Error code: $code")
            if (message != null) append(", message: $message")
        }
    )
}
