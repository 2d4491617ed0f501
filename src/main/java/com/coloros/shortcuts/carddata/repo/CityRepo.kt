/*
 * Singleton repository for the city list table of CityCardData rows. insertAll swaps the whole
 * table's contents inside one transaction, and the queries delegate straight to the DAO.
 */
package com.coloros.shortcuts.carddata.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.entities.CityCardData
import java.util.concurrent.Callable

/**
 * 城市列表数据表访问仓库,封装功能代码
 */
class CityRepo private constructor() {

    companion object {
        private val sInstance = Holder.instance

        fun getInstance(): CityRepo = sInstance
    }

    private val cardDatabase = CardDbManager.getInstance().database
    private val cityDao = CardDbManager.getInstance().database.getCityDao()

    /**
     * Clearing first makes this a full replacement rather than a merge, so existing rows that are
     * not in cities are dropped.
     */
    fun insertAll(cities: List<CityCardData>): List<Long> {
        LogUtils2.logDebug("CityRepo", "insertAll: ")
        return cardDatabase.runInTransaction(Callable {
            cityDao.deleteAll()
            cityDao.insertAll(cities)
        })
    }


    fun selectAll(): List<CityCardData> {
        LogUtils2.logDebug("CityRepo", "selectAllCity: ")
        return cityDao.selectAll()
    }

    fun selectByCityName(cityName: String): List<CityCardData> {
        LogUtils2.logDebug("CityRepo", "selectByCityName: ")
        return cityDao.selectByCityName(cityName)
    }

    private object Holder {
        val instance = CityRepo()
    }
}
