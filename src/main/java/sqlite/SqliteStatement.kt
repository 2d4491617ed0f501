/*
 * A prepared statement: bind parameters by position, step through rows, read columns, and reset to
 * run again.
 */
package sqlite

interface SqliteStatement : AutoCloseable {

    override fun close()

    fun reset()

    fun bindNull(position: Int)

    fun bindLong(position: Int, value: Long)

    fun bindString(position: Int, value: String)

    fun step(): Boolean

    fun getColumnCount(): Int

    fun getColumnName(position: Int): String

    fun isNull(position: Int): Boolean

    fun getLong(position: Int): Long

    /**
     * Any nonzero integer reads as true; 0 reads as false.
     */
    fun getBoolean(position: Int) = getLong(position) != 0L

    fun getString(position: Int): String?
}
