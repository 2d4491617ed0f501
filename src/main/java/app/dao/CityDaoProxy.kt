/*
 * Forwards every CityDao call to the wrapped cityDao and turns any thrown Exception into a
 * LogUtils2.logError entry. The caller then gets an empty list from the three list-returning
 * methods or 0 from deleteAll, so it never sees the exception.
 */
package app.dao

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.CityCardData
import dao.CityDao

/**
 * 代理城市列表，捕获异常，防止crash
 */
class CityDaoProxy(private val cityDao: CityDao) : CityDao {

    companion object {
        private const val TAG_NAME = "CityDaoProxy"
    }
    /**
     * Returns the fallback from within the catch, while the other methods return it after the try
     * block, with the same result.
     */
    override fun selectAll(): List<CityCardData> {
        try {
            return cityDao.selectAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "selectAll error", e)
            return emptyList()
        }
    }

    override fun insertAll(cities: List<CityCardData>): List<Long> {
        try {
            return cityDao.insertAll(cities)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "insertAll error", e)
        }
        return emptyList()
    }

    override fun deleteAll(): Int {
        try {
            return cityDao.deleteAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "deleteAll error", e)
        }
        return 0
    }

    override fun selectByCityName(cityName: String): List<CityCardData> {
        try {
            return cityDao.selectByCityName(cityName)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "selectByCityName error", e)
        }
        return emptyList()
    }
}
