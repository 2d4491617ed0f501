package dao

import com.coloros.shortcuts.carddata.entities.CityCardData

/**
 * Access to the city table. A row is held in CityCardData (see CityEntity.toCity for the field
 * mapping).
 */
interface CityDao {
    fun selectAll(): List<CityCardData>

    fun insertAll(cities: List<CityCardData>): List<Long>

    fun deleteAll(): Int

    fun selectByCityName(cityName: String): List<CityCardData>
}
