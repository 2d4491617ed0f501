/*
 * Singleton repository for FunctionSpec rows. As it reads, it fills in each spec's
 * functionCategory from the category table. It also resolves a function's icon to a file URI
 * through FileUtils and the function cache. Reads run in one transaction so spec and category
 * lookups see the same data. updateAll writes specs without touching categories.
 */
package com.coloros.shortcuts.carddata.repo

import app.disk.CacheRegistry
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import java.util.concurrent.Callable

/**
 * 功能卡片数据库表 操作集
 */
class FunctionSpecRepo private constructor() {

    companion object {
        private val sInstance = Holder.instance

        fun getInstance(): FunctionSpecRepo = sInstance
    }

    private val functionSpecDao = CardDbManager.getInstance().database.getFunctionSpecDao()
    private val functionCategoryDao = CardDbManager.getInstance().database.getFunctionCategoryDao()
    private val cardDatabase = CardDbManager.getInstance().database

    fun findAll(): List<FunctionSpec> {
        LogUtils2.logDebug("FunctionSpecRepo", "findAll")
        return cardDatabase.runInTransaction(Callable {
            val result = functionSpecDao.selectAll()
            // One category lookup runs per spec, keyed by categoryId, so n specs cost n + 1
            // queries.
            result.forEach {
                it.functionCategory = functionCategoryDao.selectById(it.categoryId)
                LogUtils2.logDebug("FunctionSpecRepo", "functionCategory: ${it.functionCategory.title}")
            }
            result
        })
    }

    fun findById(fid: Int): FunctionSpec? {
        LogUtils2.logDebug("FunctionSpecRepo", "findById: $fid")
        return cardDatabase.runInTransaction(Callable {
            val result: FunctionSpec? = functionSpecDao.selectById(fid)
            // A missing spec returns null and skips the category lookup.
            if (result != null) {
                result.functionCategory = functionCategoryDao.selectById(result.categoryId)
            }
            LogUtils2.logDebug("FunctionSpecRepo", "functionCategory: ${result?.functionCategory?.title}")
            result
        })
    }

    fun getFunctionIconFileUriByUrl(fid: Int, httpUrl: String): String {
        // The cache file name depends only on fid: fid 12 gives function12, whatever httpUrl is.
        val fileName = "function$fid"
        LogUtils2.logDebug("FunctionSpecRepo", "getFunctionIconFileUriByUrl fileName:$fileName")
        return FileUtils.getImageUriByUrl(fileName, httpUrl, CacheRegistry.functionCache)
    }

    fun updateAll(specList: List<FunctionSpec>) {
        LogUtils2.logDebug("FunctionSpecRepo", "updateAll: ")
        // Only spec rows are written here, with no transaction and no prior delete.
        functionSpecDao.insertAll(specList)
    }

    private object Holder {
        val instance = FunctionSpecRepo()
    }
}
