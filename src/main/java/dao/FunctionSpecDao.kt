/*
 * Reads all rows or one by id, and selectById may return null.
 */
package dao

import com.coloros.shortcuts.carddata.entities.FunctionSpec

/**
 * Access to the function_spec table.
 */
interface FunctionSpecDao {
    fun selectAll(): List<FunctionSpec>

    fun insertAll(functionSpecList: List<FunctionSpec?>)

    fun selectById(id: Int): FunctionSpec?
}
