/*
 * Turns one JSON object into a ConfigSetting subtype for Gson, choosing the subtype by the integer
 * viewType field. deserialize is the only entry point. It rejects objects that have no viewType
 * and hands each known viewType to its own private builder. Any other value falls back to a bare
 * ConfigSetting that carries the number. Each builder creates a fresh entity and copies only the
 * keys present in the object, so absent keys keep whatever defaults ConfigSetting declares. Once
 * the builder returns, deserialize applies the optional OS-version bounds, so those two keys work
 * for every subtype.
 */
package com.coloros.shortcuts.framework.db.entity.spec_config

import com.coloros.shortcuts.base.utils.LogUtils2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * desc   : 描述配置类型的 ConfigSetting 实体类的反序列化器
 * 由于没有统一的字段
 * 因此使用自定义的反序列化器，根据 viewType 字段的值进行区别
 */
class ConfigSettingDeserializer : JsonDeserializer<ConfigSetting> {
    /**
     * Gson calls this for each element it deserializes as ConfigSetting, and typeOfT is used only
     * in the log message. A null return marks the element as not a configuration item, and Gson
     * places that null wherever the value was expected.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ConfigSetting? {
        // asJsonObject throws IllegalStateException if the element is an array, a primitive or
        // JSON null, so only objects reach the checks below.
        val jsonObject = json.asJsonObject
        // 1. 没有 viewType 字段的不是配置项
        if (!jsonObject.has("viewType")) {
            LogUtils2.logDebug(TAG, "deserialize: not config setting, the wrong type is${typeOfT.typeName}")
            return null
        }
        // asInt also accepts a numeric string such as "4" and throws NumberFormatException for a
        // non-numeric one. An explicit JSON null passes the has() check but then throws from
        // asInt.
        val viewType = jsonObject.get("viewType").asInt
        // 2. 根据 viewType 的值进行区分
        val entity: ConfigSetting?
        entity = when (viewType) {
            // Only these fourteen values get a subtype with extra fields. Each value appears once,
            // so branch order does not matter, and unlisted values such as 2 or 5 take the else
            // branch.
            1 -> deserializeConfigSettingListOptions(jsonObject)
            10 -> deserializeConfigSettingTimerSetting(jsonObject)
            3 -> deserializeConfigSettingLocation(jsonObject)
            // Example: {"viewType":4,"max":100,"min":0} reaches the SeekBar builder and yields max
            // 100 and min 0, with every other SeekBar field left at its default.
            4 -> deserializeConfigSettingSeekBar(jsonObject)
            // Value 9 builds an ActionListOptions from optionsResName and actions.
            9 -> deserializeConfigSettingSceneLocation(jsonObject)
            7 -> deserializeConfigSettingDialogInput(jsonObject)
            11 -> deserializeConfigSettingHealth(jsonObject)
            12 -> deserializeConfigSettingEditItemSpeech(jsonObject)
            13 -> deserializeConfigSettingRadioItemSpeech(jsonObject)
            14 -> deserializeConfigSettingExecuteApp(jsonObject)
            15 -> deserializeConfigSettingRadioItemChoice(jsonObject)
            16 -> deserializeConfigSettingItemSpeech(jsonObject)
            17 -> deserializeConfigSettingMessageDialog(jsonObject)
            22 -> deserializeConfigSettingHighlight(jsonObject)
            else -> deserializeConfigSetting(viewType)
        }
        // These run after the when, so every branch, including the fallback, receives the bounds.
        // Each bound is copied only when its key exists; otherwise the entity keeps its own
        // default.
        if (jsonObject.has("maxOsVersion")) {
            entity.maxOsVersion = jsonObject.get("maxOsVersion").asInt
        }
        if (jsonObject.has("minOsVersion")) {
            entity.minOsVersion = jsonObject.get("minOsVersion").asInt
        }
        return entity
    }

    /**
     * Builds a ListOptions for viewType 1 from camelCase keys. For example,
     * {"viewType":1,"titleResName":"t"} sets only titleResName.
     */
    private fun deserializeConfigSettingListOptions(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.ListOptions()
        if (jsonElement.has("iconResName")) {
            configSetting.iconResName = jsonElement.get("iconResName").asString
        }
        if (jsonElement.has("titleResName")) {
            configSetting.titleResName = jsonElement.get("titleResName").asString
        }
        if (jsonElement.has("optionsResName")) {
            configSetting.optionsResName = jsonElement.get("optionsResName").asString
        }
        if (jsonElement.has("itemRecoverDes")) {
            configSetting.itemRecoverDes = jsonElement.get("itemRecoverDes").asString
        }
        if (jsonElement.has("summariesResName")) {
            configSetting.summariesResName = jsonElement.get("summariesResName").asString
        }
        // values must be a JSON array. A non-array makes asJsonArray throw IllegalStateException,
        // and each element goes through asString, so [1,2] becomes ["1","2"] and [] becomes an
        // empty list.
        if (jsonElement.has("values")) {
            configSetting.values =
                jsonElement.get("values").asJsonArray.map { it.asString }
        }
        return configSetting
    }

    /**
     * Builds a Highlight for viewType 22. executeId is read as an int, while the other three keys
     * are resource-name strings.
     */
    private fun deserializeConfigSettingHighlight(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.Highlight()
        if (jsonElement.has("packagesResName")) {
            configSetting.packagesResName = jsonElement.get("packagesResName").asString
        }
        if (jsonElement.has("appIconsResName")) {
            configSetting.appIconsResName = jsonElement.get("appIconsResName").asString
        }
        if (jsonElement.has("appsResName")) {
            configSetting.appsResName = jsonElement.get("appsResName").asString
        }
        if (jsonElement.has("executeId")) {
            configSetting.executeId = jsonElement.get("executeId").asInt
        }
        return configSetting
    }

    /**
     * Fallback for unlisted viewType values. The entity keeps only the number, and no other key of
     * the object is read apart from the OS-version bounds applied afterwards.
     */
    private fun deserializeConfigSetting(viewType: Int): ConfigSetting {
        return ConfigSetting(viewType)
    }

    /**
     * Builds a Clock for viewType 10. Unlike ListOptions, it reads the snake_case keys app_icon
     * and app_name and stores them in the ResName fields.
     */
    private fun deserializeConfigSettingTimerSetting(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.Clock()
        if (jsonElement.has("app_icon")) {
            configSetting.appIconResName = jsonElement.get("app_icon").asString
        }
        if (jsonElement.has("app_name")) {
            configSetting.appNameResName = jsonElement.get("app_name").asString
        }

        return configSetting
    }

    /**
     * Builds a Location for viewType 3. The JSON key isFence fills isFenceMode. Through Gson's
     * asBoolean, a string is true only if it equals "true" ignoring case, so "1" or "yes" yields
     * false.
     */
    private fun deserializeConfigSettingLocation(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.Location()
        if (jsonElement.has("iconResName")) {
            configSetting.iconResName = jsonElement.get("iconResName").asString
        }
        if (jsonElement.has("titleResName")) {
            configSetting.titleResName = jsonElement.get("titleResName").asString
        }
        if (jsonElement.has("isFence")) {
            configSetting.isFenceMode = jsonElement.get("isFence").asBoolean
        }
        if (jsonElement.has("appsResName")) {
            configSetting.appsResName = jsonElement.get("appsResName").asString
        }
        if (jsonElement.has("packagesResName")) {
            configSetting.packagesResName = jsonElement.get("packagesResName").asString
        }
        if (jsonElement.has("mapsResName")) {
            configSetting.mapsResName = jsonElement.get("mapsResName").asString
        }
        if (jsonElement.has("appIconsResName")) {
            configSetting.appIconsResName = jsonElement.get("appIconsResName").asString
        }

        return configSetting
    }

    /**
     * Builds a SeekBar for viewType 4. spec_id is snake_case while the other keys are camelCase.
     * min and max are copied as given, and nothing here compares them.
     */
    private fun deserializeConfigSettingSeekBar(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.SeekBar()
        if (jsonElement.has("spec_id")) {
            configSetting.specId = jsonElement.get("spec_id").asInt
        }
        if (jsonElement.has("max")) {
            configSetting.max = jsonElement.get("max").asInt
        }
        if (jsonElement.has("min")) {
            configSetting.min = jsonElement.get("min").asInt
        }
        if (jsonElement.has("desResName")) {
            configSetting.desResName = jsonElement.get("desResName").asString
        }
        if (jsonElement.has("isShowPercentSign")) {
            configSetting.isShowPercentSign = jsonElement.get("isShowPercentSign").asBoolean
        }
        return configSetting
    }

    /**
     * Builds an ActionListOptions for viewType 9. The JSON key optionsResName is stored in
     * optionResName, and actions is converted element by element, as values is in the ListOptions
     * builder.
     */
    private fun deserializeConfigSettingSceneLocation(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.ActionListOptions()
        if (jsonElement.has("optionsResName")) {
            configSetting.optionResName = jsonElement.get("optionsResName").asString
        }
        if (jsonElement.has("actions")) {
            configSetting.actions =
                jsonElement.get("actions").asJsonArray.map { it.asString }
        }

        return configSetting
    }

    /**
     * Builds a DialogInput for viewType 7 from the same camelCase titleResName key that
     * ListOptions uses, plus hintResName.
     */
    private fun deserializeConfigSettingDialogInput(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.DialogInput()
        if (jsonElement.has("titleResName")) {
            configSetting.titleResName = jsonElement.get("titleResName").asString
        }
        if (jsonElement.has("hintResName")) {
            configSetting.hintResName = jsonElement.get("hintResName").asString
        }

        return configSetting
    }

    /**
     * Builds a Health for viewType 11. It uses the same app_name and app_icon keys as Clock, and
     * sportMode is read as an int.
     */
    private fun deserializeConfigSettingHealth(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.Health()
        if (jsonElement.has("app_name")) {
            configSetting.appNameResName = jsonElement.get("app_name").asString
        }
        if (jsonElement.has("app_icon")) {
            configSetting.appIconResName = jsonElement.get("app_icon").asString
        }
        if (jsonElement.has("sportMode")) {
            configSetting.sportMode = jsonElement.get("sportMode").asInt
        }
        return configSetting
    }

    /**
     * Builds an EditItemSpeech for viewType 12. edit_options and edit_hints go into the ResName
     * fields, while template is copied as it stands.
     */
    private fun deserializeConfigSettingEditItemSpeech(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.EditItemSpeech()
        if (jsonElement.has("app_icon")) {
            configSetting.appIconResName = jsonElement.get("app_icon").asString
        }
        if (jsonElement.has("app_name")) {
            configSetting.appNameResName = jsonElement.get("app_name").asString
        }
        if (jsonElement.has("edit_options")) {
            configSetting.editOptionsResName = jsonElement.get("edit_options").asString
        }
        if (jsonElement.has("edit_hints")) {
            configSetting.editHintsResName = jsonElement.get("edit_hints").asString
        }
        if (jsonElement.has("template")) {
            configSetting.template = jsonElement.get("template").asString
        }
        return configSetting
    }

    /**
     * Builds a RadioItemSpeech for viewType 13. It has the same app and template keys as viewType
     * 12, but with radio_options and radio_icons in place of the edit keys.
     */
    private fun deserializeConfigSettingRadioItemSpeech(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.RadioItemSpeech()
        if (jsonElement.has("app_icon")) {
            configSetting.appIconResName = jsonElement.get("app_icon").asString
        }
        if (jsonElement.has("app_name")) {
            configSetting.appNameResName = jsonElement.get("app_name").asString
        }
        if (jsonElement.has("radio_options")) {
            configSetting.radioOptionsResName = jsonElement.get("radio_options").asString
        }
        if (jsonElement.has("radio_icons")) {
            configSetting.radioIconsResName = jsonElement.get("radio_icons").asString
        }
        if (jsonElement.has("template")) {
            configSetting.template = jsonElement.get("template").asString
        }
        return configSetting
    }

    /**
     * Builds an ItemSpeech for viewType 16, reading only the app_icon, app_name and template keys
     * shared with viewTypes 12 and 13.
     */
    private fun deserializeConfigSettingItemSpeech(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.ItemSpeech()
        if (jsonElement.has("app_icon")) {
            configSetting.appIconResName = jsonElement.get("app_icon").asString
        }
        if (jsonElement.has("app_name")) {
            configSetting.appNameResName = jsonElement.get("app_name").asString
        }
        if (jsonElement.has("template")) {
            configSetting.template = jsonElement.get("template").asString
        }
        return configSetting
    }

    /**
     * Builds an ExecuteApp for viewType 14. actions follows the same array rules as values, and
     * deeplink is copied as a plain string.
     */
    private fun deserializeConfigSettingExecuteApp(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.ExecuteApp()
        if (jsonElement.has("app_icon")) {
            configSetting.appIconResName = jsonElement.get("app_icon").asString
        }
        if (jsonElement.has("app_name")) {
            configSetting.appNameResName = jsonElement.get("app_name").asString
        }
        if (jsonElement.has("actions")) {
            configSetting.actions =
                jsonElement.get("actions").asJsonArray.map { it.asString }
        }
        if (jsonElement.has("deeplink")) {
            configSetting.deeplink = jsonElement.get("deeplink").asString
        }
        return configSetting
    }

    /**
     * Builds a RadioItemChoice for viewType 15 from four radio_ keys. Unlike viewType 13, it reads
     * no app_icon, app_name or template.
     */
    private fun deserializeConfigSettingRadioItemChoice(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.RadioItemChoice()
        if (jsonElement.has("radio_options")) {
            configSetting.radioOptionsResName = jsonElement.get("radio_options").asString
        }
        if (jsonElement.has("radio_icons")) {
            configSetting.radioIconsResName = jsonElement.get("radio_icons").asString
        }
        if (jsonElement.has("radio_packages")) {
            configSetting.radioPackagesResName = jsonElement.get("radio_packages").asString
        }
        if (jsonElement.has("radio_values")) {
            configSetting.radioValuesResName = jsonElement.get("radio_values").asString
        }
        return configSetting
    }

    /**
     * Builds a MessageDialog for viewType 17. dialog_title and dialog_message are stored in
     * dialogTitle and dialogMessage as given.
     */
    private fun deserializeConfigSettingMessageDialog(jsonElement: JsonObject): ConfigSetting {
        val configSetting = ConfigSetting.MessageDialog()
        if (jsonElement.has("dialog_title")) {
            configSetting.dialogTitle = jsonElement.get("dialog_title").asString
        }
        if (jsonElement.has("dialog_message")) {
            configSetting.dialogMessage = jsonElement.get("dialog_message").asString
        }
        return configSetting
    }

    companion object {
        /**
         * Used only by the log line written when viewType is missing.
         */
        private const val TAG = "ConfigSettingDeserializer"
    }
}
