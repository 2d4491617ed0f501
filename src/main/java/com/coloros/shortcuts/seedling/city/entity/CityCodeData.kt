/*
 * Holds one city-code record that Gson parses from JSON, and turns it into a CardProgress row for
 * storage.
 */
package com.coloros.shortcuts.seedling.city.entity

import com.coloros.shortcuts.carddata.entities.CardProgress
import com.google.gson.annotations.SerializedName

data class CityCodeData(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("city_name")
        val cityName: String = "",
        @SerializedName("city_code")
        val cityCode: Int = 0
) {
    /**
     * 转换数据以存储
     */
    fun toCityCode(): CardProgress {
        // A stored row keeps the id in total and the city code in current.
        return CardProgress().apply {
            total = this@CityCodeData.id
            label = this@CityCodeData.cityName
            current = this@CityCodeData.cityCode
        }
    }

}
