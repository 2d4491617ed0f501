/*
 * ShortcutTask holds one step of a shortcut: its ids, position, the TaskSpec it runs and the
 * user's chosen ConfigSettingValue. Display text comes from the companion functions, which turn
 * spec settings and values into a title and description that autoGenerateName merges.
 * preSettingLocation fills missing values with defaults from HomeCompanyAddressHelper for map
 * lists (viewType 1) and locations (viewType 3). updateMap and updateAddress later change that
 * same value object in place. As a PrivacyDialogConfig it maps certain spec ids to privacy dialog
 * types and required permissions, and equality rests only on the generated name.
 */
package com.coloros.shortcuts.framework.db.entity

import android.Manifest
import android.util.Pair
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingInfo
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.HomeCompanyAddressHelper
import com.google.gson.annotations.SerializedName
import logging.Logger
import permission.PrivacyDialogConfig
import java.util.Objects

class ShortcutTask : PrivacyDialogConfig {
    @JvmField
    var id = 0

    @JvmField
    @SerializedName("shortcut_id")
    var shortcutId = 0
    @JvmField
    @SerializedName("spec_id")
    var specId = 0
    @JvmField
    var available = true
    //索引从0开始
    @JvmField
    var index = 0

    @JvmField
    var spec: TaskSpec? = null

    /**
     * An empty backing field means the name is rebuilt on every read. For viewTypes 18, 21, 19, 20
     * and 1 the description becomes the title and the description is cleared. Otherwise any copy
     * of the title inside the description is removed. Example: title "Volume" and description
     * "50%" give "Volume 50%".
     */
    var autoGenerateName: String = ""
        get() = if (field != "") field else {
            var title: String = componentTitle ?: ""
            var desc: String = componentDesc ?: ""
            // 这些类型只使用描述作为名称
            desc = if (spec?.configSettings?.viewType !in listOf(18, 21, 19, 20, 1)) desc else {
                title = desc
                ""
            }
            desc = if (desc.contains(title)) {
                desc.replace(title, "")
            } else desc
            "$title $desc".trim()
        }

    val componentDesc: String?
        get() = getComponentDesc(spec, configSettingValues)

    val componentTitle: String?
        get() = getComponentTitle(spec, configSettingValues)

    /**
     * Stays null until chosen or filled with defaults; updateMap and updateAddress change its
     * fields in place rather than replacing it.
     */
    @JvmField
    var configSettingValues: ConfigSettingValue? = null

    @JvmField
    var configSettingInfos: ConfigSettingInfo? = null

    /**
     * Key that selects defaults: "default_map" for list settings, or a string containing
     * "home_address" or "company_address" for locations.
     */
    @JvmField
    var preConfigType: String? = null

    /**
     * A positive icon from the config settings wins; otherwise the spec's own icon is used, and 0
     * if there is no spec.
     */
    val configIcon: Int
        get() {
            spec?.let {
                val definitelyIcon =
                    it.configSettings?.getIcon() ?: 0
                definitelyIcon.let { icon ->
                    return if (icon > 0) icon else it.icon
                }
            }
            return 0
        }

    /**
     * specId starts at 0, so a task never given a spec id counts as invalid.
     */
    fun isValid(): Boolean = specId > 0

    fun preSettingLocation(isFirstOpen: Boolean) {
        LogUtils2.logWarning(
            TAG, "preSetting "
        )
        // Without a preConfigType or spec settings nothing is filled in; the log only tells which
        // of the two cases occurred.
        if ((preConfigType.isNullOrEmpty()) || spec == null || spec?.configSettings == null) {
            if (preConfigType.isNullOrEmpty()) {
                LogUtils2.logWarning(TAG, "preConfigType is empty")
            } else {
                LogUtils2.logWarning(TAG, "null spec: $spec")
            }
            return
        }
        when (spec?.configSettings?.viewType) {
            1 -> {
                // The default map option is set only when no value exists yet, so a user's earlier
                // choice is never replaced.
                if (configSettingValues == null && "default_map" == preConfigType) {
                    configSettingValues = HomeCompanyAddressHelper.getDefaultMapOption()
                }
            }
            // 地点类型
            3 -> {
                onTypeLocation(isFirstOpen)
            }
        }
    }

    private fun onTypeLocation(isFirstOpen: Boolean) {
        // If the helper has no default for this key the value stays null. preConfigType is
        // non-null here because preSettingLocation returns early when it is empty.
        if (configSettingValues == null) {
            configSettingValues =
                HomeCompanyAddressHelper.getDefaultLocationValue(preConfigType!!)?.let {
                    val mapOption = HomeCompanyAddressHelper.getDefaultMapOption()
                    it.mapIndex = mapOption.index
                    it.mapValue = mapOption.value
                    return@let it
                }
        } else {
            (configSettingValues as? ConfigSettingValue.LocationValue)?.let {
                LogUtils2.logInfo(TAG, "onTypeLocation: ${it.toStatString()}")
                // An existing location is reloaded from defaults when it has no address, or on
                // every first open even if it has one.
                if (!it.containAddress() || isFirstOpen) {
                    HomeCompanyAddressHelper.getDefaultLocationValue(
                        preConfigType!!
                    )?.let { info ->
                        it.setLocation(info)
                    }
                }
                // The default map option is applied only when none is stored, keeping a map the
                // user picked.
                if (!it.containMap()) {
                    val mapOption = HomeCompanyAddressHelper.getDefaultMapOption()
                    it.mapIndex = mapOption.index
                    it.mapValue = mapOption.value
                }
            }
        }
    }


    override fun toString(): String {
        return "ShortcutTask{" +
                "id=" + id +
                ", shortcutId=" + shortcutId +
                ", specId=" + specId +
                ", available=" + available +
                ", index=" + index +
                ", spec=" + spec +
                '}'
    }

    fun updateMap(mapValue: Pair<Int, String>) {
        LogUtils2.logWarning(TAG, "updateMap: ")
        // Both a stored value and a key are required; mapValue.first is the option index and
        // mapValue.second its value.
        if (configSettingValues == null || preConfigType.isNullOrEmpty()) {
            LogUtils2.logWarning(TAG, "updateMap: config null")
            return
        }
        when (spec?.configSettings?.viewType) {
            1 -> {
                if ("default_map" == preConfigType) {
                    (configSettingValues as? ConfigSettingValue.ListOptionsValue)?.let {
                        it.index = mapValue.first
                        it.value = mapValue.second
                    }
                }
            }
            3 -> {
                // 只需要更改地图上的信息
                if (preConfigType?.contains("home_address") == true
                    || preConfigType?.contains("company_address") == true
                ) {
                    (configSettingValues as? ConfigSettingValue.LocationValue)?.let {
                        it.mapIndex = mapValue.first
                        it.mapValue = mapValue.second
                    }
                }
            }
        }
    }

    fun updateAddress(
        tag: String,
        locationValue: ConfigSettingValue.LocationValue
    ): Boolean {
        LogUtils2.logWarning(TAG, "updateAddress: $tag")
        // Returns true only when a LocationValue was actually replaced.
        if (configSettingValues == null) {
            LogUtils2.logWarning(TAG, "updateAddress: configSettingValues is null")
            return false
        }
        if (spec != null
            && spec?.configSettings != null
            && 3 == spec?.configSettings?.viewType
        ) {
            // The tag is matched as a substring of preConfigType, so a tag "home_address" matches
            // any key that contains it.
            if (preConfigType?.contains(tag) == true) {
                (configSettingValues as? ConfigSettingValue.LocationValue)?.run {
                    // 更新地址时保留原有的地图设置
                    val oldMapIndex = mapIndex
                    val oldMapValue = mapValue
                    val oldPackageValue = packageValue
                    val oldMapType = mapType
                    this.setLocation(locationValue)
                    mapIndex = oldMapIndex
                    mapValue = oldMapValue
                    packageValue = oldPackageValue
                    mapType = oldMapType
                    return true
                }
            }
            // Reached when the tag does not match or the stored value is not a LocationValue.
            return false
        }

        LogUtils2.logWarning(TAG, "updateAddress: viewType is not location")
        return false
    }

    override val privacyDialogType: PrivacyDialogType
        get() {
            // Checked in order, and the first spec id whose agreement is still missing decides the
            // dialog. Example: specId 24008 with isAgreeFunction4 false returns ADDRESS, while
            // every other id returns NONE.
            if (specId == 24006 && !PreloadUtils.isAgreeFunction2()
            ) return PrivacyDialogType.TAXI
            if (specId == 24001
                && !PreloadUtils.isAgreeFunction1()
            )
                return PrivacyDialogType.NAVIGATION

            if ((specId == 24009 || specId == 24008)
                && !PreloadUtils.isAgreeFunction4()
            ) return PrivacyDialogType.ADDRESS

            if ((specId == 23002 || specId == 23013)
                && !PreloadUtils.isAgreeFunction32()
            ) return PrivacyDialogType.APP_LIST

            return PrivacyDialogType.NONE
        }

    override val registerAppPermissions: MutableList<String>
        get() {
            LogUtils2.logWarning(TAG, "getSceneServicePermissions: id=$id specId=$specId")
            val listOf = mutableListOf<String>()
            // Each read builds a new list, which stays empty when the scene service cannot take
            // permissions.
            if (!PreloadUtils.isSceneServiceSupportPermission(false)) {
                LogUtils2.logWarning(
                    TAG,
                    "getSceneServicePermissions: SceneService not support:$shortcutId"
                )
                return listOf
            }
            // Only spec 20002 asks for BLUETOOTH_CONNECT, and only where bluetooth control is
            // supported.
            if (specId == 20002) {
                if (FeatureUtils.isBlueControlSupported()) {
                    listOf += Manifest.permission.BLUETOOTH_CONNECT
                }
            }
            return listOf
        }

    override val shortcutPermissions: MutableList<String>
        get() {
            LogUtils2.logWarning(TAG, "getShortcutPermissions: id:$id")
            val listOf = mutableListOf<String>()
            // Unlike registerAppPermissions there is no scene-service check; spec 20002 needs
            // BLUETOOTH_CONNECT from Android S on.
            if (specId == 20002) {
                if (FeatureUtils.isAndroidSOrLater()) {
                    listOf += Manifest.permission.BLUETOOTH_CONNECT
                }
            }
            return listOf
        }

    /**
     * ShortcutTask 是否可恢复
     */
    val supportRecover: Boolean
        get() {
            // Invalid tasks and tasks without a spec are never recoverable.
            if (!isValid()) return false
            return spec?.revocable ?: false
        }

    override fun equals(other: Any?): Boolean {
        if (other !is ShortcutTask) {
            return false
        }
        // Two tasks with different ids but the same generated name are equal. Because the name
        // derives from spec and configSettingValues, changing those also changes equals and
        // hashCode.
        return this.autoGenerateName == other.autoGenerateName
    }

    override fun hashCode(): Int {
        return Objects.hash(this.autoGenerateName)
    }

    override val registerAppNoGrantedPermission: List<String>
        get() {
            return super.registerAppNoGrantedPermission
        }

    override val shortcutNoGrantedPermission: List<String>
        get() {
            return super.shortcutNoGrantedPermission
        }

    var paramIsValid = false

    companion object {
        const val TAG = "ShortcutTask"
        const val TABLE_NAME = "ShortcutTask"

        fun getComponentDesc(
            spec: TaskSpec?,
            values: ConfigSettingValue?,
        ): String? {
            var desc: String?
            val settings = spec?.configSettings
            if (Logger.isLoggable()) {
                Logger.debug(TAG, "getComponentDesc, settings:$settings, values:$values")
            }
            // Returns "" for settings that need no value, but null when values is null.
            if (settings == null || !settings.needConfigValue()) return ""
            desc = values?.run {
                // The branch is chosen by the value's viewType, not by the settings' viewType.
                when (this.viewType) {
                    1 -> {
                        if (settings is ConfigSetting.ListOptions && values is ConfigSettingValue.ListOptionsValue) {
                            // The stored index is looked up in the option list; an out-of-range
                            // index gives null instead of throwing.
                            settings.getOptions()?.getOrNull(values.index)
                        } else null
                    }
                    16 -> {
                        ConfigSettingValue.getDescription(values)
                    }
                    22 -> {
                        // spec is non-null here because settings was read from it. The highlight
                        // text may replace the plain description.
                        getHighlightDes(spec!!.id, appName, ConfigSettingValue.getDescription(values))
                    }
                    else -> ConfigSettingValue.getDescription(values)
                }
            }
            return desc
        }

        fun getHighlightDes(
            taskSpecId: Int,
            appName: String?,
            description: String?
        ): String? {
            // Spec ids 30001 and 30006 format a string resource with the app name; every other id
            // returns the description unchanged.
            return when (taskSpecId) {
                30001 -> String.format(
                    ResourceUtil.getStringFromAny(
                        StringResources.highlight_meal_value_show_text
                    ),
                    appName
                )
                30006 -> String.format(
                    ResourceUtil.getStringFromAny(
                        StringResources.highlight_clock_on_value_show_text
                    ),
                    appName
                )
                else -> description
            }
        }

        /**
         * 获取标题 ---> 组件默认名称
         */
        fun getComponentTitle(
            spec: TaskSpec?,
            values: ConfigSettingValue?
        ): String? {
            // A positive title resource id wins. Otherwise a non-empty spec name is used, then the
            // description of values, and last the name itself, which may be null or "". Example:
            // no title resource and an empty name with values present give the value's
            // description.
            LogUtils2.logWarning(TAG, "getComponentTitle: ")
            spec?.configSettings?.run {
                if (getTitle() > 0) {
                    return ResourceUtil.getStringFromAny(this.getTitle())
                }
            }

            val name = spec?.name
            return when {
                !name.isNullOrEmpty() -> name
                values != null -> ConfigSettingValue.getDescription(values)
                else -> name
            }
        }
    }

}
