/*
 * Holds one trigger attached to a shortcut, with its spec, configured value and registration
 * state. From these it derives display text, the runtime permissions it needs, the privacy dialog
 * to show and a ConfigBean copy of the value. Companion functions build titles and descriptions
 * from a ConfigSettingValue and TriggerSpec pair, and the instance wrappers pass in this trigger's
 * own configSettingValue and spec, so both should be set before any text is read. The two update
 * methods change the value in place and then write this trigger and its parent shortcut through
 * the repositories. Equality and hashing use only autoGenerateName, which is built from those same
 * description functions.
 */
package com.coloros.shortcuts.framework.db.entity

import android.Manifest
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingInfo
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.utils.convertValue
import logging.Logger
import permission.PrivacyDialogConfig
import java.util.Objects

class ShortcutTrigger : PrivacyDialogConfig {
    /**
     * id identifies this trigger; shortcutId is the key that both update methods pass to
     * ShortcutRepo.findById to load the owning shortcut.
     */
    @JvmField
    var id = 0

    //Shortcut id
    @JvmField
    var shortcutId = 0

    //触发类型
    @JvmField
    var specId = 0

    //是否已注册
    @JvmField
    var register = false

    //对应的specId
    @JvmField
    var spec: TriggerSpec? = null

    @JvmField
    var sceneId = 0

    //组件配置的相关参数值
    @JvmField
    var configSettingValue: ConfigSettingValue? = null

    //组件相关配置信息
    @JvmField
    var configSettingInfo: ConfigSettingInfo? = null

    // 参数是否合法
    var paramIsValid = false

    //触发是否可用
    @JvmField
    var available = true

    //预置配置类型
    @JvmField
    var preConfigType: String? = null

    /**
     * A stored non-empty value is returned as is. While the backing field is empty, the name is
     * rebuilt from the current spec and configSettingValue on every read, so it follows later
     * edits to either.
     */
    var autoGenerateName: String = ""
        get() {
            // The result is always first + one space + second, so one half may be empty and leave
            // a leading or trailing space.
            return if (field == "") {
                var first = getComponentTitle() ?: ""
                val secCharSequence = getComponentDesc() ?: ""
                var second = ""

                val lastSpace = " "

                // For viewType 1, 18, 19, 20 or 21 only the description is shown, so the name
                // becomes "desc " with second left empty. For viewType 9 only the title is kept,
                // giving "title ". Any other viewType, including a null spec, gives "title desc".
                val isWlanOrBluetooth = spec?.viewType == 19 || spec?.viewType == 20
                if (spec?.viewType == 1 || isWlanOrBluetooth ||
                    spec?.viewType == 21 || spec?.viewType == 18) {
                    first = secCharSequence
                } else if (spec?.viewType != 9) {
                    second = secCharSequence
                }
                "$first$lastSpace$second"
            } else {
                field
            }
        }

    /**
     * Both no-granted lists keep the interface's default behaviour; this class overrides only the
     * permission lists and the dialog type.
     */
    override val registerAppNoGrantedPermission: List<String>
        get() {
            return super.registerAppNoGrantedPermission
        }

    override val shortcutNoGrantedPermission: List<String>
        get() = super.shortcutNoGrantedPermission

    /**
     * Checks run in order and the first match wins. A specId with no matching check, or with the
     * matching agreement already given, yields NONE.
     */
    override val privacyDialogType: PrivacyDialogType
        get() {
            if ((specId == 10018 || specId == 10017) &&
                !PreloadUtils.isAgreeFunction4()
            ) {
                return PrivacyDialogType.ADDRESS
            }
            if (specId == 10014 && !PreloadUtils.isAgreeFunction8()) {
                return PrivacyDialogType.MESSAGE
            }
            // && binds tighter than ||, so this reads as (10013 and not agreed) or (10022 and not
            // agreed), with the same agreement check for both ids.
            if (specId == 10013 && !PreloadUtils.isAgreeFunction32() || specId == 10022 && !PreloadUtils.isAgreeFunction32()) {
                return PrivacyDialogType.APP_LIST
            }
            if ((specId == 10024 || specId == 10025) && !PreloadUtils.isAgreeFunction4()) {
                return PrivacyDialogType.ADDRESS
            }
            return PrivacyDialogType.NONE
        }

    /**
     * Builds a fresh list on each read, keyed by specId. Ids not listed in the when fall through
     * and return an empty list.
     */
    override val registerAppPermissions: List<String>
        get() {
            LogUtils2.logDebug(TAG, "getSceneServicePermissions: id=$id specId=$specId")
            val permissions = mutableListOf<String>()
            // When the scene service does not support permissions, no permissions are reported for
            // registration at all, whatever the specId.
            if (!PreloadUtils.isSceneServiceSupportPermission(false)) {
                LogUtils2.logDebug(
                    TAG,
                    "getSceneServicePermissions: SceneService not support:$shortcutId"
                )
                return permissions
            }
            when (specId) {
                10001 -> {
                    // SCHEDULE_EXACT_ALARM exists only from Android 12 (S), so it is requested
                    // only there.
                    if (FeatureUtils.isAndroidSOrLater()) {
                        permissions.add(Manifest.permission.SCHEDULE_EXACT_ALARM)
                    }
                }
                10014 -> {
                    permissions.addAll(
                        listOf(
                            Manifest.permission.RECEIVE_SMS,
                            Manifest.permission.READ_SMS
                        )
                    )
                }
                10015 -> {
                    permissions.add(Manifest.permission.READ_PHONE_STATE)
                }
                // These four ids need both location permissions and, on S or later, exact alarms
                // as well.
                10018, 10017, 10024, 10025 -> {
                    permissions.addAll(
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                    if (FeatureUtils.isAndroidSOrLater()) {
                        permissions.add(Manifest.permission.SCHEDULE_EXACT_ALARM)
                    }
                }
                10004 -> {
                    permissions.addAll(
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
                // BLUETOOTH_CONNECT is a runtime permission only from Android 12, so older
                // versions add nothing for these ids.
                10005, 10006, 10021 -> {
                    if (FeatureUtils.isAndroidSOrLater()) {
                        permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                    }
                }
                10020 -> {
                    permissions.addAll(
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
            }
            return permissions
        }

    /**
     * If the scene service supports permissions, this returns the same list as
     * registerAppPermissions. Otherwise it falls back to a smaller per-spec set.
     */
    override val shortcutPermissions: List<String>
        get() {
            LogUtils2.logDebug(TAG, "getShortcutPermissions id:$id")
            if (PreloadUtils.isSceneServiceSupportPermission(false)) {
                return registerAppPermissions
            }

            // Fallback set: only 10004, 10006, 10021 and 10020 add entries. For example, specId
            // 10014 or 10005 gives an empty list on this path.
            val permissions = mutableListOf<String>()
            when (specId) {
                10004 -> {
                    permissions.addAll(
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
                10006, 10021 -> {
                    if (FeatureUtils.isAndroidSOrLater()) {
                        permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                    }
                }
                10020 -> {
                    permissions.addAll(
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
            }
            return permissions
        }

    /**
     * True only for specId 10001 whose value is a TimeValue with isTimePoint exactly true and a
     * non-empty multiTime. A null isTimePoint or a different value type gives false.
     */
    fun isTimePointTrigger(): Boolean {
        if (specId == 10001) {
            val timeValue = configSettingValue as? ConfigSettingValue.TimeValue
            if (timeValue != null) {
                if (timeValue.isTimePoint == true &&
                    !timeValue.multiTime.isNullOrEmpty()
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Mirror of isTimePointTrigger: isTimePoint must be exactly false, so a null isTimePoint is
     * neither a point nor a gap trigger.
     */
    fun isTimeGapTrigger(): Boolean {
        if (specId == 10001) {
            val timeValue = configSettingValue as? ConfigSettingValue.TimeValue
            if (timeValue != null) {
                if (timeValue.isTimePoint == false &&
                    !timeValue.multiTime.isNullOrEmpty()
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Precondition: configSettingValue must be a non-null TimeValue, since the hard cast throws
     * otherwise. repeatType 0 or -1 counts as not repeating.
     */
    fun isNotRepeat(): Boolean {
        val timeValue = configSettingValue as ConfigSettingValue.TimeValue
        val repeatValue = timeValue.repeatType
        if (repeatValue == 0 || repeatValue == -1) {
            return true
        }
        return false
    }

    /**
     * A trigger with specId zero or negative is treated as invalid. supportRecover relies on this
     * check.
     */
    fun isValid(): Boolean {
        return specId > 0
    }

    /**
     * Requires a valid specId and a spec whose revocable flag is true. A null spec or a null
     * revocable gives false.
     */
    val supportRecover: Boolean
        get() {
            if (!isValid()) return false
            return spec?.revocable ?: false
        }

    companion object {

        const val TABLE_NAME = "ShortcutTrigger"

        private const val TAG = "ShortcutTrigger"

        /**
         * Only a viewType 9 ActionListOptions setting paired with an ActionListOptionsValue uses
         * the selected option text. Every other case falls back to the spec's name, which is null
         * when spec is null.
         */
        fun getComponentTitle(values: ConfigSettingValue?, spec: TriggerSpec?): String? {
            val settings = spec?.configSetting
            if (settings != null && settings.viewType == 9
                && settings is ConfigSetting.ActionListOptions
                && values is ConfigSettingValue.ActionListOptionsValue
            ) {
                var options: Array<String> = settings.getOptions()
                // settings is non-null here only because spec was non-null, so the !! cannot fail
                // on this path.
                when (spec!!.id) {
                    10017, 10018, 10024, 10025 -> {
                        // For these four spec ids, when the feature flag is on, the option labels
                        // come from the named string array instead of the setting's own options.
                        if (FeatureUtils.getSupportTriggerIntermediate()) {
                            options = ResourceUtil.getStringArrayByName("trigger_type_options_arrive_home_new")
                        }
                    }
                }
                // An index outside the options array returns null instead of throwing.
                return options.getOrNull(values.index)
            }
            return spec?.name
        }

        /**
         * For a revocable spec, the stored value is first passed through convertValue with the
         * spec's configSetting, and the result is then described. Otherwise the raw value is
         * described and an info line is logged.
         */
        fun getRecoverComponentDesc(
            values: ConfigSettingValue?,
            spec: TriggerSpec?
        ): String? {
            LogUtils2.logDebug(TAG, "revocable = ${spec?.revocable}")
            // The == true check also smart-casts spec to non-null, which allows spec.configSetting
            // below.
            return if (spec?.revocable == true) {
                getComponentDesc(
                    convertValue(
                        values,
                        spec.configSetting
                    ), spec
                )
            } else {
                LogUtils2.logInfo(TAG, "ERROR, THE TRIGGER NOT SUPPORT RECOVER!!!!")
                getComponentDesc(values, spec)
            }
        }

        /**
         * Null values give null. A viewType 1 list value uses the setting's recover-description
         * options. viewTypes 18, 19, 20, 9 and 21 go through getRecoverComponentDesc. Everything
         * else uses the generic ConfigSettingValue description.
         */
        fun getRecoverTriggerDes(
            values: ConfigSettingValue?,
            spec: TriggerSpec?
        ): String? {
            values ?: return null
            val settings = spec?.configSetting
            val isSpecialValueType = values.viewType == 18
                || values.viewType == 19 || values.viewType == 20
                || values.viewType == 9 || values.viewType == 21

            // All three conditions must hold; a viewType 1 value with another settings or value
            // class falls to the generic description.
            if (values.viewType == 1
                && settings is ConfigSetting.ListOptions
                && values is ConfigSettingValue.ListOptionsValue) {
                // getRecoverDesOptions may be null and the index may be out of range; either case
                // yields null.
                return settings.getRecoverDesOptions()?.getOrNull(values.index)
            } else if (isSpecialValueType) {
                return getRecoverComponentDesc(values, spec)
            }
            return ConfigSettingValue.getDescription(values)
        }

        /**
         * Returns null for null values. Otherwise the first matching branch decides the text, and
         * the generic description covers every remaining case.
         */
        fun getComponentDesc(
            values: ConfigSettingValue?,
            spec: TriggerSpec?
        ): String? {
            if (Logger.isLoggable()) Logger.logDebug(TAG, "getComponentDesc, values:$values")
            values ?: return null
            val settings = spec?.configSetting
            if (Logger.isLoggable()) Logger.logDebug(TAG, "getComponentDesc, settings:$settings")
            val isSpecialValueType = values.viewType == 18
                || values.viewType == 19
                || values.viewType == 20
                || values.viewType == 9
                || values.viewType == 21
            if (values.viewType == 1
                && settings is ConfigSetting.ListOptions
                && values is ConfigSettingValue.ListOptionsValue) {
                return settings.getOptions()?.getOrNull(values.index)
            } else if (isSpecialValueType && values is ConfigSettingValue.ListOptionsValue) {
                return values.value
            } else if (values.viewType == 22 && settings != null) {
                return ShortcutTask.getHighlightDes(
                    spec!!.id,
                    values.appName, ConfigSettingValue.getDescription(values)
                )
            }

            return ConfigSettingValue.getDescription(values)
        }
    }

    /**
     * Instance wrappers: each forwards this trigger's configSettingValue and spec to the companion
     * function of the same purpose.
     */
    fun getComponentTitle(): String? {
        return ShortcutTrigger.getComponentTitle(configSettingValue, spec)
    }

    fun getComponentDesc(): String? {
        return ShortcutTrigger.getComponentDesc(configSettingValue, spec)
    }

    fun getRecoverComponentDesc(): String? {
        return ShortcutTrigger.getRecoverComponentDesc(configSettingValue, spec)
    }

    fun getRecoverDesForNotion(): String? {
        return ShortcutTrigger.getRecoverTriggerDes(configSettingValue, spec)
    }

    /**
     * Runs only when the current value is an ActionListOptionsValue; otherwise nothing changes and
     * nothing is saved.
     */
    fun updateArriveHomeOrCompany(name: String?, address: String?) {
        LogUtils2.logDebug(TAG, "updateArriveHomeOrCompany")
        val actionListOptionsValue =
            this.configSettingValue as? ConfigSettingValue.ActionListOptionsValue

        if (actionListOptionsValue != null) {
            val shortcutRepo = ShortcutRepo.getInstance()
            val shortcut = shortcutRepo.findById(shortcutId)
            // A missing shortcut returns before anything is modified, so neither this trigger nor
            // the shortcut is written.
            if (shortcut == null) {
                LogUtils2.logDebug(TAG, "updateArriveHomeOrCompany shortcutId is null")
                return
            }
            val list = arrayListOf<ShortcutTrigger>()
            // Either part missing resets the trigger. The value is dropped, register is cleared,
            // and the shortcut is marked as needing configuration and as not configured.
            if (name.isNullOrEmpty() || address.isNullOrEmpty()) {
                configSettingValue = null
                register = false
                shortcut.needConfig = true
                shortcut.configured = false
                if (shortcut.getAutoGenerateName() == shortcut.customName) {
                    shortcut.customName = ""
                }
            } else {
                // With both parts present the description becomes "name address", e.g. "Home Main
                // St" for name "Home" and address "Main St".
                actionListOptionsValue.des = "$name $address"
            }
            list.add(this@ShortcutTrigger)
            // The trigger is written before the shortcut. Both writes happen in either branch, so
            // the reset state is also persisted.
            ShortcutTriggerRepo.getInstance().update(list)
            shortcutRepo.updateShortcutOnly(shortcut)
        }
    }

    /**
     * Same flow as updateArriveHomeOrCompany, except that the address is required only when
     * wlanOpen is true on the current value.
     */
    fun updateAroundHomeOrCompany(name: String?, address: String?) {
        LogUtils2.logDebug(TAG, "updateAroundHomeOrCompany")
        val actionListOptionsValue =
            this.configSettingValue as? ConfigSettingValue.ActionListOptionsValue

        if (actionListOptionsValue != null) {
            val shortcutRepo = ShortcutRepo.getInstance()
            val shortcut = shortcutRepo.findById(shortcutId)
            if (shortcut == null) {
                LogUtils2.logDebug(TAG, "updateAroundHomeOrCompany shortcutId is null")
                return
            }
            val list = arrayListOf<ShortcutTrigger>()
            // A missing name always resets. A missing address resets only when wlanOpen is true,
            // e.g. wlanOpen false with name "Office" and a null address is accepted.
            if (name.isNullOrEmpty() || (actionListOptionsValue.wlanOpen && address.isNullOrEmpty())) {
                configSettingValue = null
                register = false
                shortcut.needConfig = true
                shortcut.configured = false
                if (shortcut.getAutoGenerateName() == shortcut.customName) {
                    shortcut.customName = ""
                }
                list.add(this@ShortcutTrigger)
            } else {
                // With wlanOpen off the description is the name alone; with it on it is "name
                // address".
                if (!actionListOptionsValue.wlanOpen) {
                    actionListOptionsValue.des = name
                    list.add(this@ShortcutTrigger)
                } else {
                    actionListOptionsValue.des = "$name $address"
                    list.add(this@ShortcutTrigger)
                }
            }
            ShortcutTriggerRepo.getInstance().update(list)
            shortcutRepo.updateShortcutOnly(shortcut)
        }
    }

    /**
     * Lists only the identity, spec and value fields; the config info, availability and preset
     * type are left out.
     */
    override fun toString(): String {
        return "ShortcutTrigger{" +
                "id=" + id +
                ", shortcutId=" + shortcutId +
                ", specId=" + specId +
                ", register=" + register +
                ", spec=" + spec +
                ", sceneId=" + sceneId +
                ", configSettingValue=" + configSettingValue +
                '}'
    }

    /**
     * Two triggers are equal when their generated names match, even if their ids, shortcuts or
     * specs differ. hashCode uses the same single field, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other !is ShortcutTrigger) return false
        return this.autoGenerateName == other.autoGenerateName
    }

    override fun hashCode(): Int {
        return Objects.hash(autoGenerateName)
    }

    /**
     * Does nothing unless the value is a BatteryValue.
     */
    private fun onTypeBattery(configBean: ConfigBean) {
        val batterValue = (this.configSettingValue) as? ConfigSettingValue.BatteryValue
        batterValue?.apply {
            // When name or value is empty, itemValue falls back to the progress number as text,
            // e.g. progress 20 gives "20", and a non-null name, even an empty one, is wrapped in a
            // one-item multipleValue.
            if (name.isNullOrEmpty() || value.isNullOrEmpty()) {
                configBean.itemValue = progress.toString()
                name?.apply {
                    configBean.multipleValue = listOf(this)
                }
            } else {
                configBean.itemValue = value
            }
        }
    }

    /**
     * Always returns a new ConfigBean. A null value or an unlisted viewType leaves it with its
     * defaults.
     */
    fun convertConfigSettingValueToConfigBean(): ConfigBean {
        val configBean = ConfigBean()
        configSettingValue?.apply {
            // Each branch uses a safe cast, so a value whose class does not match its viewType
            // silently leaves the bean unchanged.
            when (viewType) {
                1 -> {
                    (this as? ConfigSettingValue.ListOptionsValue)?.apply {
                        configBean.itemValue = value
                    }
                }
                2 -> {
                    (this as? ConfigSettingValue.TimeValue)?.apply {
                        configBean.time = time
                        configBean.itemValue = week
                        configBean.multiTime = multiTime
                        configBean.isTimePoint = isTimePoint
                        configBean.repeatValue = repeatValue
                        configBean.repeatType = repeatType
                    }
                }
                4 -> {
                    (this as? ConfigSettingValue.SeekBarValue)?.apply {
                        configBean.itemValue = progress.toString()
                    }
                }
                5 -> {
                    (this as? ConfigSettingValue.SingleChoiceValue)?.apply {
                        value?.let { configBean.multipleValue = listOf(it) }
                    }
                }
                6 -> {
                    (this as? ConfigSettingValue.MultipleChoiceValue)?.apply {
                        configBean.multipleValue = values
                        LogUtils2.logDebug(TAG, "MultipleChoiceValue values = $values")
                        // For specIds 10006 and 10004 the chosen values are also marked with
                        // itemValue "enable".
                        if (specId == 10006 || specId == 10004) {
                            configBean.itemValue = "enable"
                        }
                    }
                }
                7 -> {
                    (this as? ConfigSettingValue.DialogInputValue)?.apply {
                        configBean.itemValue = content
                    }
                }
                // viewType 9 is copied only when the feature flag is on; otherwise the bean stays
                // at its defaults for this type.
                9 -> {
                    if (FeatureUtils.getSupportTriggerIntermediate()) {
                        (this as? ConfigSettingValue.ActionListOptionsValue)?.apply {
                            // Index 0 or 1 maps to "enable", index 2 to "disable", and any other
                            // index to null.
                            var switchValue: String? = when (index) {
                                0, 1 -> {
                                    "enable"
                                }
                                2 -> "disable"
                                else -> null
                            }

                            // 选项下标到时间值的映射
                            val arrivePLaceOptionsMap = mapOf(
                                0 to 2,
                                1 to 1,
                                2 to 0
                            )

                            configBean.index = index
                            // The option index is mapped in reverse order, so index 0 gives time
                            // 2, index 1 gives 1 and index 2 gives 0; any other index gives -1.
                            configBean.time = arrivePLaceOptionsMap[index] ?: -1
                            configBean.itemValue = switchValue
                        }
                    }
                }
                18 -> {
                    onTypeBattery(configBean)
                }
                19 -> {
                    (this as? ConfigSettingValue.WlanSettingValue)?.apply {
                        configBean.itemValue = this.itemValue
                        this.values?.let { item ->
                            configBean.multipleValue = item
                        }
                    }
                }
                20 -> {
                    (this as? ConfigSettingValue.BlueToothSettingValue)?.apply {
                        configBean.itemValue = this.itemValue
                        this.values?.let { item ->
                            configBean.multipleValue = item
                        }
                    }
                }
                // repeatType is reused here to carry the control-app type flag: 1 when
                // isNewTypeControlApp is true, otherwise 0.
                21 -> {
                    (this as? ConfigSettingValue.ControlAppChoiceValue)?.apply {
                        configBean.multipleValue = values
                        configBean.itemValue = type
                        // 0为旧，1为新
                        configBean.repeatType = if (isNewTypeControlApp ) 1 else 0
                    }
                }
            }
        }
        return configBean
    }

}
