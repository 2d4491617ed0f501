/*
 * Singleton repository for the city-code table, whose rows are CardProgress entities. insertAll
 * replaces the whole table in one database transaction, and the two queries pass straight through
 * to the DAO.
 */
package com.coloros.shortcuts.carddata.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.entities.CardProgress
import java.util.concurrent.Callable

/**
 * 城市数据表访问仓库,封装功能代码
 */
class CityCodeRepo private constructor() {

    companion object {
        private val sInstance = Holder.instance

        fun getInstance(): CityCodeRepo = sInstance
    }

    private val cardDatabase = CardDbManager.getInstance().database
    private val cityCodeDao = CardDbManager.getInstance().database.getCityCodeDao()

    /**
     * The delete and the insert share one transaction, so they commit together and readers never
     * see a half-replaced table. An empty list leaves the table empty.
     */
    fun insertAll(cities: List<CardProgress>): List<Long> {
        LogUtils2.logDebug("CityCodeRepo", "insertAll: ${cities.size}")
        return cardDatabase.runInTransaction(Callable {
            cityCodeDao.deleteAll()
            cityCodeDao.insertAll(cities)
        })
    }


    fun selectAll(): List<CardProgress> {
        LogUtils2.logDebug("CityCodeRepo", "selectAllCityCode")
        return cityCodeDao.selectAll()
    }

    fun selectByCityName(cityName: String): List<CardProgress> {
        LogUtils2.logDebug("CityCodeRepo", "selectByCityName")
        return cityCodeDao.selectByCityName(cityName)
    }

    /**
     * Built on first access to the companion, which reads it once into sInstance.
     */
    private object Holder {
        val instance = CityCodeRepo()
    }
}
