/*
 * ConfigSetting and its nested subclasses form a Gson-mapped hierarchy that describes how a
 * shortcut's configurable item is shown. Each subclass passes a fixed viewType to the base
 * constructor, and that value is serialized under the "viewType" key. Most subclass fields hold
 * resource names, not resource ids, and the getters resolve them through ResourceUtil on every
 * call; nothing is cached. The icon-and-label list builders pair entries by index with packages
 * from RomUpdateManager's shortcut config list, then hand them to AppUtils.getAppLabelAndIcon.
 */
package com.coloros.shortcuts.framework.db.entity.spec_config

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.util.Pair
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.VersionInfo
import com.coloros.shortcuts.utils.SystemStateValueUtils
import com.google.gson.annotations.SerializedName

/**
 * 配置项目的设置描述，按 viewType 区分界面样式
 */
open class ConfigSetting(@SerializedName(FIELD_VIEW_TYPE) var viewType: Int) : VersionInfo() {

    /** 是否存在配置项目 */
    open fun needConfigValue() = true

    /** 配置项目的图标，不需要则为 0*/
    open fun getIcon(): Int = 0

    /** 配置项目的标题，不需要则为 0*/
    open fun getTitle(): Int = 0

    /**
     * Only viewType is printed, so subclass fields such as resource names never show up in logs.
     */
    override fun toString(): String {
        return "ConfigSetting{mViewType=$viewType}"
    }

    companion object {
        /** 表示配置项目在的界面的样式 */
        const val FIELD_VIEW_TYPE = "viewType"

        /** 上架的最小的系统版本 */
        const val FIELD_MIN_OS_VERSION = "minOsVersion"

        /** 上架的最大的系统版本 */
        const val FIELD_MAX_OS_VERSION = "maxOsVersion"
    }

    /** 展示多个字符串，并选择其中一个 */
    class ListOptions : ConfigSetting(1) {

        /** 选项的图标 */
        @SerializedName(FIELD_ICON_RES_NAME)
        var iconResName: String? = null

        /**
         * The drawable id is looked up from iconResName on each call, so changing the field
         * changes later results without any other step.
         */
        override fun getIcon(): Int = ResourceUtil.getDrawableIdByName(this.iconResName)

        /** 选项的标题 */
        @SerializedName(FIELD_TITLE_RES_NAME)
        var titleResName: String? = null

        override fun getTitle(): Int = ResourceUtil.getStringIdByName(this.titleResName)

        /** 选项列表数组 */
        @SerializedName(FIELD_OPTIONS_RES_NAME)
        var optionsResName: String? = null

        /**
         * The declared result is nullable here, unlike Location.getApps and
         * ActionListOptions.getOptions, so callers of this method must handle null.
         */
        fun getOptions(): Array<String>? = ResourceUtil.getStringArrayByName(this.optionsResName)

        /** 选项的摘要列表数组 */
        @SerializedName(FIELD_SUMMARIES_RES_NAME)
        var summariesResName: String? = null

        fun getSummaries(): Array<String>? = ResourceUtil.getStringArrayByName(this.summariesResName)

        /**
         * Holds the name of a string-array resource, not text; getRecoverDesOptions resolves it.
         * The constant's prefix differs from the FIELD_ prefix used by its neighbours, but the
         * JSON key is "itemRecoverDes".
         */
        @SerializedName(FILE_OPTIONS_RECOVER_DES_RES_NAME)
        var itemRecoverDes: String? = null

        fun getRecoverDesOptions(): Array<String>? = ResourceUtil.getStringArrayByName(this.itemRecoverDes)

        /**
         * Raw strings taken straight from JSON, unlike the sibling fields, which are resource
         * names that are resolved later.
         */
        @SerializedName(FIELD_VALUES)
        var values: List<String>? = null

        companion object {
            /** 选项的图标 */
            const val FIELD_ICON_RES_NAME = "iconResName"

            /** 选项的标题 */
            const val FIELD_TITLE_RES_NAME = "titleResName"

            /** 选项列表数组 */
            const val FIELD_OPTIONS_RES_NAME = "optionsResName"

            /** 选项值列表数组 */
            const val FIELD_VALUES = "values"

            /** 选项的摘要列表数组 */
            const val FIELD_SUMMARIES_RES_NAME = "summariesResName"

            /** 每个选中值的描述信息 */
            const val FILE_OPTIONS_RECOVER_DES_RES_NAME = "itemRecoverDes"
        }
    }

    /** 定位类 */
    class Location : ConfigSetting(3) {

        /** 选项的图标 */
        @SerializedName(FIELD_ICON_RES_NAME)
        var iconResName: String? = null

        override fun getIcon(): Int = ResourceUtil.getDrawableIdByName(this.iconResName)

        /** 选项的标题 */
        @SerializedName(FIELD_TITLE_RES_NAME)
        var titleResName: String? = null

        override fun getTitle(): Int = ResourceUtil.getStringIdByName(this.titleResName)

        /** App 的资源 */
        @SerializedName(FIELD_APPS_RES_NAME)
        var appsResName: String? = null

        @SerializedName(FIELD_APP_ICONS_NAME)
        var appIconsResName: String? = null

        @SerializedName(FIELD_PACKAGES_RES_NAME)
        var packagesResName: String? = null

        @SerializedName(FIELD_MAPS_RES_NAME)
        var mapsResName: String? = null

        // 表示当前地图是否是围栏模式
        @SerializedName(FIELD_IS_FENCE)
        var isFenceMode: Boolean = false

        /**
         * Re-reads the whole array named by mapsResName, then indexes it by type. getOrNull turns
         * an out-of-range type into null instead of an exception; for example, a two-entry array
         * with type 2 gives null.
         */
        fun getMap(type: Int): String? = ResourceUtil.getStringArrayByName(mapsResName).getOrNull(type)

        fun getApps(): Array<String> = ResourceUtil.getStringArrayByName(appsResName)

        /**
         * Builds one pair per entry of the apps array, in order. The package for entry i comes
         * from getPackage(i), which reads the RomUpdate mapAppList at the same index, not from
         * packagesResName. When no icon array resolves, a zero-filled array of the same length
         * stands in, so every entry is given drawable id 0.
         */
        fun getOptions(): MutableList<Pair<Drawable, String>> {
            val apps = ResourceUtil.getStringArrayByName(appsResName)
            val icons = ResourceUtil.getResIdArrayByName(appIconsResName) ?: IntArray(apps.size)
            val list = mutableListOf<Pair<Drawable, String>>()
            for (i in apps.indices) {
                list.add(
                    AppUtils.getAppLabelAndIcon(
                        getPackage(i),
                        apps[i],
                        ResourceUtil.getDrawable(icons[i])
                    ) as Pair<Drawable, String>
                )
            }
            return list
        }

        /**
         * Returns null when any link in the chain is null: no config list, no mapAppList, or a
         * position past the list's end.
         */
        fun getPackage(position: Int): String? {
            return RomUpdateManager.getShortcutConfigList()?.mapAppList?.getOrNull(position)?.packageName
        }

        companion object {
            const val FIELD_ICON_RES_NAME = "iconResName"
            const val FIELD_TITLE_RES_NAME = "titleResName"
            const val FIELD_IS_FENCE = "isFence"
            const val FIELD_APPS_RES_NAME = "appsResName"
            const val FIELD_APP_ICONS_NAME = "appIconsResName"
            const val FIELD_PACKAGES_RES_NAME = "packagesResName"

            const val FIELD_MAPS_RES_NAME = "mapsResName"
        }

    }

    /** 动作列表选项 */
    class ActionListOptions : ConfigSetting(9) {

        /**
         * Raw action strings from JSON; they are not resolved through ResourceUtil.
         */
        @SerializedName(FIELD_ACTIONS)
        var actions: List<String>? = null

        /**
         * Its JSON key is the string "optionsResName", the same key that ListOptions uses for its
         * own options field.
         */
        @SerializedName(FIELD_OPTION_RES_NAME)
        var optionResName: String? = null

        fun getOptions(): Array<String> = ResourceUtil.getStringArrayByName(optionResName)

        companion object {
            const val FIELD_ACTIONS = "actions"
            const val FIELD_OPTION_RES_NAME = "optionsResName"
        }
    }

    /** 执行应用 */
    open class BaseExecuteApp(viewType: Int) : ConfigSetting(viewType) {

        @JvmField
        @SerializedName(ATTR_APP_ICON)
        var appIconResName: String? = null

        @JvmField
        @SerializedName(ATTR_APP_NAME)
        var appNameResName: String? = null

        companion object {
            const val ATTR_APP_ICON = "app_icon"
            const val ATTR_APP_NAME = "app_name"
        }
    }

    /** 健康应用 */
    class Health : BaseExecuteApp(11) {

        /**
         * Gson builds this class through its no-argument constructor, so sportMode keeps 0 when
         * the key is missing from the JSON.
         */
        @SerializedName(ATTR_SPORT_MODE)
        var sportMode: Int = 0

        companion object {
            const val ATTR_SPORT_MODE = "sportMode"
        }
    }

    /** 闹钟应用 */
    class Clock : BaseExecuteApp(10)

    /** 执行应用 - 通用类型 */
    class ExecuteApp : BaseExecuteApp(14) {

        @SerializedName(ATTR_ACTIONS)
        var actions: List<String>? = null

        @SerializedName(ATTR_DEEPLINK)
        var deeplink: String? = null

        /**
         * No value has to be configured for this type; all it needs is actions and deeplink from
         * JSON.
         */
        override fun needConfigValue(): Boolean = false

        companion object {
            const val ATTR_ACTIONS = "actions"
            const val ATTR_DEEPLINK = "deeplink"
        }
    }

    /** Item 语音 */
    open class ItemSpeech(viewType: Int) : BaseExecuteApp(viewType) {

        /**
         * The no-argument constructor gives a plain ItemSpeech viewType 16 and also lets Gson
         * create it. Subclasses bypass it and pass 13 or 12.
         */
        constructor() : this(16)

        @JvmField
        @SerializedName(ATTR_TEMPLATE)
        var template: String? = null

        companion object {
            const val ATTR_TEMPLATE = "template"
        }
    }

    /** 单选 item 的语音 */
    class RadioItemSpeech : ItemSpeech(13) {

        @JvmField
        @SerializedName(ATTR_RADIO_OPTIONS)
        var radioOptionsResName: String? = null

        @JvmField
        @SerializedName(ATTR_RADIO_ICONS)
        var radioIconsResName: String? = null

        /**
         * Each label is resolved with ResourceUtil.getStringByName from the option name, and no
         * package lookup is made, unlike RadioItemChoice.getOptions. A missing icon array falls
         * back to a zero-filled array whose length matches options.
         */
        fun getOptions(): MutableList<Pair<Drawable, String>> {
            val options = ResourceUtil.getStringArrayByName(radioOptionsResName)
            val icons = ResourceUtil.getResIdArrayByName(radioIconsResName) ?: IntArray(options.size)
            val list = mutableListOf<Pair<Drawable, String>>()
            for (i in options.indices) {
                list.add(
                    Pair(
                        ResourceUtil.getDrawable(icons[i]),
                        ResourceUtil.getStringByName(options[i])
                    )
                )
            }
            return list
        }

        companion object {
            const val ATTR_RADIO_OPTIONS = "radio_options"
            const val ATTR_RADIO_ICONS = "radio_icons"
        }
    }

    /** 仅有一个 Seek 的列表 */
    class SeekBar : ConfigSetting(4) {

        /** 配置项目的 spec id */
        @SerializedName(FIELD_SPEC_ID)
        var specId: Int = 0

        /**
         * A resource name; no method in this class resolves it.
         */
        @SerializedName(FIELD_DES_RES_RES_NAME)
        var desResName: String? = null

        /** 进度拖动的最小值 */
        @SerializedName(FIELD_MIN)
        var min: Int = 0

        /** 进度拖动的最大值 */
        @SerializedName(FIELD_MAX)
        var max: Int = 0

        /**
         * Read by the UI only as a flag; nothing in this class formats the progress with it.
         */
        @SerializedName(FIELD_SHOW_PERCENT_SIGN)
        var isShowPercentSign: Boolean = false

        /**
         * 获取默认的进度
         */
        fun getDefaultProgress(context: Context): Int {
            // Maps specId to a live system reading, not to min or max. For example, specId 21004
            // yields the music-stream volume percent and 10012 yields the battery capacity, while
            // any unlisted id yields 0.
            return when (specId) {
                21001 ->
                    SystemStateValueUtils.getAudioVolumePercent(context, AudioManager.STREAM_RING)
                21004 ->
                    SystemStateValueUtils.getAudioVolumePercent(context, AudioManager.STREAM_MUSIC)
                21006 ->
                    SystemStateValueUtils.getBrightnessPercent(context)
                10012 ->
                    SystemStateValueUtils.getBatteryCapacity(context)
                else -> 0
            }
        }

        companion object {
            const val FIELD_SPEC_ID = "spec_id"
            const val FIELD_DES_RES_RES_NAME = "desResName"
            const val FIELD_MIN = "min"
            const val FIELD_MAX = "max"
            const val FIELD_SHOW_PERCENT_SIGN = "isShowPercentSign"
        }
    }

    /** 单选的列表 */
    class RadioItemChoice : ConfigSetting(15) {

        @JvmField
        @SerializedName(ATTR_RADIO_OPTIONS)
        var radioOptionsResName: String? = null

        @JvmField
        @SerializedName(ATTR_RADIO_PACKAGES)
        var radioPackagesResName: String? = null

        @JvmField
        @SerializedName(ATTR_RADIO_VALUES)
        var radioValuesResName: String? = null

        @JvmField
        @SerializedName(ATTR_RADIO_ICONS)
        var radioIconsResName: String? = null

        /**
         * Reads the whole values array on each call; a position outside it returns null.
         */
        fun getValue(position: Int): String? = ResourceUtil.getStringArrayByName(radioValuesResName).getOrNull(position)

        /**
         * The package for option i comes from the RomUpdate musicRadioAppList at index i, not from
         * radioPackagesResName, so the options array and that list must line up by position.
         * getAppLabelAndIcon receives the resource label and icon together with that package,
         * which may be null.
         */
        fun getOptions(): MutableList<Pair<Drawable, String>> {
            val options = ResourceUtil.getStringArrayByName(radioOptionsResName)
            val icons = ResourceUtil.getResIdArrayByName(radioIconsResName) ?: IntArray(options.size)
            val list = mutableListOf<Pair<Drawable, String>>()
            for (i in options.indices) {
                val pkgName = RomUpdateManager.getShortcutConfigList()?.musicRadioAppList?.getOrNull(i)?.packageName
                val option = AppUtils.getAppLabelAndIcon(pkgName, options[i], ResourceUtil.getDrawable(icons[i]))
                list.add(option as Pair<Drawable, String>)
            }
            return list
        }

        /**
         * Uses the same index lookup as getOptions, so a position taken from the built list maps
         * back to the same package; a missing list or index gives null.
         */
        fun getPackage(position: Int): String? {
            return RomUpdateManager.getShortcutConfigList()?.musicRadioAppList?.getOrNull(position)?.packageName
        }

        companion object {
            const val ATTR_RADIO_OPTIONS = "radio_options"
            const val ATTR_RADIO_VALUES = "radio_values"
            const val ATTR_RADIO_ICONS = "radio_icons"
            const val ATTR_RADIO_PACKAGES = "radio_packages"
        }
    }

    /** 命令输入项目 - 属于语音的输入选项 */
    class EditItemSpeech : ItemSpeech(12) {

        @JvmField
        @SerializedName(ATTR_EDIT_HINTS)
        var editHintsResName: String? = null

        @JvmField
        @SerializedName(ATTR_EDIT_OPTIONS)
        var editOptionsResName: String? = null

        companion object {
            const val ATTR_EDIT_HINTS = "edit_hints"
            const val ATTR_EDIT_OPTIONS = "edit_options"
        }
    }

    /** 提示类型 */
    class MessageDialog : ConfigSetting(17) {

        @SerializedName(ATTR_DIALOG_TITLE)
        var dialogTitle: String? = null

        @SerializedName(ATTR_DIALOG_MESSAGE)
        var dialogMessage: String? = null

        /**
         * The dialog only shows text, so no value is configured for this type.
         */
        override fun needConfigValue(): Boolean = false

        companion object {
            const val ATTR_DIALOG_TITLE = "dialog_title"
            const val ATTR_DIALOG_MESSAGE = "dialog_message"
        }
    }

    /** 输入弹窗 */
    class DialogInput : ConfigSetting(7) {

        /**
         * The constants use the spelling FILED_, but the JSON keys themselves are "titleResName"
         * and "hintResName".
         */
        @SerializedName(FILED_TITLE_RES_NAME)
        var titleResName: String? = null

        @SerializedName(FILED_HINT_RES_NAME)
        var hintResName: String? = null

        /**
         * DialogInput does not override getTitle, which therefore still returns 0; the dialog's
         * title id comes from this method instead.
         */
        fun getTitleResId(): Int = ResourceUtil.getStringIdByName(titleResName)

        fun getHintResId(): Int = ResourceUtil.getStringIdByName(hintResName)

        companion object {
            const val FILED_TITLE_RES_NAME = "titleResName"
            const val FILED_HINT_RES_NAME = "hintResName"
        }
    }

    /** 高亮类型 */
    class Highlight : ConfigSetting(22) {
        @SerializedName(HIGHLIGHT_APPS_RES_NAME)
        var appsResName: String? = null

        @SerializedName(HIGHLIGHT_PACKAGES_RES_NAME)
        var packagesResName: String? = null

        @SerializedName(HIGHLIGHT_APP_ICONS_NAME)
        var appIconsResName: String? = null

        /**
         * Nullable, so it stays null when the JSON has no executeId, and callers must tell that
         * apart from 0.
         */
        @SerializedName(HIGHLIGHT_EXECUTE_ID)
        var executeId: Int? = null

        fun getApps(): Array<String> = ResourceUtil.getStringArrayByName(appsResName)
        fun getPackages(): Array<String> = ResourceUtil.getStringArrayByName(packagesResName)
        /**
         * Unlike getApps and getPackages, this result is nullable, and no fallback array is
         * supplied here.
         */
        fun getIcons(): IntArray? = ResourceUtil.getResIdArrayByName(appIconsResName)

        companion object {
            const val HIGHLIGHT_APPS_RES_NAME = "appsResName"
            const val HIGHLIGHT_PACKAGES_RES_NAME = "packagesResName"
            const val HIGHLIGHT_APP_ICONS_NAME = "appIconsResName"
            const val HIGHLIGHT_EXECUTE_ID = "executeId"
        }
    }

}
