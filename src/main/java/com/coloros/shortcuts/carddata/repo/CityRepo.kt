package com.coloros.shortcuts.carddata.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.entities.CityData
import java.util.concurrent.Callable

/**
 * 城市列表数据表访问仓库,封装功能代码
 */
class CityRepo private constructor() {

    companion object {
        private val sInstance = Holder.instance

        fun getInstance(): CityRepo = sInstance
    }

    private val cardDatabase = CardDbManager.database.cardDatabase()
    private val cityDao = CardDbManager.database.cityDao()

    fun insertAll(cities: List<CityData>): List<Long> {
        LogUtils2.d("CityRepo", "insertAll: ")
        // Replaces the whole table. The delete and insert share one transaction, so a failed
        // insert keeps the old rows. An empty list leaves the table empty.
        return cardDatabase.runInTransaction(Callable {
            cityDao.deleteAll()
            cityDao.insertAll(cities)
        })
    }


    fun selectAll(): List<CityData> {
        LogUtils2.d("CityRepo", "selectAllCity: ")
        return cityDao.selectAll()
    }

    fun selectByCityName(cityName: String): List<CityData> {
        LogUtils2.d("CityRepo", "selectByCityName: ")
        return cityDao.selectByCityName(cityName)
    }

    private object Holder {
        val instance = CityRepo()
    }
}
