/*
 * Parses a JSON array into cards by handing each element to whatever adapter the surrounding Gson
 * has for CommonCard. Input that is not an array gives an empty list.
 */
package com.oplus.shortcuts.news.subs

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import logging.Logger
import java.lang.reflect.Type

/**
 * 卡片列表的自定义解析器，默认返回[CommonCard]集合
 *
 *
 */
class CommonCardListDeserializer : JsonDeserializer<List<CommonCard>> {

    companion object {
        private const val TAG = "CommonCardListDeserializer"
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<CommonCard> {
        if (!json.isJsonArray) {
            Logger.warn(TAG, "deserialize json is not json array: $json")
            return emptyList()
        }
        // mapNotNull drops the elements that return null, so three elements with one sport card
        // come back as two cards.
        return json.asJsonArray.mapNotNull { context.deserialize<CommonCard?>(it, CommonCard::class.java) }
    }
}
