package dao

import com.coloros.shortcuts.carddata.entities.CardProgress

/**
 * Access to the CityCode table. A row is held in CardProgress: id in total, city_name in label,
 * city_code in current.
 */
interface CityCodeDao {
    fun selectAll(): List<CardProgress>

    fun insertAll(cities: List<CardProgress>): List<Long>

    fun deleteAll(): Int

    fun selectByCityName(cityName: String): List<CardProgress>
}
