/*
 * Holds one card from a discovery response as Gson maps it: its identity, type, template number,
 * category, display order, services and optional colour and image attributes. It extends
 * BaseAdapterViewType, so a card can be used wherever that type is expected. The JSON key
 * templateNo fills templateType.
 */
package com.coloros.shortcuts.cardweb.content.bean

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.google.gson.annotations.SerializedName

/**
 * Card
 */

data class CardEntity(
    val cardId: Int = -1,
    val name: String = "",
    val type: Int = -1,
    @SerializedName("templateNo")
    val templateType: Int = -1,
    val templateName: String = "",
    val cardCategory: CardCategoryEntity,
    val order: Int = -1,
    val services: List<ServicesEntity>? = emptyList(),
    val cardAttributes: CardAttributesEntity? = null
) : BaseAdapterViewType() {

    /**
     * File names of the card layout definitions, grouped by card family: aggregation, text, photo,
     * clock and quick function.
     */
    companion object {
        const val PATH_AGGREGATION_CARD_1111: String = "aggregation1.json"

        const val PATH_AGGREGATION_CARD_211: String = "aggregation2.json"

        const val PATH_AGGREGATION_CARD_121: String = "aggregation3.json"

        const val PATH_TEXT_CARD_1: String = "textcard1.json"
        const val PATH_TEXT_CARD_2: String = "textcard2.json"
        const val PATH_TEXT_CARD_3: String = "textcard3.json"

        const val PATH_PHOTO_CARD_1: String = "photocard1.json"
        const val PATH_PHOTO_CARD_2: String = "photocard2.json"
        const val PATH_PHOTO_CARD_3: String = "photocard3.json"

        const val PATH_CLOCK_CARD_1: String = "clockcard1.json"
        const val PATH_CLOCK_CARD_2: String = "clockcard2.json"
        const val PATH_CLOCK_CARD_3: String = "clockcard3.json"

        const val PATH_QUICK_FUNCTION_CARD: String = "quick_function.json"
    }
}
