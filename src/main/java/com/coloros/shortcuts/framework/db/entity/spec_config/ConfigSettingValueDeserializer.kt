/*
 * Turns a Gson JSON tree into a ConfigSettingValue or one of its nested subtypes, choosing the
 * subtype from the integer viewType member. deserialize is the only entry point: it checks the
 * requested type, reads viewType, hands the JsonObject to one private builder per recognised code,
 * and then copies appName and packageName onto whatever came back. Each builder creates an empty
 * instance and sets a field only when its key is present, so absent keys leave the instance's own
 * defaults in place. The time and location builders split their work across two overloads that
 * fill the same instance in turn.
 */
package com.coloros.shortcuts.framework.db.entity.spec_config

import com.coloros.shortcuts.base.utils.LogUtils2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * This class will instruct gson to use the specified value for deserialization.
 */
class ConfigSettingValueDeserializer : JsonDeserializer<ConfigSettingValue> {
    companion object {
        private const val TAG = "ConfigSettingValueDeserializer"
    }

    /**
     * Gson calls this for each element it must turn into a ConfigSettingValue; a foreign requested
     * type or a missing viewType returns null instead of throwing, and Gson then stores null
     * wherever the value was expected.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ConfigSettingValue? {
        // The comparison is on the exact type name, so a request for a subclass such as
        // ConfigSettingValue.TimeValue, or for any generic type, does not match and yields null.
        if (typeOfT.typeName != ConfigSettingValue::class.java.name) {
            LogUtils2.logDebug(TAG, "The wrong type is ${typeOfT.typeName}")
            return null
        }

        // asJsonObject throws IllegalStateException when the element is an array or a primitive,
        // so only JSON objects reach the key checks below.
        val jsonObject = json.asJsonObject
        // Without viewType there is no way to pick a subtype, so the whole value is dropped rather
        // than built as a plain base instance.
        if (!jsonObject.has("viewType")) {
            return null
        }

        // viewType is read as an Int; for example {"viewType":7,"content":"hi"} goes to the
        // DialogInputValue builder and comes back with content set to "hi".
        val viewType = jsonObject["viewType"].asInt
        // Codes with no builder here, 8 and 14 among them, as well as negatives or anything above
        // 21, fall to else and produce a bare base instance carrying only the code.
        val value = when (viewType) {
            1 -> deserializeConfigSettingValueListOptionsValue(jsonObject)
            2 -> deserializeConfigSettingValueTimeValue(jsonObject)
            3 -> deserializeConfigSettingLocationValue(jsonObject)
            4 -> deserializeConfigSettingValueSeekBarValue(jsonObject)
            5 -> deserializeConfigSettingValueSingleChoiceValue(jsonObject)
            6 -> deserializeConfigSettingValueMultipleChoiceValue(jsonObject)
            7 -> deserializeConfigSettingValueDialogInputValue(jsonObject)
            9 -> deserializeConfigSettingValueActionListOptionsValue(jsonObject)
            10 -> deserializeConfigSettingValueTimerSettingValue(jsonObject)
            11 -> deserializeConfigSettingValueHealthValue(jsonObject)
            12 -> deserializeConfigSettingValueEditItemSpeechValue(jsonObject)
            13 -> deserializeConfigSettingValueRadioItemSpeechValue(jsonObject)
            15 -> deserializeConfigSettingValueRadioItemChoiceValue(jsonObject)
            16 -> deserializeConfigSettingValueItemSpeechValue(jsonObject)
            17 -> deserializeConfigSettingMessageDialogValue(jsonObject)
            18 -> deserializeConfigSettingBatteryValue(jsonObject)
            19 -> deserializeConfigSettingWlanValue(jsonObject)
            20 -> deserializeConfigSettingBlueValue(jsonObject)
            21 -> deserializeConfigSettingControlAppValue(jsonObject)
            else -> deserializeConfigSettingValue(viewType)
        }
        // These two keys are applied after the subtype is built, so every branch, including the
        // bare else case, picks them up from the same top-level object.
        if (jsonObject.has("appName")) {
            value.appName = jsonObject["appName"].asString
        }
        if (jsonObject.has("packageName")) {
            value.packageName = jsonObject["packageName"].asString
        }
        return value
    }

    /**
     * Fallback for unrecognised codes; apart from appName and packageName, no other JSON key is
     * read for such values.
     */
    private fun deserializeConfigSettingValue(viewType: Int): ConfigSettingValue {
        return ConfigSettingValue(viewType)
    }

    /**
     * Reads the time-related keys for viewType 2; the remaining keys for this subtype are read by
     * the two-argument overload below, on the same instance.
     */
    private fun deserializeConfigSettingValueTimeValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.TimeValue()
        if (jsonObject.has("time")) {
            value.time = jsonObject["time"].asInt
        }
        if (jsonObject.has("multiTime")) {
            // multiTime must be a JSON array; each element is converted with asString, so
            // ["07:30","08:00"] becomes a two-item list in the same order, and an empty array
            // gives an empty list.
            val timeArray = jsonObject["multiTime"].asJsonArray
            value.multiTime = timeArray.map {
                it.asString
            }
        }
        if (jsonObject.has("isTimePoint")) {
            value.isTimePoint = jsonObject["isTimePoint"].asBoolean
        }
        if (jsonObject.has("repeatType")) {
            value.repeatType = jsonObject["repeatType"].asInt
        }
        // The overload only adds fields and does not touch the four already set, so the order of
        // the two halves does not change the result.
        deserializeConfigSettingValueTimeValue(jsonObject, value)
        return value
    }

    /**
     * Second half of TimeValue parsing, covering the repeat, week and description keys; it never
     * creates an instance, so it only works on one already built by the one-argument version.
     */
    private fun deserializeConfigSettingValueTimeValue(
        jsonObject: JsonObject,
        value: ConfigSettingValue.TimeValue
    ) {
        if (jsonObject.has("repeatValue")) {
            value.repeatValue = jsonObject["repeatValue"].asString
        }
        if (jsonObject.has("week")) {
            value.week = jsonObject["week"].asString
        }
        if (jsonObject.has("des")) {
            value.des = jsonObject["des"].asString
        }
        if (jsonObject.has("isRepeat")) {
            value.isRepeat = jsonObject["isRepeat"].asBoolean
        }
    }

    /**
     * Builds the viewType 3 value; the JSON keys latitude and longitude go into creptedLatitude
     * and creptedLongitude as strings, while trans_latitude and trans_longitude go into
     * decryptedLatitude and decryptedLongitude as doubles, so key names and field names differ
     * here.
     */
    private fun deserializeConfigSettingLocationValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.LocationValue()
        if (jsonObject.has("latitude")) {
            value.creptedLatitude = jsonObject["latitude"].asString
        }
        if (jsonObject.has("longitude")) {
            value.creptedLongitude = jsonObject["longitude"].asString
        }
        if (jsonObject.has("trans_latitude")) {
            // asDouble accepts both a JSON number and a numeric string such as "31.2"; a
            // non-numeric string throws NumberFormatException.
            value.decryptedLatitude = jsonObject["trans_latitude"].asDouble
        }
        if (jsonObject.has("trans_longitude")) {
            value.decryptedLongitude = jsonObject["trans_longitude"].asDouble
        }
        if (jsonObject.has("address")) {
            value.address = jsonObject["address"].asString
        }
        if (jsonObject.has("city")) {
            value.city = jsonObject["city"].asString
        }
        deserializeConfigSettingLocationValue(jsonObject, value)
        return value
    }

    /**
     * Fills the point-of-interest and map-selection fields of the same LocationValue; snake_case
     * keys such as map_index are mapped onto camelCase fields such as mapIndex.
     */
    private fun deserializeConfigSettingLocationValue(
        jsonObject: JsonObject,
        value: ConfigSettingValue.LocationValue
    ) {
        if (jsonObject.has("poiId")) {
            value.poiId = jsonObject["poiId"].asString
        }
        if (jsonObject.has("name")) {
            value.name = jsonObject["name"].asString
        }
        if (jsonObject.has("street")) {
            value.street = jsonObject["street"].asString
        }
        if (jsonObject.has("map_type")) {
            value.mapType = jsonObject["map_type"].asString
        }
        if (jsonObject.has("map_index")) {
            value.mapIndex = jsonObject["map_index"].asInt
        }
        if (jsonObject.has("package_value")) {
            value.packageValue = jsonObject["package_value"].asString
        }
        if (jsonObject.has("map_value")) {
            value.mapValue = jsonObject["map_value"].asString
        }
    }

    /**
     * viewType 4; progress and originValue are plain ints with no range check, so any stored
     * integer is accepted as is.
     */
    private fun deserializeConfigSettingValueSeekBarValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.SeekBarValue()
        if (jsonObject.has("progress")) {
            value.progress = jsonObject["progress"].asInt
        }
        if (jsonObject.has("desResName")) {
            value.desResName = jsonObject["desResName"].asString
        }
        if (jsonObject.has("originValue")) {
            value.originValue = jsonObject["originValue"].asInt
        }
        return value
    }

    /**
     * viewType 5; here type is read as an Int, unlike the speech and control-app builders, where a
     * key of the same name is read as a String.
     */
    private fun deserializeConfigSettingValueSingleChoiceValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.SingleChoiceValue()
        if (jsonObject.has("name")) {
            value.name = jsonObject["name"].asString
        }
        if (jsonObject.has("value")) {
            value.value = jsonObject["value"].asString
        }
        if (jsonObject.has("type")) {
            value.type = jsonObject["type"].asInt
        }
        return value
    }

    /**
     * viewType 6 keeps names and values as two independent lists; nothing checks that they have
     * the same length or pairs them up.
     */
    private fun deserializeConfigSettingValueMultipleChoiceValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.MultipleChoiceValue()
        if (jsonObject.has("names")) {
            val nameArray = jsonObject["names"].asJsonArray
            value.names = nameArray.map {
                it.asString
            }
        }
        if (jsonObject.has("values")) {
            val valuesArray = jsonObject["values"].asJsonArray
            value.values = valuesArray.map {
                it.asString
            }
        }
        return value
    }

    private fun deserializeConfigSettingValueDialogInputValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.DialogInputValue()
        if (jsonObject.has("content")) {
            value.content = jsonObject["content"].asString
        }
        return value
    }

    /**
     * viewType 9 shares the index and des keys with the radio builders but produces
     * ActionListOptionsValue; the JSON key open is stored in wlanOpen.
     */
    private fun deserializeConfigSettingValueActionListOptionsValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.ActionListOptionsValue()
        if (jsonObject.has("index")) {
            value.index = jsonObject["index"].asInt
        }
        if (jsonObject.has("des")) {
            value.des = jsonObject["des"].asString
        }
        if (jsonObject.has("open")) {
            value.wlanOpen = jsonObject["open"].asBoolean
        }
        return value
    }

    /**
     * viewType 10 builds a ClockValue from only time and des, a smaller set of keys than the
     * TimeValue used for viewType 2.
     */
    private fun deserializeConfigSettingValueTimerSettingValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.ClockValue()
        if (jsonObject.has("time")) {
            value.time = jsonObject["time"].asInt
        }
        if (jsonObject.has("des")) {
            value.des = jsonObject["des"].asString
        }
        return value
    }

    /**
     * viewType 11; all four health fields are ints and each one is optional.
     */
    private fun deserializeConfigSettingValueHealthValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.HealthValue()
        if (jsonObject.has("sportMode")) {
            value.sportMode = jsonObject["sportMode"].asInt
        }
        if (jsonObject.has("runMode")) {
            value.runMode = jsonObject["runMode"].asInt
        }
        if (jsonObject.has("goalType")) {
            value.goalType = jsonObject["goalType"].asInt
        }
        if (jsonObject.has("goalValue")) {
            value.goalValue = jsonObject["goalValue"].asInt
        }
        return value
    }

    /**
     * viewType 12 reads the values array and the snake_case speech_text key into speechText.
     */
    private fun deserializeConfigSettingValueEditItemSpeechValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.EditItemSpeechValue()
        if (jsonObject.has("values")) {
            val nameArray = jsonObject["values"].asJsonArray
            value.values = nameArray.map {
                it.asString
            }
        }
        if (jsonObject.has("speech_text")) {
            value.speechText = jsonObject["speech_text"].asString
        }
        return value
    }

    private fun deserializeConfigSettingValueRadioItemSpeechValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.RadioItemSpeechValue()
        if (jsonObject.has("index")) {
            value.index = jsonObject["index"].asInt
        }
        if (jsonObject.has("des")) {
            value.des = jsonObject["des"].asString
        }
        if (jsonObject.has("speech_text")) {
            value.speechText = jsonObject["speech_text"].asString
        }
        return value
    }

    /**
     * viewType 15; the JSON key package is stored in radioItemPackage, alongside index, des and
     * value.
     */
    private fun deserializeConfigSettingValueRadioItemChoiceValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.RadioItemChoiceValue()
        if (jsonObject.has("index")) {
            value.index = jsonObject["index"].asInt
        }
        if (jsonObject.has("des")) {
            value.des = jsonObject["des"].asString
        }
        if (jsonObject.has("package")) {
            value.radioItemPackage = jsonObject["package"].asString
        }
        if (jsonObject.has("value")) {
            value.value = jsonObject["value"].asString
        }
        return value
    }

    /**
     * viewType 1, the first case of the when, although its builder sits further down; it reads
     * only index and value.
     */
    private fun deserializeConfigSettingValueListOptionsValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.ListOptionsValue()
        if (jsonObject.has("index")) {
            value.index = jsonObject["index"].asInt
        }
        if (jsonObject.has("value")) {
            value.value = jsonObject["value"].asString
        }
        return value
    }

    /**
     * viewType 16 builds a BaseSpeechValue directly rather than one of the more specific speech
     * subtypes, and reads type as a String.
     */
    private fun deserializeConfigSettingValueItemSpeechValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.BaseSpeechValue()
        if (jsonObject.has("speech_text")) {
            value.speechText = jsonObject["speech_text"].asString
        }
        if (jsonObject.has("type")) {
            value.type = jsonObject["type"].asString
        }
        return value
    }

    /**
     * viewType 17 carries only the checked flag.
     */
    private fun deserializeConfigSettingMessageDialogValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.MessageDialogValue()
        if (jsonObject.has("checked")) {
            value.checked = jsonObject["checked"].asBoolean
        }
        return value
    }

    /**
     * viewType 18 combines the seek-bar keys progress and desResName with the name and value keys
     * also read by the single-choice builder.
     */
    private fun deserializeConfigSettingBatteryValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.BatteryValue()
        if (jsonObject.has("progress")) {
            value.progress = jsonObject["progress"].asInt
        }
        if (jsonObject.has("desResName")) {
            value.desResName = jsonObject["desResName"].asString
        }
        if (jsonObject.has("name")) {
            value.name = jsonObject["name"].asString
        }
        if (jsonObject.has("value")) {
            value.value = jsonObject["value"].asString
        }
        return value
    }

    /**
     * viewType 19; WlanSettingValue and the viewType 20 BlueToothSettingValue read the same four
     * keys with the same types: names, values, itemValue and type as an Int.
     */
    private fun deserializeConfigSettingWlanValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.WlanSettingValue()
        if (jsonObject.has("names")) {
            val nameArray = jsonObject["names"].asJsonArray
            value.names = nameArray.map {
                it.asString
            }
        }
        if (jsonObject.has("values")) {
            val valuesArray = jsonObject["values"].asJsonArray
            value.values = valuesArray.map {
                it.asString
            }
        }
        if (jsonObject.has("itemValue")) {
            value.itemValue = jsonObject["itemValue"].asString
        }
        if (jsonObject.has("type")) {
            value.type = jsonObject["type"].asInt
        }
        return value
    }

    private fun deserializeConfigSettingBlueValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.BlueToothSettingValue()
        if (jsonObject.has("names")) {
            val nameArray = jsonObject["names"].asJsonArray
            value.names = nameArray.map {
                it.asString
            }
        }
        if (jsonObject.has("values")) {
            val valuesArray = jsonObject["values"].asJsonArray
            value.values = valuesArray.map {
                it.asString
            }
        }
        if (jsonObject.has("itemValue")) {
            value.itemValue = jsonObject["itemValue"].asString
        }
        if (jsonObject.has("type")) {
            value.type = jsonObject["type"].asInt
        }
        return value
    }

    /**
     * viewType 21; unlike the Wlan and Bluetooth builders, type is read as a String here, and
     * new_type_control_app maps to isNewTypeControlApp.
     */
    private fun deserializeConfigSettingControlAppValue(jsonObject: JsonObject): ConfigSettingValue {
        val value = ConfigSettingValue.ControlAppChoiceValue()
        if (jsonObject.has("names")) {
            val nameArray = jsonObject["names"].asJsonArray
            value.names = nameArray.map {
                it.asString
            }
        }
        if (jsonObject.has("values")) {
            val valuesArray = jsonObject["values"].asJsonArray
            value.values = valuesArray.map {
                it.asString
            }
        }
        if (jsonObject.has("type")) {
            value.type = jsonObject["type"].asString
        }
        if (jsonObject.has("new_type_control_app")) {
            value.isNewTypeControlApp = jsonObject["new_type_control_app"].asBoolean
        }
        return value
    }
}
