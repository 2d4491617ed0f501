/*
 * Turns one JSON object into a concrete card chosen by its cardType field. Non-objects and
 * unsupported types return null, which the list deserializer then drops.
 */
package com.oplus.shortcuts.news.subs

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import logging.Logger
import java.lang.reflect.Type

/**
 * 一般卡片的自定义解析器，默认返回 [CommonCard] 类型的实例
 *
 *
 */
class CommonCardDeserializer : JsonDeserializer<CommonCard> {
    companion object {
        private const val TAG = "CommonCardDeserializer"


        /**
         * A fresh Gson with no custom adapters registered parses the chosen subclass directly.
         */
        private val INTERNAL_GSON = Gson()
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CommonCard? {
        if (!json.isJsonObject) {
            Logger.debug(TAG, "deserialize json is not a json object: $json")
            return null
        }
        val jsonObject = json.asJsonObject

        // A missing cardType counts as NEWS_DEFAULT, so {"timestamp":5} still becomes a TopicNews.
        @CardType
        val cardType = jsonObject[CommonCard.KEY_CARD_TYPE]?.asInt ?: CardType.NEWS_DEFAULT

        // Only type 0 maps to a class. The sport types 11 to 14, and any other value, produce
        // null.
        val classToFill = when (cardType) {
            CardType.NEWS_DEFAULT -> {
                TopicNews::class.java
            }

            else -> {
                null
            }
        }

        return if (classToFill != null) {
            INTERNAL_GSON.fromJson(json, classToFill)
        } else {
            null
        }
    }

}
