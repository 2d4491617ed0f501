/*
 * Describes one city's transit QR-code entry as it is parsed from the preset JSON, and maps it
 * into a CityCardData row for the local table. Each field goes into a generic card field, so the
 * stored row must be read back with the same mapping.
 */
package com.coloros.shortcuts.seedling.city.entity

import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.carddata.entities.CityCardData
import com.google.gson.annotations.SerializedName
import com.coloros.shortcuts.R

/**
 * transportation defaults to 1, which the icon fallback in toCity treats as subway; any other
 * value picks the bus icon.
 */
data class CityEntity(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("cityName")
        val cityName: String = "",
        @SerializedName("transportation")
        val transportation: Int = 1,
        @SerializedName("alipayQrCodeName")
        val aliPayQrCodeName: String = "",
        @SerializedName("alipayIcon")
        val alipayIcon: String = "",
        @SerializedName("wechatQrCodeName")
        val wechatQrCodeName: String = "",
        @SerializedName("wechatIcon")
        val wechatIcon: String = "",
        @SerializedName("iconResName")
        val iconResName: String = ""
) {
    /**
     * 转换数据以存储
     */
    fun toCity(): CityCardData {
        return CityCardData().apply {
            // The card fields are reused: cardKey holds the city name, version holds the
            // transportation type, and title and description hold the two QR-code names.
            position = this@CityEntity.id
            cardKey = this@CityEntity.cityName
            version = this@CityEntity.transportation
            title = this@CityEntity.aliPayQrCodeName
            imagePath = this@CityEntity.alipayIcon
            description = this@CityEntity.wechatQrCodeName
            darkImagePath = this@CityEntity.wechatIcon
            // Without an explicit icon, fall back to the subway or bus icon by transportation type
            extra = this@CityEntity.iconResName.ifEmpty {
                if (this@CityEntity.transportation == 1) {
                    ResourceUtil.getResNameById(R.string.icon_subway)
                } else {
                    ResourceUtil.getResNameById(R.string.icon_bus)
                }
            }
        }
    }
}
