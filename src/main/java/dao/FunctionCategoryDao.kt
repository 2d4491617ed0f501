/*
 * Reads all rows or one by id, and inserts lists whose elements may be null.
 */
package dao

import com.coloros.shortcuts.carddata.entities.FunctionCategory

/**
 * Access to the function_category table.
 */
interface FunctionCategoryDao {
    fun selectAll(): List<FunctionCategory>

    fun insertAll(functionCategoryList: List<FunctionCategory?>)

    fun selectById(id: Int): FunctionCategory
}
