/*
 * Gson deserializer that turns a card-option JSON object into the CardOption subclass chosen by
 * its card_type code. deserialize rejects objects without card_type, builds the subtype through a
 * per-type parser that reads the type-specific fields, then fills the shared template, colour and
 * background fields on whichever object was built. Photo source paths pass through
 * FileUtils.getFilesAbsolutePath before being stored.
 */
package com.coloros.shortcuts.carddata.entities.options

import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.GradientColor
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class CardOptionDeserializer : JsonDeserializer<CardOption> {
    companion object {
        /**
         * An absent key yields an empty string, so every string field defaults the same way.
         */
        private fun JsonObject.getStringOrEmpty(key: String): String {
            return get(key)?.asString ?: ""
        }
    }

    private fun parseFunctionListCard(jsonObject: JsonObject): CardOption.FunctionListCard {
        return CardOption.FunctionListCard().apply {
            // An absent functionIdList keeps the default empty list; each element present is read
            // with asInt.
            jsonObject.getAsJsonArray("functionIdList")?.let { jsonArray ->
                functionIds = jsonArray.map { it.asInt }.toMutableList()
            }
        }
    }

    private fun parseBasicCard(jsonObject: JsonObject): CardOption.BasicCard {
        return CardOption.BasicCard()
    }

    private fun parsePhotoCard(jsonObject: JsonObject): CardOption.PhotoCard {
        return CardOption.PhotoCard().apply {
            imageSrc = FileUtils.getFilesAbsolutePath(jsonObject.getStringOrEmpty("src"))
            text = jsonObject.getStringOrEmpty("text")
            photoTime = jsonObject.getStringOrEmpty("photoTime")
        }
    }

    private fun parseTimedPhotoCard(jsonObject: JsonObject): CardOption.TimedPhotoCard {
        return CardOption.TimedPhotoCard().apply {
            backgroundSrc = FileUtils.getFilesAbsolutePath(jsonObject.getStringOrEmpty("bgSrc"))
            text = jsonObject.getStringOrEmpty("text")
            photoTime = jsonObject.getStringOrEmpty("photoTime")
            originTime = jsonObject.getStringOrEmpty("originTime")
        }
    }

    private fun parseFunctionCard(jsonObject: JsonObject): CardOption.FunctionCard {
        return CardOption.FunctionCard().apply {
            // A missing functionId falls back to -1, matching the field's default.
            functionId = jsonObject.get("functionId")?.asInt ?: -1
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CardOption? {
        // asJsonObject needs an object element; for any other element Gson throws instead of
        // returning null.
        val jsonObject = json.asJsonObject
        // Without card_type no subclass can be chosen, so null is returned after logging the
        // requested type.
        if (!jsonObject.has("card_type")) {
            LogUtils2.logDebug(
                "CardOptionDeserializer",
                "deserialize: not card type, the wrong type is${typeOfT.typeName}"
            )
            return null
        }

        // Unknown codes still produce a base CardOption carrying that code, so card_type 9 yields
        // CardOption(9) and keeps the shared fields set below.
        val cardOption =
            when (val cardType = jsonObject.get("card_type").asInt) {
                1 -> parseFunctionCard(jsonObject)
                2 -> parseFunctionListCard(jsonObject)
                3 -> parseBasicCard(jsonObject)
                4 -> parsePhotoCard(jsonObject)
                5 -> parseTimedPhotoCard(jsonObject)
                else -> CardOption(cardType)
            }

        cardOption.textColor = jsonObject.getStringOrEmpty("text_color")
        // A present background object replaces the default gradient with its startColor and
        // endColor; when it is absent, the invalid default stays.
        val backgroundObject = jsonObject.getAsJsonObject("background")
        if (backgroundObject != null) {
            cardOption.background = GradientColor(backgroundObject.get("startColor").asString,
                backgroundObject.get("endColor").asString)
        }
        // Shared fields are set after the subtype is built, so every branch, including unknown
        // codes, gets them; a missing template_type stays -1.
        cardOption.templateType = jsonObject.get("template_type")?.asInt ?: -1
        cardOption.templateName = jsonObject.getStringOrEmpty("template_name")

        return cardOption
    }
}
