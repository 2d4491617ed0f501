/*
 * Base type for deserialized cards, holding a card type and a timestamp that default to news and
 * 0. The card deserializers use it as the declared element type.
 */
package com.oplus.shortcuts.news.subs

/**
 * 一般卡片，其他卡片的父类
 */
open class CommonCard(
    @CardType
    val cardType: Int = CardType.NEWS_DEFAULT,

    /**
     * 时间戳
     */
    val timestamp: Long = 0L,
) {
    companion object {
        /**
         * The JSON key that CommonCardDeserializer reads to pick the concrete class.
         */
        const val KEY_CARD_TYPE = "cardType"
    }

    override fun toString(): String {
        return "CommonCard(cardType=$cardType, timestamp=$timestamp)"
    }


}
