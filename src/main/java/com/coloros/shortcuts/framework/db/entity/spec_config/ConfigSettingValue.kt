/*
 * Defines the serializable values behind configuration items: a base class holding `viewType`,
 * `appName` and `packageName`, with one nested subclass per view type. Each subclass fixes its
 * `viewType` through the constructor and maps its properties to JSON keys via `@SerializedName`
 * constants kept in its companion. `getDescription` takes `viewType` as the tag, safe-casts to the
 * matching subclass and reads that subclass's description text. `checkDecryptedData` lets callers
 * run Base64-looking text fields through `EncryptionUtil`. `toStatString` turns each value into a
 * delimiter-joined statistics record that starts with `viewType` and ends with `appName`.
 */
package com.coloros.shortcuts.framework.db.entity.spec_config

import android.content.res.Resources
import app.AppContext
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.Base64Validator
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.baseui.map.MapManager
import com.coloros.shortcuts.baseui.map.MapUtils
import com.coloros.shortcuts.framework.ArrayRes
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.helper.HealthAppHelper
import com.google.gson.annotations.SerializedName
import com.coloros.shortcuts.framework.R
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * 功能配置子项对应的值，子类根据具体业务来进行划分
 *
 */
open class ConfigSettingValue(viewType: Int) : StatisticsUtils.StatStringable {
    /**
     * Serialized with the rest of the value, so after parsing it can disagree with the concrete
     * class. `getDescription` then returns null, because its safe cast fails.
     */
    @SerializedName(FIELD_VIEW_TYPE)
    var viewType = viewType

    /**
     * Every `toStatString` override in this file writes this as the last column of the record.
     */
    @SerializedName(FIELD_APP_NAME)
    var appName: String? = null

    @SerializedName(FIELD_PACKAGE_NAME)
    var packageName: String? = null

    /**
     * The base record is empty; each nested subclass overrides it with `viewType` first, then its
     * own fields in a fixed order, then `appName`.
     */
    override fun toStatString(delimiter: String): String {
        return ""
    }

    //返回数据是否经过解密
    open fun checkDecryptedData(): Boolean {
        // Overrides test one chosen text field with `Base64Validator.isBase64WithMinLength`. Only
        // when it passes do they replace the fields with `EncryptionUtil.tryDecryptData` output.
        // They return that test result, and false when the tested field is null.
        return false
    }

    /**
     * Only `LocationValue` overrides this in the shown code; every other value counts as intact.
     */
    open fun isIntact(): Boolean {
        return true
    }

    companion object {
        /**
         * Shared log tag; nested classes such as `SeekBarValue` and `HealthValue` also log under
         * it.
         */
        private const val TAG = "ConfigSettingValue"
        /**
         * JSON keys for the base fields; renaming them changes the stored format and breaks
         * reading older data.
         */
        const val FIELD_APP_NAME = "appName"
        const val FIELD_PACKAGE_NAME = "packageName"
        const val FIELD_VIEW_TYPE = "viewType"


        /**
         * 获取item 描述
         */
        fun getDescription(settingValue: ConfigSettingValue): String? {
            // Picks the description by `viewType`, not by runtime class. A `RadioItemSpeechValue`
            // (13) therefore takes the 13 branch and reads `des`, even though it is also a
            // `BaseSpeechValue`. Types 1, 14 and 17 fall to the `else` branch and yield null.
            LogUtils2.logDebug(
                TAG, "getDescription: ${settingValue.viewType} "
            )
            // Assigned exactly once in every branch, so `des` can stay a `val` declared before the
            // `when`.
            val des: String?
            when (settingValue.viewType) {
                5 -> {
                    // `as?` yields null on a class mismatch, so the branch gives null instead of
                    // throwing.
                    val singleValue = settingValue as? SingleChoiceValue
                    des = singleValue?.des
                }
                // Names are joined with a trailing space each: names ["A","B"] gives "A B ". Null
                // names give an empty string rather than null, unlike the other branches.
                6 -> {
                    val multipleValue = settingValue as? MultipleChoiceValue
                    val names = multipleValue?.names
                    val sb = StringBuilder()
                    names?.forEach {
                        sb.append(it).append(" ")
                    }
                    des = sb.toString()
                }
                7 -> {
                    val inputValue = settingValue as? DialogInputValue
                    des = inputValue?.content
                }
                // `checkDes` is not a pure read; on legacy data it rewrites the `TimeValue` repeat
                // fields, described below.
                2 -> {
                    val timeValue = settingValue as? TimeValue
                    des = timeValue?.checkDes()
                }
                4 -> {
                    val seekBarValue = settingValue as? SeekBarValue
                    des = seekBarValue?.des
                }
                10 -> {
                    val clockValue = settingValue as? ClockValue
                    des = clockValue?.des
                }
                11 -> {
                    // `getDes` indexes option lists by stored integers, so out-of-range values
                    // throw out of this call.
                    val healthValue = settingValue as? HealthValue
                    des = healthValue?.getDes()
                }
                15 -> {
                    val radioValue = settingValue as? RadioItemChoiceValue
                    des = radioValue?.des
                }
                3 -> {
                    val locationValue = settingValue as? LocationValue
                    des = locationValue?.name
                }
                9 -> {
                    val activeValue = settingValue as? ActionListOptionsValue
                    des = activeValue?.des
                }
                12 -> {
                    val speechValue = settingValue as? EditItemSpeechValue
                    des = speechValue?.des
                }
                16 -> {
                    // Speech values of type 16 expose `speechText` directly, with no formatted
                    // description.
                    val speechValue = settingValue as? BaseSpeechValue
                    des = speechValue?.speechText
                }
                18 -> {
                    val batteryValue = settingValue as? BatteryValue
                    des = batteryValue?.des
                }
                19 -> {
                    val wlanValue = settingValue as? WlanSettingValue
                    des = wlanValue?.des
                }
                20 -> {
                    val bluetoothValue = settingValue as? BlueToothSettingValue
                    des = bluetoothValue?.des
                }
                13 -> {
                    val speechValue = settingValue as? RadioItemSpeechValue
                    des = speechValue?.des
                }
                21 -> {
                    val settingValue = settingValue as? ControlAppChoiceValue
                    des = settingValue?.des
                }
                else -> des = null
            }
            // Null here means either an unknown view type or a class that does not match its
            // `viewType`.
            return des
        }
    }

    /**
     * viewType为 2 的设置选项值内容
     */
    class TimeValue : ConfigSettingValue(2) {
        /**
         * Legacy single time, read back only when `week` is set. `checkDes` then wraps it as the
         * sole `multiTime` entry.
         */
        @SerializedName(FIELD_TIME)
        var time: Int = 0 //虚拟时间，记录原始时间

        /**
         * A non-empty value marks the old week-repeat format and makes `checkDes` convert it to
         * `repeatType` 2 with this string as `repeatValue`.
         */
        @SerializedName(FIELD_WEEK)
        var week: String? = null //虚拟时间，记录当时的勾选状态

        @SerializedName(FIELD_DES)
        var des: String? = null //描述文案结果

        @SerializedName(FIELD_REPEAT)
        var isRepeat: Boolean = false //虚拟时间，是否是重复推送

        /**
         * Nullable: false means `multiTime` is a start/end range, while true or null means a list
         * of separate time points.
         */
        @SerializedName(FIELD_IS_TIME_POINT)
        var isTimePoint: Boolean? = false //是否时间点，一系列时间

        /**
         * Entries are minutes since midnight stored as strings, for example "510" for 08:30. Each
         * must parse with `toInt`, or formatting throws `NumberFormatException`.
         */
        @SerializedName(FIELD_MULTI_TIME)
        var multiTime: List<String>? = null //新的时间格式 单位 minute

        /**
         * Defaults to -1, which matches no branch in `checkDes`, so no repeat prefix is written.
         */
        @SerializedName(FIELD_REPEAT_TYPE)
        var repeatType: Int? = -1 //重复类型

        /**
         * Format depends on `repeatType`: comma-separated weekdays "1".."7" for 2, a day of month
         * for 3, "month-day" for 4.
         */
        @SerializedName(FIELD_REPEAT_VALUE)
        var repeatValue: String? = "-1" //根据不同的类型有不同的values

        /**
         * 将时间分多段来显示
         */
        private fun onMultiTime(stringBuilder: StringBuilder) {
            // Called by `checkDes` after the repeat prefix, so the times follow that prefix
            // directly without a separator.
            val multiTime = multiTime
            multiTime?.let { list ->
                list.forEachIndexed { index, it ->
                    val time = it.toInt()
                    // Integer division splits minutes into hour and minute: 1350 gives 22 and 30,
                    // printed as "22:30".
                    val hours = time / 60
                    val munutes = time % 60
                    stringBuilder.append(
                        String.format(
                            Locale.getDefault(),
                            "%02d:%02d",
                            hours,
                            munutes
                        )
                    )
                    // The separator goes only between entries. A range uses "-", e.g.
                    // "22:00-07:00"; time points use "、".
                    if (index < list.size - 1) {
                        stringBuilder.append(
                            if (isTimePoint == false) "-" else "、"
                        )
                    }
                }
            }
            // Adds the next-day suffix only for ranges whose end is not later than the start, as
            // decided by `isCurrentDay`.
            if (isTimePoint == false && !isCurrentDay()) {
                stringBuilder.append("(" + AppContext.context
                    .getString(StringResources.next_day) + ")")
            }
        }

        /**
         * 生成时间描述，兼容旧的周重复结构
         */
        fun checkDes(): String {
            // Builds prefix plus times; e.g. `repeatType` 1 with `multiTime` ["480"] and
            // `isTimePoint` true yields the every-day text followed by "08:00".
            val stringBuilder = StringBuilder()
            // Migrates the legacy fields in place, so calling this mutates the object. Later
            // serialization stores the new fields alongside the unchanged `week`.
            if (!week.isNullOrEmpty()) { //周重复，旧结构
                repeatType = 2
                repeatValue = week
                multiTime = listOf(time.toString())
                isTimePoint = true
            }
            // Types 0, 1 and 5 to 8 add a fixed resource string. Types 2 to 4 need a non-empty
            // `repeatValue`. Any other value, including null, adds nothing.
            when (repeatType) {
                1 -> {
                    stringBuilder.append(ResourceUtil.getStringFromAny(StringResources.every_day))
                }
                2 -> {
                    if (!repeatValue.isNullOrEmpty()) {
                        // Empty pieces are dropped, so "1,,3," yields ["1","3"].
                        val list = repeatValue?.split(",")?.filter { it.isNotEmpty() }
                        list?.forEachIndexed { index, it ->
                            stringBuilder.append(ResourceUtil.getStringFromAny(WEEK_NAME[it.toInt() - 1]))
                            if (index < list.size - 1) {
                                stringBuilder.append("、")
                            }
                        }
                    }
                }
                3 -> {
                    if (!repeatValue.isNullOrEmpty()) {
                        val month = ResourceUtil.getStringFromAny(StringResources.every_month)
                        val day = ResourceUtil.getStringFromAny(StringResources.week_simple_7)
                        // Writes every-month text, the raw day value and the day suffix, e.g. "…
                        // 15 … " for `repeatValue` "15", each part separated by spaces.
                        stringBuilder.append("$month $repeatValue $day").append(" ")
                    }
                }
                4 -> {
                    if (!repeatValue.isNullOrEmpty()) {
                        val year = ResourceUtil.getStringFromAny(StringResources.every_year)
                        val month = ResourceUtil.getStringFromAny(R.string.coui_month)
                        val day = ResourceUtil.getStringFromAny(StringResources.week_simple_7)
                        val formatStr = "$year %s $month %s $day "
                        // Expects "month-day"; "3-15" fills the format with "3" and "15". A value
                        // without "-" throws an index error at `it[1]`.
                        repeatValue!!.split("-").let {
                            stringBuilder.append(String.format(Locale.getDefault(), formatStr, it[0], it[1]))
                            stringBuilder.append(" ")
                        }
                    }
                }
                7 -> {
                    stringBuilder.append(ResourceUtil.getStringFromAny(StringResources.special_week_rest_weekday))
                }
                6 -> {
                    stringBuilder.append(ResourceUtil.getStringFromAny(StringResources.special_week_rest_Sunday))
                }
                8 -> {
                    stringBuilder.append(ResourceUtil.getStringFromAny(StringResources.holiday))
                }
                5 -> {
                    stringBuilder.append(ResourceUtil.getStringFromAny(StringResources.statutory_holidays))
                }
                0 -> {
                    stringBuilder.append(ResourceUtil.getStringFromAny(StringResources.only_once))
                }
                else -> {
                }

            }
            // Runs for every repeat type, including unknown ones, so a value with no matching type
            // still shows its times.
            onMultiTime(stringBuilder)

            return stringBuilder.toString()
        }

        /**
         * 是否是当天有效时间段
         */
        fun isCurrentDay(): Boolean {
            // Time points never cross midnight, so only ranges are checked.
            if (isTimePoint == true) return true
            multiTime?.let {
                try {
                    // The range is read from the first two entries only. Fewer than two entries
                    // throw here, and the catch below treats that as same-day.
                    val endTime = it[1].toInt()
                    val startTime = it[0].toInt()
                    val duration = endTime - startTime
                    LogUtils2.logDebug(
                        TAG,
                        "isCurrentDay startTime=$startTime, endTime=$endTime, duration=$duration"
                    )
                    // Zero or negative duration means the range ends on the next day: start 1320,
                    // end 420 gives -900, so false. Equal start and end also gives false.
                    return duration > 0
                } catch (e: Throwable) {
                    LogUtils2.logWarning(TAG, "isCurrentDay error, $e")
                    // Malformed or non-numeric entries default to same-day, so no next-day suffix
                    // is added.
                    return true
                }
            }
            return true
        }


        /**
         * Column order is `viewType`, time, week, des, isRepeat, isTimePoint, comma-joined
         * `multiTime`, repeatType, repeatValue, appName. Consumers of the record depend on that
         * order.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter$time$delimiter" +
                    "${StatisticsUtils.nullToEmpty(week)}$delimiter" +
                    "${StatisticsUtils.nullToEmpty(des)}$delimiter" +
                    "${StatisticsUtils.boolToString(isRepeat)}$delimiter" +
                    "${StatisticsUtils.boolToString(isTimePoint)}$delimiter" +
                    "${StatisticsUtils.nullToEmpty(multiTime?.joinToString(","))}$delimiter" +
                    "${StatisticsUtils.intToString(repeatType)}$delimiter" +
                    "${StatisticsUtils.nullToEmpty(repeatValue)}$delimiter" +
                    StatisticsUtils.nullToEmpty(appName)
        }

        companion object {
            const val FIELD_TIME = "time"
            const val FIELD_WEEK = "week"
            const val FIELD_DES = "des"
            const val FIELD_REPEAT = "isRepeat"
            const val FIELD_IS_TIME_POINT = "isTimePoint"
            const val FIELD_MULTI_TIME = "multiTime"
            const val FIELD_REPEAT_TYPE = "repeatType"
            const val FIELD_REPEAT_VALUE = "repeatValue"


            //星期名字资源，从周日开始
            val WEEK_NAME = intArrayOf(
                StringResources.week_name_7,
                StringResources.week_name_1,
                StringResources.week_name_2,
                StringResources.week_name_3,
                StringResources.week_name_4,
                StringResources.week_name_5,
                StringResources.week_name_6
            )
        }
    }

    /**
     * viewType为 4 的设置选项值内容
     */
    class SeekBarValue : ConfigSettingValue(4) {
        /**
         * Substituted into the description format as its argument, and used as-is in the
         * percentage fallback.
         */
        @SerializedName(FIELD_PROGRESS)
        var progress: Int = 0

        /**
         * Name of a string resource whose format takes `progress`; it is resolved at read time, so
         * the text follows the current locale.
         */
        @SerializedName(FIELD_DES_RES_NAME)
        var desResName: String? = null //本地化的描述文案资源名

        /**
         * Written only into the statistics record; nothing in this class reads it otherwise.
         */
        @SerializedName(FIELD_ORIGIN_VALUE)
        var originValue: Int? = null

        companion object {
            const val FIELD_PROGRESS = "progress"
            const val FIELD_DES_RES_NAME = "desResName"
            const val FIELD_ORIGIN_VALUE = "originValue"
        }

        /**
         * Computed on every access from the current resources, so it is not stored in JSON.
         */
        val des: String
            get() {
                LogUtils2.logDebug(
                    TAG, "getDes SeekBarValue"
                )
                try {
                    // Uses the named resource only when a name is present. Otherwise, or when the
                    // lookup throws `Resources.NotFoundException`, it falls back to the generic
                    // percentage text.
                    if (!desResName.isNullOrEmpty()) {
                        return BaseApplication.getContext().getString(
                            ResourceUtil.getStringResIdByName(desResName),
                            progress
                        )
                    }
                } catch (e: Resources.NotFoundException) {
                    LogUtils2.logInfo(
                        TAG, "getDes error", e
                    )
                }
                // Fallback that still shows `progress` through the percentage description format.
                return BaseApplication.getContext().getString(
                    StringResources.task_setting_value_percentage_des, progress
                )
            }

        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter$progress$delimiter" +
                    StatisticsUtils.nullToEmpty(desResName) + delimiter +
                    StatisticsUtils.intToString(originValue) + delimiter +
                    StatisticsUtils.nullToEmpty(appName)
        }

        /**
         * Only `progress` appears here; the resource name and origin value are left out of log
         * output.
         */
        override fun toString(): String {
            return "SeekBarValue{" +
                    "mProgress=" + progress +
                    '}'
        }
    }

    /**
     * viewType为 5 的设置选项值内容
     * 单选选项用于选中了之后选项代表的是应用名，还需要记录应用的包名
     */
    class SingleChoiceValue : ConfigSettingValue(5) {
        @SerializedName(FIELD_NAME)
        var name: String? = null

        @SerializedName(FIELD_VALUE)
        var value: String? = null

        @SerializedName(FIELD_TYPE)
        var type: Int? = null

        companion object {
            const val FIELD_NAME = "name"
            const val FIELD_VALUE = "value"
            const val FIELD_TYPE = "type"
            /**
             * Values of `type` that switch `des` to open-app or close-app wording; any other value
             * shows `name` as is.
             */
            const val OPEN = 4
            const val CLOSE = 3
        }

        /**
         * The getter ignores the backing field. It looks up the label of the app identified by
         * `value` through `AppUtils.getAppLabel`, and falls back to the stored `name` when `value`
         * is null or no label comes back.
         */
        private var localizationAppName: String? = null
            get() {
                val appName: String? = if (value != null) {
                    AppUtils.getAppLabel(value!!)
                } else {
                    null
                }
                return appName ?: name
            }

        /**
         * The Base64 test is run on `name` alone. `value` goes through decryption only when `name`
         * passes that test.
         */
        override fun checkDecryptedData(): Boolean {
            val base64Data = name ?: return false
            val isBase64 = Base64Validator.isBase64WithMinLength(base64Data)
            if (isBase64) {
                name = EncryptionUtil.tryDecryptData(base64Data)
                value?.let {
                    value = EncryptionUtil.tryDecryptData(it)
                }
                name?.let {
                    name = EncryptionUtil.tryDecryptData(it)
                }
            }
            // Returns the test result, so false means the fields were left untouched.
            return isBase64
        }

        val des: String?
            get() {
                // Prefers the live app label for open and close, so the text follows the current
                // locale and app state instead of the stored `name`.
                when (type) {
                    OPEN -> {//支持多语言，不一定取得到name
                        return ResourceUtil.getStringFromAny(StringResources.spec_name_open_app) +
                                " $localizationAppName"
                    }
                    CLOSE -> {
                        return "${ResourceUtil.getStringFromAny(StringResources.spec_close_app)} $localizationAppName"
                    }
                    else -> {
                        return name
                    }
                }
            }

        /**
         * `value` and `name` go through `StatisticsUtils.maskDefault` rather than being written
         * raw; only `type` and `appName` are plain.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    "${StatisticsUtils.intToString(type)}$delimiter" +
                    "${StatisticsUtils.maskDefault(value)}$delimiter" +
                    "${StatisticsUtils.maskDefault(name)}$delimiter" +
                    StatisticsUtils.nullToEmpty(appName)
        }

        override fun toString(): String {
            return "SingleChoiceValue{" +
                    "mName=" + name +
                    ", mValue=" + value +
                    " type = $type" +
                    '}'
        }

    }

    /**
     * viewType为 6 的设置选项值内容
     */
    class MultipleChoiceValue : ConfigSettingValue(6) {
        /**
         * Parallel to `values` by position: `names` are shown to the user, `values` hold the
         * matching data.
         */
        @SerializedName(FIELD_NAMES)
        var names: List<String>? = null

        @SerializedName(FIELD_VALUES)
        var values: List<String>? = null

        companion object {
            const val FIELD_NAMES = "names"
            const val FIELD_VALUES = "values"
        }

        /**
         * Returns false for null or empty `names`.
         */
        override fun checkDecryptedData(): Boolean {
            val base64Date = names ?: return false
            if (base64Date.isEmpty()) return false
            // One passing entry is enough to treat the whole list as encoded. If any entry passes
            // the check, every name is run through decryption.
            if (base64Date.none { Base64Validator.isBase64WithMinLength(it) }) {
                return false
            }
            names = base64Date.map { EncryptionUtil.tryDecryptData(it) }

            // `values` are decrypted together with `names`, with no separate Base64 test of their
            // own.
            values?.let { data ->
                values = data.map { EncryptionUtil.tryDecryptData(it) }
            }
            return true
        }

        /**
         * Writes values before names, comma-joined, each list as one column.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    "${StatisticsUtils.nullToEmpty(values?.joinToString(","))}$delimiter" +
                    "${StatisticsUtils.nullToEmpty(names?.joinToString(","))}$delimiter" +
                    StatisticsUtils.nullToEmpty(appName)
        }

        override fun toString(): String {
            return "MultipleChoiceValue{" +
                    "mNames=" + names +
                    ", mValues=" + values +
                    '}'
        }
    }

    /**
     * viewType为 7 的设置选项值内容
     */
    class DialogInputValue : ConfigSettingValue(7) {
        @SerializedName(FIELD_CONTENT)
        var content: String? = null

        companion object {
            const val FIELD_CONTENT = "content"
        }

        /**
         * Same single-field pattern as the base contract, applied to `content`.
         */
        override fun checkDecryptedData(): Boolean {
            val base64Data = content ?: return false
            val isBase64 = Base64Validator.isBase64WithMinLength(base64Data)
            if (isBase64) {
                content = EncryptionUtil.tryDecryptData(base64Data)
            }
            return isBase64
        }


        /**
         * Leaves `content` out of the record, keeping only `viewType` and `appName`.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    StatisticsUtils.nullToEmpty(appName)
        }

        override fun toString(): String {
            return "DialogInputValue{" +
                    "mContent=" + content +
                    '}'
        }
    }

    /**
     * viewType为 1 的设置选项值内容
     */
    class ListOptionsValue : ConfigSettingValue(1) {
        /**
         * Position of the chosen option; it is written into the statistics record unchanged.
         */
        @SerializedName(FIELD_INDEX)
        var index = 0

        @SerializedName(FIELD_VALUE)
        var value: String? = null

        companion object {
            const val FIELD_INDEX = "index"
            const val FIELD_VALUE = "value"
        }

        /**
         * Column order is `viewType`, index, value, appName.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    "$index$delimiter" +
                    StatisticsUtils.nullToEmpty(value) + delimiter +
                    StatisticsUtils.nullToEmpty(appName)
        }
    }

    /**
     * viewType为 9 的设置选项值内容
     */
    class ActionListOptionsValue : ConfigSettingValue(9) {
        @SerializedName(FIELD_INDEX)
        var index = 0

        @SerializedName(FIELD_DES)
        var des: String? = null

        /**
         * Stored under the JSON key "open", not under the property name.
         */
        @SerializedName(FIELD_WLAN_OPEN)
        var wlanOpen: Boolean = false

        companion object {
            const val FIELD_INDEX = "index"
            const val FIELD_DES = "des"
            const val FIELD_WLAN_OPEN = "open"
        }

        /**
         * Runs the base Base64 contract on `des` alone; `index` and `wlanOpen` are left unchanged.
         */
        override fun checkDecryptedData(): Boolean {
            val base64Data = des ?: return false
            val isBase64 = Base64Validator.isBase64WithMinLength(base64Data)
            if (isBase64) {
                des = EncryptionUtil.tryDecryptData(base64Data)
            }
            return isBase64
        }

        /**
         * 获取场景ID
         *
         * @param type 指令
         */
        fun getSceneId(type: Int): Int {
            // Maps `index` into one of two integer array resources chosen by the instruction code.
            // It returns 0 when the array resource is missing, and throws when `index` is outside
            // the array.
            LogUtils2.logDebug("ConfigSettingValue", "getSceneId ActionListOptionsValue: $type")
            // Only this exact code selects the arrive-home array; every other code uses the
            // arrive-company array.
            return if (24008 == type) {
                ResourceUtil.getIntArrayById(ArrayRes.trigger_type_values_arrive_home)?.get(index) ?: 0
            } else {
                ResourceUtil.getIntArrayById(ArrayRes.trigger_type_values_arrive_company)?.get(index) ?: 0
            }
        }

        /**
         * Only `wlanOpen` is recorded; `index` and `des` are omitted.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    "${StatisticsUtils.boolToString(wlanOpen)}${delimiter}" +
                    StatisticsUtils.nullToEmpty(appName)
        }


    }

    /**
     * viewType为 10 的设置选项值内容
     */
    class ClockValue : ConfigSettingValue(10) {
        /**
         * Stored raw; this class does no formatting, and `getDescription` shows `des`.
         */
        @SerializedName(FIELD_TIME)
        var time: Int = 0

        @SerializedName(FIELD_DES)
        var des: String? = null

        companion object {
            const val FIELD_TIME = "time"
            const val FIELD_DES = "des"
        }

        /**
         * Column order is `viewType`, time, des, appName.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter$time$delimiter" +
                    "${StatisticsUtils.nullToEmpty(des)}$delimiter" +
                    StatisticsUtils.nullToEmpty(appName)
        }
    }

    /**
     * viewType为 17 的设置选项值内容: whether the user ticked the message dialog's check box.
     */
    class MessageDialogValue : ConfigSettingValue(17) {
        @JvmField
        @SerializedName(FIELD_CHECKED)
        var checked: Boolean = false

        fun setChecked(checked: Boolean) {
            this.checked = checked
        }

        companion object {
            const val FIELD_CHECKED = "checked"
        }

        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    "${StatisticsUtils.boolToString(checked)}$delimiter" +
                    StatisticsUtils.nullToEmpty(appName)
        }
    }

    /**
     * viewType为 11 的设置选项值内容
     */
    class HealthValue : ConfigSettingValue(11) {
        /**
         * All four integers are positions into option lists from `HealthAppHelper`, not measured
         * quantities.
         */
        @SerializedName(FIELD_SPORT_MODE)
        var sportMode: Int = 0

        @SerializedName(FIELD_RUN_MODE)
        var runMode: Int = 0

        @SerializedName(FIELD_GOAL_TYPE)
        var goalType: Int = 0

        @SerializedName(FIELD_GOAL_VALUE)
        var goalValue: Int = 0

        companion object {
            const val FIELD_SPORT_MODE = "sportMode"
            const val FIELD_RUN_MODE = "runMode"
            const val FIELD_GOAL_TYPE = "goalType"
            const val FIELD_GOAL_VALUE = "goalValue"
        }


        fun getDes(): String {
            LogUtils2.logDebug(
                TAG, "getDes HealthValue"
            )
            // `sportMode` 1 builds run text from three lists; 2 builds walk text from two. Any
            // other mode yields an empty description.
            return when (sportMode) {
                1 -> {
                    val helper = HealthAppHelper
                    val runModes = helper.getRunModeOptions()
                    val goalTypes = helper.getRunGoalOptions()
                    "${runModes[runMode]}；${goalTypes[goalType]} ${helper.getGoalOptions(goalType)[goalValue]}"
                }

                2 -> {
                    val helper = HealthAppHelper
                    val walkGoal = helper.getWalkGoalOptions()
                    "${walkGoal[goalType]} ${helper.getConsumeOptions()[goalValue]}"
                }

                else -> ""
            }

        }

        /**
         * Writes the four raw indices rather than their display text.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter${sportMode}$delimiter" +
                    "${runMode}$delimiter" +
                    "${goalType}$delimiter" +
                    "${goalValue}$delimiter" +
                    StatisticsUtils.nullToEmpty(appName)
        }
    }

    /**
     * viewType为 18 的设置选项值内容
     */
    class BatteryValue : ConfigSettingValue(18) {

        companion object {
            const val FIELD_NAME = "name"
            const val FIELD_VALUE = "value"
            const val FIELD_PROGRESS = "progress"
            const val FIELD_DES_RES_NAME = "desResName"
        }

        /**
         * Text shown when no resource name is set.
         */
        @SerializedName(FIELD_NAME)
        var name: String? = null

        @SerializedName(FIELD_VALUE)
        var value: String? = null

        /**
         * Nullable; when null it is concatenated as the text "null" into the description.
         */
        @SerializedName(FIELD_PROGRESS)
        var progress: Int? = null

        @SerializedName(FIELD_DES_RES_NAME)
        var desResName: String? = null

        /**
         * Builds "<desResName><progress>%" whenever `desResName` is non-empty, e.g. "level" and 20
         * gives "level20%". If only `name` is set it returns `name`. With neither it formats the
         * percentage resource.
         */
        val des: String
            get() {
                LogUtils2.logDebug(
                    TAG, "getDes BatteryValue"
                )
                try {
                    when {
                        !desResName.isNullOrEmpty() && !name.isNullOrEmpty() -> {
                            return this.desResName + progress + "%"
                        }
                        !desResName.isNullOrEmpty() -> return this.desResName + progress + "%"
                        !name.isNullOrEmpty() -> return name!!
                    }
                } catch (e: Resources.NotFoundException) {
                    LogUtils2.logInfo(
                        TAG, "getDes error", e
                    )
                }
                // Reached only when both `desResName` and `name` are null or empty.
                return BaseApplication.getContext().getString(
                    StringResources.task_setting_value_percentage_des, progress
                )
            }

        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    StatisticsUtils.nullToEmpty(name) + delimiter +
                    StatisticsUtils.nullToEmpty(value) + delimiter +
                    "${progress}$delimiter" +
                    StatisticsUtils.nullToEmpty(desResName) + delimiter +
                    StatisticsUtils.nullToEmpty(appName)
        }

        /**
         * Includes `des`, so logging this value also evaluates the description and reads
         * resources.
         */
        override fun toString(): String {
            return "BatteryValue(name=$name, value=$value, progress=$progress, desResName=$desResName, des='$des')"
        }

    }

    /**
     * viewType为 3 的设置选项值内容
     * 选择地址后的结果类，记录地址地点等相关信息
     */
    class LocationValue : ConfigSettingValue(3) {

        @Transient
        var latitude: Double = 0.0 // 纬度

        @Transient
        var longitude: Double = 0.0 // 经度

        /**
         * Serialized under "trans_latitude". `transDecodeLocation` fills this and
         * `transEncodeLocation` reads it back.
         */
        @SerializedName(FIELD_TRANS_LATITUDE)
        var decryptedLatitude: Double = 0.0

        @SerializedName(FIELD_TRANS_LONGITUDE)
        var decryptedLongitude: Double = 0.0

        @SerializedName(FIELD_ADDRESS)
        var address: String? = null // 地址

        @SerializedName(FIELD_CITY)
        var city: String? = null // 城市

        @SerializedName(FIELD_POIID)
        var poiId: String? = null // POI ID

        @SerializedName(FIELD_NAME)
        var name: String? = null // 地点名，主要用于显示

        @SerializedName(FIELD_STREET)
        var street: String? = null // 街道信息

        /**
         * Serialized under the "latitude" key, so the JSON latitude slot holds this string. It is
         * filled from the plain value by `encryptLocation` and read back by `decryptLocation`.
         */
        @SerializedName(FIELD_LATITUDE)
        var creptedLatitude = "0.0" // 加密后的纬度

        @SerializedName(FIELD_LONGITUDE)
        var creptedLongitude = "0.0" // 加密后的经度

        @SerializedName(FIELD_MAP_VALUE)
        var mapValue: String? = null

        @SerializedName(FIELD_MAP_TYPE)
        var mapType: String? = null //地图类型

        /**
         * Stored as-is; `setLocation` leaves it unchanged.
         */
        @SerializedName(FIELD_MAP_INDEX)
        var mapIndex: Int = 0

        /**
         * Like `mapValue`, `mapIndex` and the encrypted coordinates, `setLocation` leaves this
         * field as it was.
         */
        @SerializedName(FIELD_PACKAGE_VALUE)
        var packageValue: String? = null

        companion object {
            const val FIELD_TRANS_LATITUDE = "trans_latitude"
            const val FIELD_TRANS_LONGITUDE = "trans_longitude"
            const val FIELD_ADDRESS = "address"
            const val FIELD_CITY = "city"
            const val FIELD_POIID = "poiId"
            const val FIELD_NAME = "name"
            const val FIELD_STREET = "street"
            const val FIELD_LATITUDE = "latitude"
            const val FIELD_LONGITUDE = "longitude"
            const val FIELD_MAP_VALUE = "map_value"
            const val FIELD_MAP_TYPE = "map_type"
            const val FIELD_MAP_INDEX = "map_index"
            const val FIELD_PACKAGE_VALUE = "package_value"
        }

        /**
         * The Base64 test is run on `name` only; `city`, `address` and `street` are decrypted only
         * when `name` passes. `poiId` is never touched.
         */
        override fun checkDecryptedData(): Boolean {
            val base64Data = name ?: return false
            val isBase64 = Base64Validator.isBase64WithMinLength(base64Data)
            if (isBase64) {
                name = EncryptionUtil.tryDecryptData(base64Data)
                city?.let { city = EncryptionUtil.tryDecryptData(it) }
                address?.let { address = EncryptionUtil.tryDecryptData(it) }
                street?.let { street = EncryptionUtil.tryDecryptData(it) }
            }
            return isBase64
        }

        /**
         * Builds the map-layer object from in-memory data only, so `decryptLocation` or
         * `transEncodeLocation` must run first. Otherwise both coordinates are 0.0.
         */
        fun convertLocationInfo(): MapManager.LocationInfo {
            val locationInfo = MapManager.LocationInfo()
            locationInfo.setAddress(name)
            locationInfo.setLatitude(latitude)
            locationInfo.setLongitude(longitude)
            locationInfo.setType(MapUtils.toLocationType(mapType))
            return locationInfo
        }

        /**
         * Zero marks "no coordinates", so a point exactly at 0.0, 0.0 reports false.
         */
        fun containAddress(): Boolean {
            return latitude != 0.0 || longitude != 0.0
        }

        /**
         * An empty string counts as no map, the same as null.
         */
        fun containMap(): Boolean {
            return !mapValue.isNullOrEmpty()
        }

        /**
         * Copies the plain in-memory coordinates and text fields from another value. The encrypted
         * strings are not copied, so `encryptLocation` must run before saving.
         */
        fun setLocation(value: LocationValue) {
            latitude = value.latitude
            longitude = value.longitude
            address = value.address
            city = value.city
            poiId = value.poiId
            name = value.name
            street = value.street
            mapType = value.mapType
        }

        /**
         * Copies plain coordinates into the serialized "trans" fields so they survive a JSON round
         * trip.
         */
        fun transDecodeLocation() {
            decryptedLatitude = latitude
            decryptedLongitude = longitude
        }

        /**
         * Reverse of `transDecodeLocation`. It clears the "trans" fields after restoring, so a
         * second call would zero the coordinates.
         */
        fun transEncodeLocation() {
            latitude = decryptedLatitude
            longitude = decryptedLongitude
            decryptedLatitude = 0.0
            decryptedLongitude = 0.0
        }

        /**
         * Takes the coordinates from the plain `Double` fields via their string form, so they must
         * be set before calling.
         */
        fun encryptLocation() {
            creptedLatitude = EncryptionUtil.encryptIfNeeded(latitude.toString())
            creptedLongitude = EncryptionUtil.encryptIfNeeded(longitude.toString())
        }

        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            NoSuchProviderException::class,
            UnrecoverableKeyException::class,
            CertificateException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun decryptLocation() {
            latitude = EncryptionUtil.decryptIfNeeded(creptedLatitude).toDouble()
            longitude = EncryptionUtil.decryptIfNeeded(creptedLongitude).toDouble()
        }

        /**
         * Needs both coordinates and a map value; `name`, `address` and `city` are not checked.
         */
        override fun isIntact(): Boolean {
            return (containAddress() && containMap())
        }

        /**
         * Records only `city` and `mapType`; coordinates, names and addresses are left out of the
         * record.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    StatisticsUtils.nullToEmpty(city) + delimiter +
                    StatisticsUtils.nullToEmpty(mapType) + delimiter +
                    StatisticsUtils.nullToEmpty(appName)
        }
    }

    /**
     * viewType为 15 的设置选项值内容
     */
    class RadioItemChoiceValue : ConfigSettingValue(15) {
        @JvmField
        @SerializedName(FIELD_PACKAGE)
        var radioItemPackage: String? = null

        @JvmField
        @SerializedName(FIELD_DES)
        var des: String? = null

        @JvmField
        @SerializedName(FIELD_VALUE)
        var value: String? = null

        @JvmField
        @SerializedName(FIELD_INDEX)
        var index: Int = 0

        companion object {
            const val FIELD_PACKAGE = "package"
            const val FIELD_DES = "des"
            const val FIELD_VALUE = "value"
            const val FIELD_INDEX = "index"
        }

        /**
         * Column order is `viewType`, des, package, value, appName.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    StatisticsUtils.nullToEmpty(des) + delimiter +
                    StatisticsUtils.nullToEmpty(radioItemPackage) + delimiter +
                    StatisticsUtils.nullToEmpty(value) + delimiter +
                    StatisticsUtils.nullToEmpty(appName)
        }
    }

    /**
     * viewType默认为 16 的语音设置选项值内容
     */
    open class BaseSpeechValue(viewType: Int) : ConfigSettingValue(viewType) {
        /**
         * The no-argument form fixes type 16. Subclasses call the primary constructor with 12 or
         * 13, so `getDescription` routes them to their own branches.
         */
        constructor() : this(16)

        @JvmField
        @SerializedName(FIELD_SPEECH_TEXT)
        var speechText: String? = null

        /**
         * Holds where the text came from, compared with the two constants declared below.
         */
        @JvmField
        @SerializedName(FIELD_SPEECH_FROM_TYPE)
        var type: String? = null

        companion object {
            const val FIELD_SPEECH_TEXT = "speech_text"

            const val FIELD_SPEECH_FROM_TYPE = "type"
            const val FIELD_SPEECH_FROM_EDIT = "edit"
            const val FIELD_SPEECH_FROM_CHOOSE = "CHO0SE"
        }

        /**
         * `RadioItemSpeechValue` inherits this check on `speechText`; `EditItemSpeechValue`
         * replaces it with a check on `values`.
         */
        override fun checkDecryptedData(): Boolean {
            val base64Data = speechText ?: return false
            val isBase64 = Base64Validator.isBase64WithMinLength(base64Data)
            if (isBase64) {
                speechText = EncryptionUtil.tryDecryptData(base64Data)
            }
            return isBase64
        }

        /**
         * Column order is `viewType`, speechText, type, appName.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    StatisticsUtils.nullToEmpty(speechText) + delimiter +
                    StatisticsUtils.nullToEmpty(type) + delimiter +
                    StatisticsUtils.nullToEmpty(appName)
        }
    }

    /**
     * viewType为 13 的设置选项值内容，继承自 BaseSpeechValue
     * 需要记录位置索引
     */
    class RadioItemSpeechValue : BaseSpeechValue(13) {
        /**
         * The text that `getDescription` shows for type 13, instead of the inherited `speechText`.
         */
        @JvmField
        @SerializedName(FIELD_DES)
        var des: String? = null

        @JvmField
        @SerializedName(FIELD_INDEX)
        var index: Int = 0

        companion object {
            const val FIELD_DES = "des"
            const val FIELD_INDEX = "index"
        }

        /**
         * Writes `des` and the inherited `type`; `index` and `speechText` are left out.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    StatisticsUtils.nullToEmpty(des) + delimiter +
                    type + delimiter +
                    StatisticsUtils.nullToEmpty(appName)
        }
    }

    /**
     * viewType为 12 的设置选项值内容，继承自 BaseSpeechValue
     */
    class EditItemSpeechValue : BaseSpeechValue(12) {
        /**
         * Each entry is one piece of speech text; `des` joins them for display.
         */
        @JvmField
        @SerializedName(FIELD_VALUES)
        var values: List<String>? = null


        companion object {
            const val FIELD_VALUES = "values"
        }

        /**
         * Replaces the inherited check, so `speechText` is not tested or decrypted for this type.
         * If any entry of `values` passes, every entry is decrypted.
         */
        override fun checkDecryptedData(): Boolean {
            val base64Data = values ?: return false
            if (base64Data.isEmpty()) return false
            if (base64Data.none { Base64Validator.isBase64WithMinLength(it) }) {
                return false
            } else {
                values = base64Data.map { EncryptionUtil.tryDecryptData(it) }
                return true
            }
        }

        /**
         * Joined with the full-width semicolon, e.g. ["a","b"] gives "a；b"; null gives an empty
         * string.
         */
        val des: String
            get() = values?.joinToString("；") ?: ""

        /**
         * List entries are joined with "," here, unlike the "；" used in `des`.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    StatisticsUtils.nullToEmpty(values?.joinToString(",")) + delimiter +
                    type + delimiter +
                    StatisticsUtils.nullToEmpty(appName)
        }
    }

    /**
     * viewType为 20 的设置选项值内容
     */
    class BlueToothSettingValue : ConfigSettingValue(20) {
        /**
         * 蓝牙条件设置成功后，显示的信息
         */
        @SerializedName(FIELD_NAMES)
        var names: List<String>? = null

        /**
         * Parallel to `names` by position.
         */
        @SerializedName(FIELD_VALUES)
        var values: List<String>? = null

        /**
         * "enable"或者"disable"
         */
        @SerializedName(FIELD_VALUE)
        var itemValue: String? = null

        /**
         * 1:选择开关--仅仅控制蓝牙开关，不考虑蓝牙对象
         * 2:多选蓝牙+开关--(选择开关并且选择蓝牙对象)
         */
        @SerializedName(FILED_TYPE)
        var type: Int? = null

        companion object {
            const val FIELD_NAMES = "names"
            const val FIELD_VALUES = "values"
            const val FIELD_VALUE = "itemValue"
            const val FILED_TYPE = "type"
            const val VALUE_ENABLE = "enable"
            const val VALUE_DISABLE = "disable"
            const val TYPE_SWITCH = 1
            const val TYPE_SPECIAL_CONDITION = 2//(选择开关，同时选择了具体的蓝牙)

            @JvmStatic
            fun mapToBluetoothSettingValue(configSetting: MultipleChoiceValue): ConfigSettingValue {
                // The new value shares the same list references as the source, so later changes to
                // those lists show in both objects.
                val value = BlueToothSettingValue()
                value.names = configSetting.names
                value.values = configSetting.values
                //开启
                value.itemValue = VALUE_ENABLE
                //开关和多选框一起选择
                value.type = TYPE_SPECIAL_CONDITION
                return value
            }
        }

        /**
         * For type 2 the text starts with connect wording when `itemValue` is "enable". Any other
         * value, null included, gives disconnect wording. Each name then follows with a trailing
         * space. Type 1 and null show only the names.
         */
        val des: String
            get() {
                val list = names
                val sb = StringBuilder()
                if (type == TYPE_SPECIAL_CONDITION) {
                    sb.append(
                        if (itemValue == VALUE_ENABLE) {
                            ResourceUtil.getStringFromAny(StringResources.connect_special_bluetooth)
                        } else {
                            ResourceUtil.getStringFromAny(StringResources.disconnect_special_bluetooth)
                        }
                    )
                    sb.append(" ")
                }
                list?.forEach { name ->
                    sb.append(name)
                    sb.append(" ")
                }
                return sb.toString()
            }

        /**
         * Only `viewType`, `type` and `appName` are recorded; device names are left out.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter$type$delimiter${StatisticsUtils.nullToEmpty(appName)}"
        }

        /**
         * Evaluates `des` too, so logging this value reads string resources.
         */
        override fun toString(): String {
            return "BlueToothSettingValue(names=$names, values=$values, itemValue=$itemValue, des='$des' type = $type)"
        }
    }

    /**
     * viewType为 19 的设置选项值内容
     */
    class WlanSettingValue : ConfigSettingValue(19) {
        /**
         * Same layout as the Bluetooth value; `des` shows these names after an optional connect or
         * disconnect prefix.
         */
        @SerializedName(FIELD_NAMES)
        var names: List<String>? = null

        @SerializedName(FIELD_VALUES)
        var values: List<String>? = null

        /**
         * Compared against `VALUE_STR`; anything else selects the disconnect wording.
         */
        @SerializedName(FIELD_VALUE)
        var itemValue: String? = null

        @SerializedName(FILED_TYPE)
        var type: Int? = null

        companion object {
            const val FIELD_NAMES = "names"
            const val FIELD_VALUES = "values"
            const val FIELD_VALUE = "itemValue"
            const val FILED_TYPE = "type"
            const val VALUE_STR = "enable"
            const val VALUE_DISTR = "disable"
            const val TYPE_SWITCH = 1
            const val TYPE_SPECIAL_CONDITION = 2//(选择开关，同时选择了具体的wifi)

            @JvmStatic
            fun mapToWlanSettingValue(configSetting: MultipleChoiceValue): ConfigSettingValue {
                // Builds a type-2 "enable" value from a multiple-choice result; the lists are
                // shared, not copied.
                val value = WlanSettingValue()
                value.names = configSetting.names
                value.values = configSetting.values
                //开启
                value.itemValue = VALUE_STR
                //开关和多选框一起选择
                value.type = TYPE_SPECIAL_CONDITION
                return value
            }
        }

        /**
         * Example: type 2, `itemValue` "enable", names ["Home"] gives the connect-WLAN text, a
         * space, then "Home ".
         */
        val des: String
            get() {
                val list = names
                val sb = StringBuilder()
                if (type == TYPE_SPECIAL_CONDITION) {
                    sb.append(
                        if (itemValue == VALUE_STR) {
                            ResourceUtil.getStringFromAny(StringResources.connect_special_wlan)
                        } else {
                            ResourceUtil.getStringFromAny(StringResources.disconnect_special_wlan)
                        }
                    )
                    sb.append(" ")
                }
                list?.forEach { name ->
                    sb.append(name)
                    sb.append(" ")
                }
                return sb.toString()
            }

        /**
         * Only the type is recorded besides `viewType` and `appName`; network names are left out.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    "${StatisticsUtils.intToString(type)}$delimiter" +
                    StatisticsUtils.nullToEmpty(appName)
        }

        override fun toString(): String {
            return "WlanSettingValue(names=$names, values=$values, itemValue=$itemValue, des='$des' type = $type)"
        }
    }

    /**
     * viewType为 14 的设置选项值内容
     */
    class ExecuteAppValue : ConfigSettingValue(14) {
        /**
         * Recorded as raw `value` and `name`, without the masking used by the single-choice value.
         */
        @SerializedName(FIELD_NAME)
        var name: String? = null

        @SerializedName(FIELD_VALUE)
        var value: String? = null

        companion object {
            const val FIELD_NAME = "name"
            const val FIELD_VALUE = "value"
        }

        /**
         * Column order is `viewType`, value, name, appName.
         */
        override fun toStatString(delimiter: String): String {
            return "$viewType$delimiter" +
                    StatisticsUtils.nullToEmpty(value) + delimiter +
                    StatisticsUtils.nullToEmpty(name) + delimiter +
                    StatisticsUtils.nullToEmpty(appName)
        }

        override fun toString(): String {
            return "ExecuteAppValue{" +
                    "mName=" + name +
                    ", mValue=" + value +
                    '}'
        }
    }

    /**
     * viewType为 21 的设置选项值内容
     */
    class ControlAppChoiceValue : ConfigSettingValue(21) {

        /**
         * `OPEN_APP` and `LEAVE_APP` are the expected values of `type`; other strings get generic
         * open-app wording in `des`.
         */
        companion object {
            const val FIELD_NAMES = "names"
            const val FIELD_VALUES = "values"
            const val FIELD_TYPE = "type"
            const val FIELD_NEW_TYPE_CONTROL_APP = "new_type_control_app"
            const val OPEN_APP = "enable"
            const val LEAVE_APP = "disable"
        }

        @SerializedName(FIELD_NAMES)
        var names: List<String>? = null

        @SerializedName(FIELD_VALUES)
        var values: List<String>? = null

        /**
         * Kept as a string here, unlike the integer `type` of the Bluetooth and WLAN values.
         */
        @SerializedName(FIELD_TYPE)
        var type: String? = null

        //新的打开或离开类型
        @SerializedName(FIELD_NEW_TYPE_CONTROL_APP)
        var isNewTypeControlApp = false

        /**
         * Each name and value is passed through `StatisticsUtils.maskDefault` before joining, so
         * the record does not hold them raw.
         */
        override fun toStatString(delimiter: String): String {
            val temType = StatisticsUtils.nullToEmpty(type)
            val tempNames = StatisticsUtils.nullToEmpty(names?.joinToString(",") {
                StatisticsUtils.maskDefault(it)
            })
            val tempValues = StatisticsUtils.nullToEmpty(values?.joinToString(",") {
                StatisticsUtils.maskDefault(it)
            })
            return "$viewType$delimiter" +
                    "$temType$delimiter" +
                    "$tempNames$delimiter" +
                    "$tempValues$delimiter" +
                    StatisticsUtils.nullToEmpty(appName)
        }

        /**
         * Example: type "enable", `isNewTypeControlApp` true, names ["A"] gives the open-first
         * text, a space, then "A ".
         */
        val des: String
            get() {
                val list = names
                val sb = StringBuilder()
                // With no names, the result is empty even when `type` is set.
                if (!names.isNullOrEmpty()) {
                    // A null or empty `type` gives no prefix, only the space-separated names.
                    if (!type.isNullOrEmpty()) {
                        sb.append(
                            when (type) {
                                // `isNewTypeControlApp` picks between the two wordings for both
                                // open and leave.
                                OPEN_APP -> {
                                    if (isNewTypeControlApp)
                                        ResourceUtil.getStringFromAny(StringResources.open_first)
                                    else
                                        ResourceUtil.getStringFromAny(StringResources.open_every_time_des)
                                }
                                LEAVE_APP -> {
                                    if (isNewTypeControlApp)
                                        ResourceUtil.getStringFromAny(StringResources.exit_completely)
                                    else ResourceUtil.getStringFromAny(StringResources.exit_every_time)
                                }
                                else -> ResourceUtil.getStringFromAny(StringResources.spec_name_open_app)
                            }
                        )
                        sb.append(" ")
                    }
                    list?.forEach { name ->
                        sb.append(name)
                        sb.append(" ")
                    }
                }


                return sb.toString()
            }

        override fun toString(): String {
            return "ControlAppChoiceValue{" +
                    "mNames=" + names +
                    ", mValues=" + values +
                    " type = $type " +
                    "isNewTypeControlApp=$isNewTypeControlApp" +
                    '}'
        }
    }
}
