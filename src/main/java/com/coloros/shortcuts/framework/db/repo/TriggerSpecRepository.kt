/*
 * Builds the built-in catalogue of trigger specifications in code and keeps the trigger-spec table
 * in the database in step with it. Each group method (connection, status, time/location, call,
 * mode, meet) assembles TriggerSpec objects through a few private factories. These factories turn
 * resource ids into resource names and set view type, mutex lists, revocability and a minimum
 * scene-service version. buildAllTriggerSpecs joins the groups in a fixed order, and
 * reloadFromBuiltin writes the result with replaceAll, recording version 13 in preferences only
 * when no row result is negative; loadTriggers runs that reload whenever the stored version is not
 * 13. The read methods call the DAO directly, and findAvailableForNewVersion hides one of two id
 * sets depending on a feature flag.
 */
package com.coloros.shortcuts.framework.db.repo

import android.database.Cursor
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.ArrayRes
import com.coloros.shortcuts.framework.DrawableRes
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.AppDatabase
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.entity.spec_app_info.AppInfo
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.service.loader.ShortcutMetaDataLoader
import com.coloros.shortcuts.utils.ListUtils

/**
 * 触发器规格的数据仓库
 */
class TriggerSpecRepository private constructor() {
    /**
     * Used only by refreshViewTypes, to wrap its reads and updates in one transaction; every other
     * call goes straight to triggerSpecDao.
     */
    private val database: AppDatabase = AppDbManager.getInstance().getDatabase()
    /**
     * Ids that findAvailableForNewVersion filters out when
     * FeatureUtils.isSupportTriggerIntermediate() is true. They are specs built by
     * createConnectionTriggers (10003–10006), createStatusTriggers (10009, 10012, 10013),
     * createTimeLocationTriggers (10017, 10018) and addControlAppTrigger (10026).
     */
    private val newVersionExcludedIds = listOf(
        10003, // WiFi状态
        10004, // 选择指定WiFi
        10005, // 蓝牙状态
        10006, // 连接蓝牙设备
        10009, // 电源状态
        10012, // 判断电量
        10013, // 控制App
        10017, // 到家时执行
        10018, // 到公司时执行
        10026, // 控制App
    )
    /**
     * Ids that findAvailableForNewVersion filters out when the feature flag is false. They are
     * exactly the specs appended by addWifiTrigger, addBluetoothTrigger,
     * addControlAppSecondaryTrigger, addBatteryTrigger, addArriveCompanyTrigger and
     * addArriveHomeTrigger. Their order here does not matter, because they are only used for
     * membership tests.
     */
    private val legacyExcludedIds = listOf(
        10020, // 连接wifi
        10021, // 蓝牙连接
        10022, // 控制App
        10023, // 电池
        10025, // 到公司时执行
        10024, // 到家时执行
    )

    companion object {
        // Returns the same instance on every call. The holder object defers construction to the
        // first call, and JVM class initialisation makes that construction happen once even when
        // several threads call at the same time.
        fun getInstance(): TriggerSpecRepository {
            return InstanceHolder.instance
        }
    }

    private object InstanceHolder {
        /**
         * Constructing the repository reads the database and DAO from AppDbManager, so the first
         * getInstance call needs AppDbManager to be usable.
         */
        val instance = TriggerSpecRepository()
    }

    /**
     * Every query and write in this class goes through this DAO, including the per-id lookups in
     * ensureSpecsForRestore and refreshViewTypes.
     */
    private val triggerSpecDao =
        AppDbManager.getInstance().getTriggerSpecDao()

    /**
     * Builds a single spec, 10019, in category index 6. It calls createTrigger directly so it can
     * pass a literal scene id list and a minimum scene-service version of 20902; the other
     * factories fix both to other values. Its view type is createTrigger's fixed 1, and it has no
     * mutex lists and is not revocable.
     */
    private fun createMeetTriggers(): List<TriggerSpec> {
        val specs = mutableListOf<TriggerSpec>()
        val sceneIds = arrayListOf(
            30018
        )
        // The list option passes 0 for the recover-description array and null values, so it
        // carries titles plus the small-title summaries only. The 0 is still handed to
        // ResourceUtil.getResNameById by createListOptions.
        specs.add(
            createTrigger(
                10019, arrayListOf(
                    createAppInfo(
                        StringResources.trigger_name_meet,
                        DrawableRes.trigger_icon_meet_color,
                        DrawableRes.trigger_icon_meet_gray
                    )
                ),
                StringResources.category_scene,
                6,
                0, arrayListOf(
                    createListOptions(
                        ArrayRes.meet_title,
                        0,
                        ArrayRes.meet_small_title,
                        null
                    )
                ), sceneIds, 20902, null, null, false
            )
        )
        return specs
    }

    /**
     * Builds the connection specs, all in category index 2. The list is returned in the order
     * 10003, 10004, 10005, 10006, 10007, 10008, then 10020 and 10021 from the helpers. The toggle
     * specs use list options with enable/disable values and createDefaultTrigger. The pickers
     * 10004 and 10006 use createTaskTrigger with view type 6, so each gets a single
     * ConfigSetting(6) instead of list options.
     */
    fun createConnectionTriggers(): MutableList<TriggerSpec> {
        val specs = mutableListOf<TriggerSpec>()
        // The same list object is passed as the values of all four toggle specs in this method
        // (WLAN, Bluetooth, hotspot, headset).
        val options = arrayListOf("enable", "disable")
        // WLAN
        val conflictTaskList = arrayListOf(
            20001,
            21010
        )
        // Mutex trigger lists hold values that match the resourceId arguments of specs in this
        // class, not spec ids. For example, 10114 is the resource of both 10003 and 10020, and
        // 10107 is the resource of the picker 10004.
        val conflictTriggerList = arrayListOf(
            10114,
            10107
        )
        // WLAN toggle 10003 on resource 10114. It is revocable, and its task conflicts are shared
        // with the picker 10004 below.
        specs.add(
            createDefaultTrigger(
                10003,
                arrayListOf(
                    createAppInfo(
                        StringResources.spec_name_wifi_status,
                        DrawableRes.trigger_icon_wifi_color,
                        DrawableRes.trigger_icon_wifi_gray
                    )
                ),
                StringResources.category_phone_connection,
                2,
                10114,
                arrayListOf(
                    createListOptions(
                        ArrayRes.trigger_type_options_wifi,
                        ArrayRes.trigger_type_options_wifi_recover_des,
                        0,
                        options
                    )
                ),
                conflictTaskList,
                conflictTriggerList,
                revocable = true
            )
        )

        // The picker's trigger conflicts add 10101, the hotspot resource, which the WLAN toggle's
        // own list does not include.
        val taskConflictIds = arrayListOf(
            10107,
            10101,
            10114
        )
        // Not revocable. The positional 6 is the view type that createTaskTrigger copies into both
        // the spec and its single ConfigSetting.
        specs.add(
            createTaskTrigger(
                10004,
                arrayListOf(
                    createAppInfo(
                        StringResources.activity_choose_wifi_title,
                        DrawableRes.trigger_icon_wifi_con_color,
                        DrawableRes.trigger_icon_wifi_con_gray
                    )
                ),
                StringResources.category_phone_connection,
                2,
                10107,
                6, conflictTaskList, taskConflictIds, revocable = false
            )
        )

        // bt
        val conflictBtTaskList = arrayListOf(
            20002,
            21010
        )
        // 10100 is the resource of the Bluetooth toggle 10005 (and of 10021); 10108 is the
        // resource of the Bluetooth picker 10006.
        val conflictBtTriggerList = arrayListOf(
            10100,
            10108
        )
        // Bluetooth toggle 10005, revocable. Its task conflicts, 20002 and 21010, are reused by
        // the picker 10006.
        specs.add(
            createDefaultTrigger(
                10005,
                arrayListOf(
                    createAppInfo(
                        StringResources.spec_name_bt_status,
                        DrawableRes.trigger_icon_bt_status_color,
                        DrawableRes.trigger_icon_bt_status_gray
                    )
                ),
                StringResources.category_phone_connection,
                2,
                10100,
                arrayListOf(
                    createListOptions(
                        ArrayRes.trigger_type_options_bt,
                        ArrayRes.trigger_type_options_bt_recover_des,
                        0,
                        options
                    )
                ),
                conflictBtTaskList,
                conflictBtTriggerList,
                revocable = true
            )
        )
        // Same contents as conflictBtTriggerList, but a separate list object used only by the
        // picker.
        val btTaskConflictIds = arrayListOf(
            10100,
            10108
        )
        // Bluetooth picker 10006 on resource 10108, view type 6, not revocable.
        specs.add(
            createTaskTrigger(
                10006,
                arrayListOf(
                    createAppInfo(
                        StringResources.trigger_name_bt_con,
                        DrawableRes.trigger_icon_bt_con_color,
                        DrawableRes.trigger_icon_bt_con_gray
                    )
                ),
                StringResources.category_phone_connection,
                2,
                10108,
                6, conflictBtTaskList, btTaskConflictIds, revocable = false
            )
        )

        // wifi ap
        val conflictApTaskList = arrayListOf(
            20006,
            20001,
            21010
        )
        // The hotspot conflicts with all three WLAN-side resources (10101, 10107, 10114). Its task
        // list is the WLAN task list with 20006 added in front.
        val conflictApTriggerList = arrayListOf(
            10101,
            10107,
            10114
        )
        // Hotspot toggle 10007 on resource 10101, with its own recover-description array.
        specs.add(
            createDefaultTrigger(
                10007,
                arrayListOf(
                    createAppInfo(
                        StringResources.trigger_name_wifi_ap,
                        DrawableRes.trigger_icon_wifi_ap_color,
                        DrawableRes.trigger_icon_wifi_ap_gray
                    )
                ),
                StringResources.category_phone_connection,
                2,
                10101,
                arrayListOf(
                    createListOptions(
                        ArrayRes.trigger_type_options_wifi_ap,
                        ArrayRes.trigger_type_options_wifi_ap_recover_des,
                        0,
                        options
                    )
                ),
                conflictApTaskList,
                conflictApTriggerList,
                revocable = true
            )
        )

        // headset plug
        val headsetPlugConflictTriggerList = arrayListOf(
            10102
        )
        // The headset toggle passes null for task conflicts, and its only trigger conflict is its
        // own resource 10102.
        specs.add(
            createDefaultTrigger(
                10008,
                arrayListOf(
                    createAppInfo(
                        StringResources.trigger_name_headset,
                        DrawableRes.trigger_icon_headset_color,
                        DrawableRes.trigger_icon_headset_gray
                    )
                ),
                StringResources.category_phone_connection,
                2,
                10102,
                arrayListOf(
                    createListOptions(
                        ArrayRes.trigger_type_options_headset_plug,
                        ArrayRes.trigger_type_options_headset_plug_recover_des,
                        0,
                        options
                    )
                ),
                null,
                headsetPlugConflictTriggerList,
                revocable = true
            )
        )

        // The helpers add to specs in place, so 10020 and 10021 come after the six specs above.
        addWifiTrigger(specs)
        addBluetoothTrigger(specs)

        return specs
    }

    /**
     * Appends 10020, which shares resource 10114 with the WLAN toggle 10003 but uses view type 19
     * through createTaskTrigger. Its trigger conflicts cover the WLAN toggle, the WLAN picker and
     * the hotspot resources. legacyExcludedIds hides it when the intermediate-trigger feature is
     * off.
     */
    private fun addWifiTrigger(specs: MutableList<TriggerSpec>) {
        val conflictTriggerList = arrayListOf(
            10114,
            10107,
            10101,
        )
        val conflictTaskList = arrayListOf(
            20001,
            21010,
        )
        // Positional arguments: 19 is the view type and the final true is revocable.
        specs.add(
            createTaskTrigger(
                10020,
                arrayListOf(
                    createAppInfo(
                        StringResources.wlan_connect,
                        DrawableRes.trigger_icon_wifi_color,
                        DrawableRes.trigger_icon_wifi_gray
                    )
                ),
                StringResources.category_phone_connection,
                2,
                10114,
                19, conflictTaskList, conflictTriggerList, true
            )
        )
    }

    /**
     * Appends 10021 on resource 10100 (shared with the Bluetooth toggle 10005) with view type 20.
     * Its task conflicts contain only 20002, while the toggle's list also has 21010.
     */
    private fun addBluetoothTrigger(specs: MutableList<TriggerSpec>) {
        val conflictTaskList = arrayListOf(
            20002,
        )
        val conflictTriggerList = arrayListOf(
            10100,
            10108,
        )
        // The final positional true is revocable; the 20 becomes both the spec's view type and its
        // ConfigSetting's view type.
        specs.add(
            createTaskTrigger(
                10021,
                arrayListOf(
                    createAppInfo(
                        StringResources.bluetooth_connect,
                        DrawableRes.trigger_icon_bt_status_color,
                        DrawableRes.trigger_icon_bt_status_gray
                    )
                ),
                StringResources.category_phone_connection,
                2,
                10100,
                20, conflictTaskList, conflictTriggerList, true
            )
        )
    }

    /**
     * Builds the phone-status specs in category index 3. The result order is battery level 10012,
     * power status 10009, control-app picker 10013, then 10026, 10022 and 10023 from the helpers.
     */
    fun createStatusTriggers(): MutableList<TriggerSpec> {
        val specs = mutableListOf<TriggerSpec>()
        // Enable/disable values for the power-status list options only.
        val title = arrayListOf("enable", "disable")
        // Used only by the picker 10013. The control-app helpers build their own lists with the
        // same two values.
        val controlAppConflictTaskList = arrayListOf(
            23002,
            23013,
        )
        // battery level
        val levelConflictTriggerList = arrayListOf(
            10106,
            10112,
        )
        // Battery-level spec 10012 through createLevelTrigger, so its view type is 4. Its seek bar
        // runs from 0 to 100 with a percent sign and repeats the spec id 10012 in the seek bar's
        // specId.
        specs.add(
            createLevelTrigger(
                10012,
                arrayListOf(
                    createAppInfo(
                        StringResources.trigger_name_battery_level,
                        DrawableRes.trigger_icon_battery_color,
                        DrawableRes.trigger_icon_battery_gray
                    )
                ),
                StringResources.category_phone_status,
                3,
                10106,
                arrayListOf(
                    createSeekBarOptions(100, StringResources.trigger_des_battery, 10012)
                ),
                levelConflictTriggerList,
                revocable = false
            )
        )

        // power status
        val conflictTriggerList = arrayListOf(
            10103,
            10112,
        )
        // Power status 10009 on resource 10103. The positional null means no task conflicts, and
        // the trailing true makes it revocable.
        specs.add(
            createDefaultTrigger(
                10009,
                arrayListOf(
                    createAppInfo(
                        StringResources.trigger_name_power_status,
                        DrawableRes.trigger_icon_power_color,
                        DrawableRes.trigger_icon_power_gray
                    )
                ),
                StringResources.category_phone_status,
                3,
                10103,
                arrayListOf(
                    createListOptions(
                        ArrayRes.trigger_type_options_power_status,
                        ArrayRes.trigger_type_options_power_status_recover_des,
                        0,
                        title
                    )
                ),
                null, conflictTriggerList, true
            )
        )

        // Trigger conflicts for the picker: the three control-app resources (10109, 10207, 10208)
        // plus 10112, which is the resource of the time trigger 10001.
        val taskConflictTypeList = arrayListOf(
            10109,
            10112,
            10207,
            10208,
        )
        // control app
        specs.add(
            createTaskTrigger(
                10013,
                arrayListOf(
                    createAppInfo(
                        StringResources.spec_name_control_app,
                        DrawableRes.trigger_icon_open_app_color,
                        DrawableRes.trigger_icon_open_app_gray
                    )
                ),
                StringResources.category_phone_status,
                3,
                10109,
                6, controlAppConflictTaskList, taskConflictTypeList, false
            )
        )
        // Helper order fixes the tail of the list as 10026, 10022, 10023.
        addControlAppTrigger(specs)
        addControlAppSecondaryTrigger(specs)
        addBatteryTrigger(specs)

        return specs
    }

    /**
     * 电池
     */
    private fun addBatteryTrigger(specs: MutableList<TriggerSpec>) {
        val conflictTriggerList = arrayListOf(
            10106,
            10112,
            10103
        )
        specs.add(
            createTaskTrigger(
                10023,
                arrayListOf(
                    createAppInfo(
                        StringResources.battery,
                        DrawableRes.trigger_icon_battery_color,
                        DrawableRes.trigger_icon_battery_gray
                    )
                ),
                StringResources.category_phone_status,
                3,
                10106,
                18, conflictTriggerIds = conflictTriggerList,
                conflictTaskList = null,
                revocable = true
            )
        )
    }

    /**
     * Appends 10026 on resource 10208 with view type 21, revocable. It has the same name and icons
     * as the picker 10013 and the same conflict values.
     */
    private fun addControlAppTrigger(specs: MutableList<TriggerSpec>) {
        val conflictTaskList = arrayListOf(
            23002,
            23013
        )
        val taskConflictTypeList = arrayListOf(
            10109,
            10112,
            10207,
            10208
        )
        specs.add(
            createTaskTrigger(
                10026,
                arrayListOf(
                    createAppInfo(
                        StringResources.spec_name_control_app,
                        DrawableRes.trigger_icon_open_app_color,
                        DrawableRes.trigger_icon_open_app_gray
                    )
                ),
                StringResources.category_phone_status,
                3,
                10208,
                21, conflictTaskList = conflictTaskList, conflictTriggerIds = taskConflictTypeList,
                revocable = true
            )
        )
    }

    /**
     * Appends 10022 on resource 10207 with view type 21, revocable. Apart from the id and
     * resource, it matches addControlAppTrigger.
     */
    private fun addControlAppSecondaryTrigger(specs: MutableList<TriggerSpec>) {
        val conflictTaskList = arrayListOf(
            23002,
            23013
        )
        val taskConflictTypeList = arrayListOf(
            10109,
            10112,
            10207,
            10208
        )
        specs.add(
            createTaskTrigger(
                10022,
                arrayListOf(
                    createAppInfo(
                        StringResources.spec_name_control_app,
                        DrawableRes.trigger_icon_open_app_color,
                        DrawableRes.trigger_icon_open_app_gray
                    )
                ),
                StringResources.category_phone_status,
                3,
                10207,
                21, conflictTaskList = conflictTaskList, conflictTriggerIds = taskConflictTypeList,
                revocable = true
            )
        )
    }

    /**
     * Builds the time/location specs in category index 1, in the order time 10001, arrive home
     * 10017, arrive company 10018, then 10024 and 10025 from the helpers.
     */
    fun createTimeLocationTriggers(): MutableList<TriggerSpec> {
        // 时间与定位场景
        val specs = mutableListOf<TriggerSpec>()

        // The time trigger conflicts with its own resource 10112 and with the SMS (10110), call
        // (10111), control-app (10109, 10207), battery-level (10106) and power-status (10103)
        // resources.
        val taskConflictTypeList = arrayListOf(
            10112,
            10109,
            10207,
            10110,
            10111,
            10106,
            10103
        )

        // Time trigger 10001 on resource 10112 with view type 2. No task conflict list is passed,
        // so createTaskTrigger's default null is used; it is not revocable.
        specs.add(
            createTaskTrigger(
                10001, arrayListOf(
                    createAppInfo(
                        StringResources.trigger_name_time,
                        DrawableRes.trigger_icon_time_color,
                        DrawableRes.trigger_icon_time_gray
                    )
                ), StringResources.category_time_location, 1,
                10112, 2, conflictTriggerIds = taskConflictTypeList, revocable = false
            )
        )

        // arrive home
        val homeConflictList = arrayListOf(
            10115,
            10116
        )
        // Arrive-home spec 10017 through createSceneTrigger. Its scene ids come from the int array
        // resource, and its single config is an action list whose action strings are read at build
        // time.
        specs.add(
            createSceneTrigger(
                10017, arrayListOf(
                    createAppInfo(
                        StringResources.arrive_home,
                        DrawableRes.trigger_icon_arrive_home_color,
                        DrawableRes.trigger_icon_arrive_home_gray
                    )
                ),
                StringResources.category_time_location, 1,
                10115, 9,
                ArrayRes.trigger_type_values_arrive_home, arrayListOf(
                    createActionSetting(
                        ArrayRes.trigger_type_options_arrive_home,
                        ArrayRes.trigger_type_actions
                    )
                ), homeConflictList, false
            )
        )

        // arrive company
        val companyConflictList = arrayListOf(
            10115,
            10116
        )
        // Arrive-company spec 10018 on resource 10116. Like 10017, it uses view type 9 and the
        // shared trigger_type_actions array.
        specs.add(
            createSceneTrigger(
                10018, arrayListOf(
                    createAppInfo(
                        StringResources.arrive_company,
                        DrawableRes.trigger_icon_arrive_company_color,
                        DrawableRes.trigger_icon_arrive_company_gray
                    )
                ),
                StringResources.category_time_location, 1,
                10116, 9,
                ArrayRes.trigger_type_values_arrive_company, arrayListOf(
                    createActionSetting(
                        ArrayRes.trigger_type_options_arrive_company,
                        ArrayRes.trigger_type_actions
                    )
                ), companyConflictList, false
            )
        )

        // Both helpers append after 10018; legacyExcludedIds hides their specs when the feature
        // flag is off.
        addArriveHomeTrigger(specs)
        addArriveCompanyTrigger(specs)
        return specs
    }

    /**
     * Builds the telephony specs in category index 4: call 10015 with list options, then SMS 10014
     * with a dialog input.
     */
    fun createCallTriggers(): MutableList<TriggerSpec> {
        val specs = mutableListOf<TriggerSpec>()

        // call
        val callState = arrayListOf("ringing", "missed")
        // 10111 is the call trigger's own resource; 10112 is the time trigger's resource.
        val conflictList = arrayListOf(
            10111,
            10112
        )
        // Call spec 10015. Both description arrays are 0, so createListOptions sets no summaries.
        // The values come from callState, and the spec is not revocable with no task conflicts.
        specs.add(
            createDefaultTrigger(
                10015,
                arrayListOf(
                    createAppInfo(
                        StringResources.trigger_name_call,
                        DrawableRes.trigger_icon_call_color,
                        DrawableRes.trigger_icon_call_gray
                    )
                ),
                StringResources.category_phone_tel,
                4,
                10111, arrayListOf(
                    createListOptions(
                        ArrayRes.trigger_type_options_call,
                        0,
                        0,
                        callState
                    )
                ), null, conflictList, false
            )
        )

        // sms
        val smsConflictTriggerList = arrayListOf(
            10110,
            10112
        )
        // SMS spec 10014 through createInputTrigger: view type 7 and one dialog input with a title
        // and a hint. That factory has no task-conflict parameter, so mutexTaskIds keeps
        // TriggerSpec's default.
        specs.add(
            createInputTrigger(
                10014,
                arrayListOf(
                    createAppInfo(
                        StringResources.trigger_name_sms,
                        DrawableRes.trigger_icon_sms_color,
                        DrawableRes.trigger_icon_sms_gray
                    )
                ),
                StringResources.category_phone_tel,
                4,
                10110,
                arrayListOf(
                    createDialogInput(
                        title = StringResources.sms_input_title,
                        hint = StringResources.sms_input_hint
                    )
                ),
                conflictTriggerIds = smsConflictTriggerList,
                revocable = false
            )
        )

        return specs
    }

    /**
     * Builds the mode specs in category index 5: driving mode 10010, which is not revocable, and
     * the focus/brick spec 10011, which is revocable.
     */
    fun createModeTriggers(): MutableList<TriggerSpec> {
        val specs = mutableListOf<TriggerSpec>()
        val options = arrayListOf("enable", "disable")
        // Task conflicts for the driving-mode spec only; its trigger conflicts are just its own
        // resource 10104.
        val conflictTaskList = arrayListOf(
            20004,
            22001,
        )
        val conflictTriggerList = arrayListOf(
            10104,
        )
        // Driving mode passes 0 for both description arrays, so no summaries are set.
        specs.add(
            createDefaultTrigger(
                10010,
                arrayListOf(
                    createAppInfo(
                        StringResources.spec_name_mode_driver,
                        DrawableRes.trigger_icon_mode_driver_color,
                        DrawableRes.trigger_icon_mode_driver_gray
                    )
                ),
                StringResources.category_phone_mode,
                5,
                10104, arrayListOf(
                    createListOptions(
                        ArrayRes.trigger_type_options_mode_driver,
                        0,
                        0,
                        options
                    )
                ), conflictTaskList, conflictTriggerList, false
            )
        )

        // focus mode
        val conflictModeTaskList = arrayListOf(
            22002,
        )
        val conflictModeTriggerList = arrayListOf(
            10105,
        )
        // Spec 10011 carries two AppInfos with OS ranges 0–25 and 26–Int.MAX_VALUE, which meet at
        // 25/26 without a gap or overlap. It also has two list options: the first gets
        // maxOsVersion 25 and the second minOsVersion 26. For example, OS version 25 falls in the
        // first AppInfo range and 26 in the second.
        specs.add(
            createDefaultTrigger(
                10011,
                arrayListOf(
                    createAppInfo(
                        StringResources.spec_name_mode_focus,
                        DrawableRes.icon_focus_mode,
                        DrawableRes.icon_focus_mode_gray,
                        minOSVersion = 0,
                        maxOSVersion = 25
                    ),
                    createAppInfo(
                        StringResources.spec_name_mode_brick,
                        DrawableRes.icon_brick_mode,
                        DrawableRes.icon_brick_mode_gray,
                        minOSVersion = 26,
                        maxOSVersion = Int.MAX_VALUE,
                    )
                ),
                StringResources.category_phone_mode,
                5,
                10105,
                arrayListOf(
                    createListOptions(
                        ArrayRes.trigger_type_options_mode_focus,
                        ArrayRes.trigger_type_options_mode_brick_recover_des,
                        0,
                        options,
                    ).apply { maxOsVersion = 25 },
                    createListOptions(
                        ArrayRes.trigger_type_options_mode_brick,
                        ArrayRes.trigger_type_options_mode_brick_recover_des,
                        0,
                        options,
                    ).apply { minOsVersion = 26 }
                ), conflictModeTaskList, conflictModeTriggerList, true
            )
        )

        return specs
    }

    /**
     * Appends 10024, which shares resource 10115 with 10017 but reads its scene ids, options and
     * actions from the "_new" arrays.
     */
    private fun addArriveHomeTrigger(specs: MutableList<TriggerSpec>) {
        val intermediateConflictList = arrayListOf(
            10115,
            10116
        )
        specs.add(
            createSceneTrigger(
                10024, arrayListOf(
                    createAppInfo(
                        StringResources.home_address,
                        DrawableRes.trigger_icon_arrive_home_color,
                        DrawableRes.trigger_icon_arrive_home_gray
                    )
                ),
                StringResources.category_time_location, 1,
                10115, 9,
                ArrayRes.trigger_type_values_arrive_home_new, arrayListOf(
                    createActionSetting(
                        ArrayRes.trigger_type_options_arrive_home_new,
                        ArrayRes.trigger_type_actions_new
                    )
                ), intermediateConflictList, false
            )
        )
    }

    /**
     * Appends 10025, which shares resource 10116 with 10018 and, like 10024, reads the "_new"
     * action array.
     */
    private fun addArriveCompanyTrigger(specs: MutableList<TriggerSpec>) {
        val intermediateConflictList = arrayListOf(
            10115,
            10116
        )
        specs.add(
            createSceneTrigger(
                10025, arrayListOf(
                    createAppInfo(
                        StringResources.company_address,
                        DrawableRes.trigger_icon_arrive_company_color,
                        DrawableRes.trigger_icon_arrive_company_gray
                    )
                ),
                StringResources.category_time_location, 1,
                10116, 9,
                ArrayRes.trigger_type_values_arrive_company_new, arrayListOf(
                    createActionSetting(
                        ArrayRes.trigger_type_options_arrive_home_new,
                        ArrayRes.trigger_type_actions_new
                    )
                ), intermediateConflictList, false
            )
        )
    }

    /**
     * Reads trigger_spec_version from the "shortcut" preferences, with 0 when absent. Any value
     * other than 13 (a fresh install's 0, an older number or a larger one) rebuilds the whole
     * table. A match returns NONE without touching the database. The literal 13 here must agree
     * with the one written in reloadFromBuiltin, or every call reloads.
     */
    fun loadTriggers(): ShortcutMetaDataLoader.State {
        val oldVersion = PrefUtil.getInt(
            "shortcut", "trigger_spec_version", 0
        )
        LogUtils2.logDebug("TriggerSpecRepo", "loadTrigger from $oldVersion to 13")
        if (oldVersion != 13) {
            return reloadFromBuiltin()
        }
        return ShortcutMetaDataLoader.State.NONE
    }

    /**
     * Copies only viewType from each given spec onto the stored row with the same id. Ids with no
     * stored row are skipped, and rows whose view type already matches are not written. Everything
     * runs inside one database transaction.
     */
    fun refreshViewTypes(triggerSpecs: List<TriggerSpec>) {
        database.runInTransaction {
            triggerSpecs.forEach { source ->
                val target = triggerSpecDao.selectById(source.id)
                if (target != null && target.viewType != source.viewType) {
                    target.viewType = source.viewType
                    triggerSpecDao.update(target)
                }
            }
        }
    }

    fun findAll(): List<TriggerSpec> {
        LogUtils2.logDebug("TriggerSpecRepo", "selectAll: ")
        return triggerSpecDao.selectAllTriggers()
    }

    fun findAllAvailable(): List<TriggerSpec> {
        LogUtils2.logDebug("TriggerSpecRepo", "selectAllAvailableTriggers: ")
        return triggerSpecDao.selectAllAvailableTriggers()
    }

    /**
     * Filters the DAO's available specs by feature flag. With the flag on, 10003 is hidden and
     * 10020 is shown; with it off, the reverse.
     */
    fun findAvailableForNewVersion(): List<TriggerSpec> {
        LogUtils2.logDebug("TriggerSpecRepo", "selectNewVersionAvailableTriggers")
        return if (FeatureUtils.isSupportTriggerIntermediate()) {
            triggerSpecDao.selectAllAvailableTriggers().filterNot { it.id in newVersionExcludedIds }
        } else {
            triggerSpecDao.selectAllAvailableTriggers().filterNot { it.id in legacyExcludedIds }
        }
    }

    /**
     * Returns the DAO's row count for trigger specs.
     */
    fun count(): Int {
        return triggerSpecDao.triggerSize()
    }

    /**
     * Passes the list to the DAO update and returns its Int result unchanged.
     */
    fun updateList(triggerSpecs: List<TriggerSpec>): Int {
        LogUtils2.logDebug("TriggerSpecRepo", "update list: ${triggerSpecs.size}")
        return triggerSpecDao.updateAll(triggerSpecs)
    }

    /**
     * An empty list never reaches the database and yields ListUtils.createNegativeLongArray(0).
     * Otherwise it returns replaceAll's LongArray, in which reloadFromBuiltin treats any negative
     * entry as failure.
     */
    fun updateAll(triggerSpecs: List<TriggerSpec>): LongArray {
        LogUtils2.logDebug("TriggerSpecRepo", "updateAll list")
        if (triggerSpecs.isEmpty()) {
            return ListUtils.createNegativeLongArray(0)
        }
        return triggerSpecDao.replaceAll(triggerSpecs)
    }

    /**
     * Returns whether every required id exists as a stored spec, reloading the built-in catalogue
     * at most twice. It checks first, then calls loadTriggers, which reloads only when the stored
     * version is not 13, and checks again. If that load returned NONE or FAIL, it forces
     * reloadFromBuiltin. For example, if 10019 is missing while the version is already 13,
     * loadTriggers returns NONE, the forced reload writes it, and the final check succeeds. A
     * SUCCESS load that still misses ids gets no second reload.
     */
    fun ensureSpecsForRestore(requiredIds: Set<Int>): Boolean {
        if (requiredIds.isEmpty()) {
            return true
        }
        // all stops at the first missing id, but each probe is a separate DAO query plus a debug
        // log through findById.
        if (requiredIds.all { findById(it) != null }) {
            return true
        }

        val loadState = loadTriggers()
        LogUtils2.logDebug(
            "TriggerSpecRepo",
            "ensureSpecsForRestore loadTrigger state=${loadState.name}, missing=$requiredIds"
        )
        if (requiredIds.all { findById(it) != null }) {
            return true
        }

        // NONE means loadTriggers skipped the reload because the version already matched, so the
        // missing rows were never rewritten; FAIL means the first write did not complete.
        if (loadState == ShortcutMetaDataLoader.State.NONE || loadState == ShortcutMetaDataLoader.State.FAIL) {
            val fallbackState = reloadFromBuiltin()
            LogUtils2.logInfo(
                "TriggerSpecRepo",
                "ensureSpecsForRestore force reloadTriggerSpecsFromBuiltin state=${fallbackState.name}"
            )
        }

        // The result depends only on this final lookup; fallbackState is logged but does not
        // decide the return value.
        val allResolved = requiredIds.all { findById(it) != null }
        if (!allResolved) {
            LogUtils2.logWarning(
                "TriggerSpecRepo",
                "ensureSpecsForRestore still missing trigger specs: $requiredIds"
            )
        }
        return allResolved
    }

    /**
     * Returns the DAO's cursor directly; as with any Cursor, the caller is responsible for closing
     * it.
     */
    fun findAllWithCursor(): Cursor {
        LogUtils2.logDebug("TriggerSpecRepo", "findAllWithCursor")
        return triggerSpecDao.selectAllWithCursor()
    }

    /**
     * Returns null when no row has this id.
     */
    fun findById(id: Int): TriggerSpec? {
        LogUtils2.logDebug("TriggerSpecRepo", "findById: $id")
        return triggerSpecDao.selectById(id)
    }

    /**
     * Concatenates the groups in this order, so the list passed to replaceAll starts with the
     * time/location specs and ends with 10019. Each call builds new objects and resolves resource
     * names again.
     */
    fun buildAllTriggerSpecs(): MutableList<TriggerSpec> {
        val specs = mutableListOf<TriggerSpec>()
        specs.addAll(createTimeLocationTriggers())
        specs.addAll(createConnectionTriggers())
        specs.addAll(createStatusTriggers())
        specs.addAll(createCallTriggers())
        specs.addAll(createModeTriggers())
        specs.addAll(createMeetTriggers())
        return specs
    }

    /**
     * Writes the whole catalogue with replaceAll and returns FAIL at the first negative entry in
     * the result, without saving the version. The next loadTriggers therefore tries again. On
     * success, 13 is stored through putValueAsync, so the preference write is asynchronous while
     * this method returns SUCCESS right away.
     */
    private fun reloadFromBuiltin(): ShortcutMetaDataLoader.State {
        val updated = buildAllTriggerSpecs()
        val result = updateAll(updated)
        result.forEach {
            if (it < 0L) {
                LogUtils2.logDebug("TriggerSpecRepo", "reloadTriggerSpecsFromBuiltin failure")
                return ShortcutMetaDataLoader.State.FAIL
            }
        }
        PrefUtil.putValueAsync(
            "shortcut",
            "trigger_spec_version", 13
        )
        LogUtils2.logDebug(
            "TriggerSpecRepo",
            "reloadTriggerSpecsFromBuiltin success version=13"
        )
        return ShortcutMetaDataLoader.State.SUCCESS
    }

    /**
     * Common factory that every other spec factory mirrors. category is stored as a resource name
     * from ResourceUtil.getResNameById, isAvailable is always true, and viewType is fixed at 1.
     * options, sceneIds and both mutex lists are stored as passed, including null.
     */
    private fun createTrigger(
        id: Int,
        appInfos: List<AppInfo>,
        category: Int,
        categoryIndex: Int,
        resourceId: Int,
        options: List<ConfigSetting>?,
        sceneIds: List<Int>?,
        minSceneServiceVersion: Int,
        conflictTaskList: List<Int>?,
        conflictTriggerIds: List<Int>?,
        revocable: Boolean,
    ): TriggerSpec {
        val triggerSpec = TriggerSpec()
        triggerSpec.id = id
        triggerSpec.appInfos = appInfos
        triggerSpec.category = ResourceUtil.getResNameById(category)
        triggerSpec.categoryIndex = categoryIndex
        triggerSpec.resourceId = resourceId
        triggerSpec.isAvailable = true
        triggerSpec.minSceneServiceVersion = minSceneServiceVersion
        triggerSpec.viewType = 1
        triggerSpec.sceneIds = sceneIds
        triggerSpec.mutexTaskIds = conflictTaskList
        triggerSpec.mutexTriggerIds = conflictTriggerIds
        triggerSpec.configSettingList = options
        triggerSpec.revocable = revocable
        return triggerSpec
    }

    /**
     * Fixes sceneIds to null and the minimum scene-service version to 20301, then delegates to
     * createTrigger, so these specs also get view type 1.
     */
    private fun createDefaultTrigger(
        id: Int,
        appInfos: List<AppInfo>,
        category: Int,
        categoryIndex: Int,
        resourceId: Int,
        options: List<ConfigSetting>?,
        conflictTaskList: List<Int>?,
        conflictTriggerIds: List<Int>?,
        revocable: Boolean,
    ): TriggerSpec = createTrigger(
        id,
        appInfos,
        category,
        categoryIndex,
        resourceId,
        options,
        sceneIds = null,
        minSceneServiceVersion = 20301,
        conflictTaskList = conflictTaskList,
        conflictTriggerIds = conflictTriggerIds,
        revocable = revocable,
    )

    /**
     * Sets the view type on the spec and also builds the config list as exactly one
     * ConfigSetting(viewType), so the two always agree. sceneIds is never set, and the minimum
     * scene-service version is 20301.
     */
    private fun createTaskTrigger(
        id: Int,
        appInfos: List<AppInfo>,
        category: Int,
        categoryIndex: Int,
        resourceId: Int,
        viewType: Int,
        conflictTaskList: List<Int>? = null,
        conflictTriggerIds: List<Int>? = null,
        revocable: Boolean,
    ): TriggerSpec {
        val spec = TriggerSpec()
        spec.id = id
        spec.appInfos = appInfos
        spec.category = ResourceUtil.getResNameById(category)
        spec.categoryIndex = categoryIndex
        spec.resourceId = resourceId
        spec.isAvailable = true
        spec.minSceneServiceVersion = 20301
        spec.viewType = viewType
        spec.mutexTaskIds = conflictTaskList
        spec.mutexTriggerIds = conflictTriggerIds
        spec.configSettingList = arrayListOf(createConfigSetting(viewType))
        spec.revocable = revocable
        return spec
    }

    /**
     * Fixes view type 7 and version 20301 and stores the given options and trigger conflicts.
     * Neither sceneIds nor mutexTaskIds is assigned.
     */
    private fun createInputTrigger(
        id: Int,
        appInfos: List<AppInfo>,
        category: Int,
        categoryIndex: Int,
        resourceId: Int,
        options: List<ConfigSetting>?,
        conflictTriggerIds: List<Int>?,
        revocable: Boolean,
    ): TriggerSpec {
        val spec = TriggerSpec()
        spec.id = id
        spec.appInfos = appInfos
        spec.category = ResourceUtil.getResNameById(category)
        spec.categoryIndex = categoryIndex
        spec.resourceId = resourceId
        spec.isAvailable = true
        spec.minSceneServiceVersion = 20301
        spec.viewType = 7
        spec.configSettingList = options
        spec.mutexTriggerIds = conflictTriggerIds
        spec.revocable = revocable
        return spec
    }

    /**
     * Same as createInputTrigger except the view type is fixed at 4; it is used for the
     * battery-level seek bar.
     */
    private fun createLevelTrigger(
        id: Int,
        appInfos: List<AppInfo>,
        category: Int,
        categoryIndex: Int,
        resourceId: Int,
        options: List<ConfigSetting>?,
        conflictTriggerIds: List<Int>?,
        revocable: Boolean,
    ): TriggerSpec {
        val spec = TriggerSpec()
        spec.id = id
        spec.appInfos = appInfos
        spec.category = ResourceUtil.getResNameById(category)
        spec.categoryIndex = categoryIndex
        spec.resourceId = resourceId
        spec.isAvailable = true
        spec.minSceneServiceVersion = 20301
        spec.viewType = 4
        spec.configSettingList = options
        spec.mutexTriggerIds = conflictTriggerIds
        spec.revocable = revocable
        return spec
    }

    private fun createConfigSetting(viewType: Int): ConfigSetting {
        return ConfigSetting(viewType)
    }

    /**
     * Resolves the title and recover-description arrays to resource names unconditionally.
     * Summaries are set only when itemSmallTitleArrayRes is nonzero; a 0 leaves summariesResName
     * at the ListOptions default. values is assigned the given list or null.
     */
    private fun createListOptions(
        titleArrayRes: Int,
        itemRecoverDesArrayRes: Int,
        itemSmallTitleArrayRes: Int,
        options: List<String>?,
    ): ConfigSetting {
        val listOptions = ConfigSetting.ListOptions()
        listOptions.optionsResName = ResourceUtil.getResNameById(titleArrayRes)
        listOptions.itemRecoverDes = ResourceUtil.getResNameById(itemRecoverDesArrayRes)
        if (itemSmallTitleArrayRes != 0) listOptions.summariesResName = ResourceUtil.getResNameById(itemSmallTitleArrayRes)
        listOptions.values = options
        return listOptions
    }

    /**
     * The title is stored as a resource name, but the actions are stored as the string array's
     * contents read now, as a List, rather than as a name.
     */
    private fun createActionSetting(
        title: Int,
        actions: Int
    ): ConfigSetting {
        val actionListOptions = ConfigSetting.ActionListOptions()
        actionListOptions.optionResName = ResourceUtil.getResNameById(title)
        actionListOptions.actions = ResourceUtil.getStringArrayById(actions).toList()
        return actionListOptions
    }

    /**
     * The second AppInfo constructor argument is always null here. The OS range defaults to 0
     * through Int.MAX_VALUE, which every caller except the focus/brick spec keeps.
     */
    private fun createAppInfo(
        appName: Int,
        colorIcon: Int,
        grayIcon: Int,
        minOSVersion: Int = 0,
        maxOSVersion: Int = Int.MAX_VALUE,
    ): AppInfo {
        val appInfo = AppInfo(
            ResourceUtil.getResNameById(appName), null,
            ResourceUtil.getResNameById(colorIcon), ResourceUtil.getResNameById(grayIcon)
        )
        appInfo.minOsVersion = minOSVersion
        appInfo.maxOsVersion = maxOSVersion
        return appInfo
    }

    /**
     * The minimum is always 0 and the percent sign always shown; specId ties the seek bar back to
     * its spec, for example 10012 for battery level.
     */
    private fun createSeekBarOptions(
        max: Int,
        descriptionRes: Int,
        specId: Int,
    ): ConfigSetting {
        val seekBar = ConfigSetting.SeekBar()
        seekBar.specId = specId
        seekBar.min = 0
        seekBar.max = max
        seekBar.desResName = ResourceUtil.getResNameById(descriptionRes)
        seekBar.isShowPercentSign = true
        return seekBar
    }

    /**
     * Differs from the other factories in using minimum scene-service version 20801 and reading
     * sceneIds from an int array resource; the safe call leaves sceneIds null when that lookup
     * returns null. Task conflicts are not set.
     */
    private fun createSceneTrigger(
        id: Int, appInfos: List<AppInfo>, category: Int,
        categoryIndex: Int, resourceId: Int, viewType: Int, sceneIdsRes: Int,
        configSettingList: List<ConfigSetting>,
        conflictTriggerIds: List<Int>?, revocable: Boolean
    ): TriggerSpec {
        val triggerSpec = TriggerSpec()
        triggerSpec.id = id
        triggerSpec.appInfos = appInfos
        triggerSpec.category = ResourceUtil.getResNameById(category)
        triggerSpec.categoryIndex = categoryIndex
        triggerSpec.resourceId = resourceId
        triggerSpec.isAvailable = true
        triggerSpec.minSceneServiceVersion = 20801
        triggerSpec.viewType = viewType
        // 场景 ID 来自整型数组资源
        triggerSpec.sceneIds = ResourceUtil.getIntArrayById(sceneIdsRes)?.toList()
        triggerSpec.configSettingList = configSettingList
        triggerSpec.mutexTriggerIds = conflictTriggerIds
        triggerSpec.revocable = revocable
        return triggerSpec
    }

    /**
     * Stores both the title and the hint as resource names; it is used only by the SMS spec.
     */
    private fun createDialogInput(
        title: Int,
        hint: Int
    ): ConfigSetting {
        val dialogInput = ConfigSetting.DialogInput()
        dialogInput.titleResName = ResourceUtil.getResNameById(title)
        dialogInput.hintResName = ResourceUtil.getResNameById(hint)
        return dialogInput
    }

}
