/*
 * Singleton wrapper around the function-category DAO. selectAll reads every category, and
 * updateAll hands the list to the DAO's insertAll with no transaction and no prior delete.
 */
package com.coloros.shortcuts.carddata.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.entities.FunctionCategory

class FunctionCategoryRepo private constructor() {

    companion object {
        private val sInstance = Holder.instance

        fun getInstance(): FunctionCategoryRepo = sInstance
    }

    private val functionCategoryDao = CardDbManager.getInstance().database.getFunctionCategoryDao()

    fun selectAll(): List<FunctionCategory> {
        return functionCategoryDao.selectAll()
    }

    /**
     * Nothing is cleared first, so existing rows that are not in categoryList stay in the table.
     */
    fun updateAll(categoryList: List<FunctionCategory>) {
        LogUtils2.logDebug("FunctionCategoryRepo", "updateAll: ")
        functionCategoryDao.insertAll(categoryList)
    }

    private object Holder {
        val instance = FunctionCategoryRepo()
    }
}
