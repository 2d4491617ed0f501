/*
 * Forwards each CityCodeDao call to the wrapped instance. When the call throws an Exception, the
 * proxy logs it through LogUtils2.logError. It then returns an empty list from selectAll,
 * insertAll and selectByCityName, or 0 from deleteAll. Rows are CardProgress values, as the
 * delegate's interface declares.
 */
package app.dao

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.CardProgress
import dao.CityCodeDao

/**
 * 代理城市码列表，捕获异常，防止crash
 */
class CityCodeDaoProxy(
    private val cityCodeDao: CityCodeDao
) : CityCodeDao {

    companion object {
        private const val TAG_NAME = "CityCodeDaoProxy"
    }

    override fun selectAll(): List<CardProgress> {
        try {
            return cityCodeDao.selectAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "selectAll error", e)
        }
        return emptyList()
    }

    override fun insertAll(cities: List<CardProgress>): List<Long> {
        try {
            return cityCodeDao.insertAll(cities)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "insertAll error", e)
        }
        return emptyList()
    }

    override fun deleteAll(): Int {
        try {
            return cityCodeDao.deleteAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "deleteAll error", e)
        }
        return 0
    }

    /**
     * cityName goes to the delegate unchanged, and any matching rule lives there. A failure
     * returns the same empty list as no match.
     */
    override fun selectByCityName(cityName: String): List<CardProgress> {
        try {
            return cityCodeDao.selectByCityName(cityName)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "selectByCityName error", e)
        }
        return emptyList()
    }
}
