/*
 * A closeable database connection that compiles SQL text into statements.
 */
package sqlite

interface SqliteConnection : AutoCloseable {

    override fun close()

    fun prepare(sql: String): SqliteStatement
}
