/*
 * Builds, once when the object loads, a fixed list of permission nodes, each either a group of
 * permissions or a single permission, carrying label, rationale and guide-text resources. The rest
 * of the object works over that list: it picks the nodes matching given permission names, turns
 * the chosen nodes' labels into combined tip strings, and reports which permission names are not
 * yet granted. The node order is location, phone, SMS, then nearby devices and alarm on Android S
 * or later, then notification. Because filtering keeps this order and the tip builders read only
 * the first one or two nodes, that order decides the tip text. A PermissionRepository resolved
 * from Koin on first use backs filterPermissionsByService.
 */
package permission

import android.Manifest
import android.app.AlarmManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.AppContext
import app.KoinComponentHelper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import permission.PermissionRepository

object PermissionUtils {

    private const val TAG = "PermissionUtils"

    /**
     * Assigned only in init, so its contents and order are fixed for the life of the process;
     * filterPermissionGroups returns nodes in this same order.
     */
    val permissionGroups: List<PermissionNode>

    /**
     * The lazy delegate defers the Koin lookup in createPermissionService until
     * filterPermissionsByService first reads this property, so loading the object and building
     * permissionGroups never touch Koin.
     */
    private val permissionService: PermissionRepository by lazy {
        createPermissionService()
    }

    init {
        val groups = ArrayList<PermissionNode>()

        // 手机定位 Group
        val locationPermissions = createLocationGroup()
        groups.add(locationPermissions)

        // 手机通话 Group
        val phonePermissions = createPhoneGroup()
        groups.add(phonePermissions)

        // 手机短信 Group
        val smsPermissions = createSmsGroup()
        groups.add(smsPermissions)

        // 附近的设备
        if (ShortcutVersionUtils.isAndroidSOrLater()) {
            val bluetoothPermissionGroup = createNearbyDevicesGroup()
            groups.add(bluetoothPermissionGroup)

            // 闹钟和提醒
            createAlarmPermission().run {
                groups.add(this)
            }
        }

        // The notification node is added on every version, after all others, so it is always last
        // in the list.
        createNotificationPermission().run {
            groups.add(this)
        }

        permissionGroups = groups
    }

    /**
     * Returns canScheduleExactAlarms() on Android S or later and true below S. It returns false
     * only when the AlarmManager service is null. The inner return exits the whole function from
     * inside let, so the elvis branch runs only for a null service.
     */
    private fun hasExactAlarmPermission(): Boolean {
        return SysUtils.getSystemService2(AlarmManager::class.java)?.let {
            return if (ShortcutVersionUtils.isAndroidSOrLater()) {
                val hasPermission = it.canScheduleExactAlarms()
                if (hasPermission) {
                    LogUtils2.logDebug(
                        TAG,
                        "checkAlarmPermission: hasPermission"
                    )
                } else {
                    LogUtils2.logDebug(
                        TAG,
                        "checkAlarmPermission noPermission"
                    )
                }
                hasPermission
            } else {
                LogUtils2.logDebug(
                    TAG,
                    "checkAlarmPermission: below Android S"
                )
                true
            }
        } ?: run {
            LogUtils2.logError(
                TAG,
                "checkAlarmPermission: null alarm service"
            )
            false
        }
    }

    /**
     * The label comes from getPermissionGroupLabel and falls back to the alarm-and-reminder string
     * when the lookup throws. The node is marked SPECIAL, and its intent opens the system screen
     * for granting exact alarms, scoped to this app through a package: URI built from the app's
     * package name.
     */
    private fun createAlarmPermission(): Permission {
        // 用于控制闹钟和提醒
        val permissionNameRes = getPermissionGroupLabel(
            Manifest.permission.SCHEDULE_EXACT_ALARM,
            BaseUiStringResources.permission_name_alarm_and_reminder
        )
        return Permission(
            Manifest.permission.SCHEDULE_EXACT_ALARM,
            com.coloros.shortcuts.baseui.permission.Type.SPECIAL,
            permissionNameRes,
            BaseUiStringResources.guide_dialog_alarm_and_reminder_permission_single,
            Intent().apply {
                action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                data = Uri.fromParts(
                    "package",
                    AppContext.instance.getContext().packageName, null
                )
            }
        )
    }

    /**
     * Fine and coarse location are FOREGROUND, and background location is appended last as
     * BACKGROUND, so the group holds three permissions in that order.
     */
    private fun createLocationGroup(): PermissionGroup {
        val locationPermissionNames = mutableListOf(
            Permission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                com.coloros.shortcuts.baseui.permission.Type.FOREGROUND
            ),
            Permission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                com.coloros.shortcuts.baseui.permission.Type.FOREGROUND
            )
        ).apply {
            add(
                Permission(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    com.coloros.shortcuts.baseui.permission.Type.BACKGROUND
                )
            )
        }
        // The default is 0, so if the lookup throws, the group's label resource is 0.
        val locationPermissionsGroupResLabel = getPermissionGroupLabel(
            Manifest.permission_group.LOCATION, 0
        )
        return PermissionGroup(
            Manifest.permission_group.LOCATION,
            locationPermissionNames,
            locationPermissionsGroupResLabel,
            BaseUiStringResources.guide_dialog_location_permission_single,
            BaseUiStringResources.guide_dialog_location_permission_multi
        )
    }

    /**
     * The group holds a single permission, BLUETOOTH_CONNECT, but is still built as a group, so it
     * gets both the single and the multi guide texts.
     */
    private fun createNearbyDevicesGroup(): PermissionGroup {
        val bluetoothPermissionNames = listOf(
            Permission(
                Manifest.permission.BLUETOOTH_CONNECT,
                com.coloros.shortcuts.baseui.permission.Type.FOREGROUND
            )
        )
        val bluetoothPermissionsGroupResLabel = getPermissionGroupLabel(
            Manifest.permission_group.NEARBY_DEVICES, 0
        )
        return PermissionGroup(
            Manifest.permission_group.NEARBY_DEVICES,
            bluetoothPermissionNames,
            bluetoothPermissionsGroupResLabel,
            BaseUiStringResources.guide_dialog_bluetooth_permission_single,
            BaseUiStringResources.guide_dialog_bluetooth_permission_multi
        )
    }

    /**
     * The named rationaleSingleRes argument is followed by a positional Intent. The intent opens
     * this app's details page in system settings, not a dedicated permission screen.
     */
    private fun createNotificationPermission(): Permission {
        //通知
        val notificationPermissionNameResResLabel = getPermissionGroupLabel(
            Manifest.permission.POST_NOTIFICATIONS,
            BaseUiStringResources.notice_permission
        )
        return Permission(
            Manifest.permission.POST_NOTIFICATIONS,
            com.coloros.shortcuts.baseui.permission.Type.FOREGROUND,
            notificationPermissionNameResResLabel,
            rationaleSingleRes = BaseUiStringResources.notice_permission_label,
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts(
                    "package", AppContext.instance.getContext()
                        .packageName, null
                )
            }
        )
    }

    /**
     * The group holds only READ_PHONE_STATE; its label falls back to 0 when the group lookup
     * throws.
     */
    private fun createPhoneGroup(): PermissionGroup {
        val phonePermissionNames = listOf(
            Permission(
                Manifest.permission.READ_PHONE_STATE,
                com.coloros.shortcuts.baseui.permission.Type.FOREGROUND
            )
        )
        val phonePermissionsGroupResLabel = getPermissionGroupLabel(
            Manifest.permission_group.PHONE, 0
        )
        return PermissionGroup(
            Manifest.permission_group.PHONE,
            phonePermissionNames,
            phonePermissionsGroupResLabel,
            BaseUiStringResources.guide_dialog_call_permission_single,
            BaseUiStringResources.guide_dialog_call_permission_multi
        )
    }

    /**
     * Both SMS permissions are FOREGROUND. A request for either one selects this whole group in
     * filterPermissionGroups.
     */
    private fun createSmsGroup(): PermissionGroup {
        val smsPermissionNames = listOf(
            Permission(
                Manifest.permission.RECEIVE_SMS,
                com.coloros.shortcuts.baseui.permission.Type.FOREGROUND
            ),
            Permission(
                Manifest.permission.READ_SMS,
                com.coloros.shortcuts.baseui.permission.Type.FOREGROUND
            )
        )
        val smsPermissionsGroupResLabel = getPermissionGroupLabel(
            Manifest.permission_group.SMS, 0
        )
        return PermissionGroup(
            Manifest.permission_group.SMS,
            smsPermissionNames,
            smsPermissionsGroupResLabel,
            BaseUiStringResources.guide_dialog_sms_permission_single,
            BaseUiStringResources.guide_dialog_sms_permission_multi
        )
    }

    /**
     * A group is kept when any requested name equals any of its permissions' names, and a single
     * Permission is kept when its own name is requested. The result follows permissionGroups
     * order, with each node at most once, however many names match it. Example:
     * ["android.permission.READ_SMS", "android.permission.ACCESS_FINE_LOCATION"] gives [location
     * group, SMS group]. An empty input gives an empty list.
     */
    fun filterPermissionGroups(permissionNames: List<String>): List<PermissionNode> {
        LogUtils2.logDebug(
            TAG,
            "getMapPermissionGroup"
        )
        val mapPermissionGroup = ArrayList<PermissionNode>()
        permissionGroups.filter { permissionNode ->
            permissionNames.any { permissionName ->
                when (permissionNode) {
                    is PermissionGroup -> {
                        permissionNode.permissions.any { permission ->
                            permission.getPermissionName() == permissionName
                        }
                    }

                    is Permission -> {
                        permissionNode.getPermissionName() == permissionName
                    }

                    else -> {
                        false
                    }
                }
            }
        }.run {
            mapPermissionGroup.addAll(this)
        }
        return mapPermissionGroup
    }

    // Function to get permission label
    private fun getPermissionGroupLabel(permissionGroupName: String, defaultValue: Int): Int {
        // Reads labelRes from the PackageManager's group info. Any Throwable, such as an unknown
        // group name, is logged and the caller's defaultValue is returned instead.
        return try {
            // Get permission group info
            val permissionGroupInfo = AppContext.instance.getContext().packageManager
                .getPermissionGroupInfo(
                    permissionGroupName,
                    defaultValue
                )
            val labelRes = permissionGroupInfo.labelRes
            LogUtils2.logDebug(
                TAG,
                "getPermissionGroupLabelName $labelRes"
            )
            labelRes
        } catch (e: Throwable) {
            LogUtils2.logDebug(
                TAG,
                "getPermissionGroupName permissionGroupName $permissionGroupName ${e.message}"
            )
            defaultValue
        }
    }

    /**
     * An empty list gives "". One node uses the single template, and two or more use the multi
     * template. Either way only the first node's label is passed in, so for [location, SMS, phone]
     * the text names location alone.
     */
    fun getCombinedEditTips(groups: List<PermissionNode>): String {
        return if (groups.isNotEmpty()) {
            val firstNode = groups[0]
            val content = if (groups.size == 1) {
                AppContext.instance.getContext().getString(
                    BaseUiStringResources.edit_permission_not_setting_tips_single,
                    AppContext.instance.getContext().getString(firstNode.labelRes)
                )
            } else {
                AppContext.instance.getContext().getString(
                    BaseUiStringResources.edit_permission_not_setting_tips_multi,
                    AppContext.instance.getContext().getString(firstNode.labelRes)
                )
            }
            LogUtils2.logDebug(TAG, "getPermissionsCombineEdit $content")
            content
        } else {
            ""
        }
    }

    /**
     * An empty list gives "". One node fills the single template, exactly two fill the double
     * template with both labels, and three or more fill the multi template with only the first two
     * labels. For [location, phone, SMS], the text names location and phone.
     */
    fun getCombinedNotificationTips(groups: List<PermissionNode>): String {
        return if (groups.isNotEmpty()) {
            val firstNode = groups[0]
            val content = when {
                groups.size == 1 -> {
                    AppContext.instance.getContext().getString(
                        BaseUiStringResources.need_permission_notification_single,
                        AppContext.instance.getContext().getString(firstNode.labelRes)
                    )
                }

                groups.size == 2 -> {
                    AppContext.instance.getContext().getString(
                        BaseUiStringResources.need_permission_notification_double,
                        AppContext.instance.getContext().getString(firstNode.labelRes),
                        AppContext.instance.getContext().getString(groups[1].labelRes)
                    )
                }

                else -> {
                    AppContext.instance.getContext().getString(
                        BaseUiStringResources.need_permission_notification_multi,
                        AppContext.instance.getContext().getString(firstNode.labelRes),
                        AppContext.instance.getContext().getString(groups[1].labelRes)
                    )
                }
            }
            LogUtils2.logDebug(TAG, "getPermissionsCombineNotification $content")
            content
        } else {
            ""
        }
    }

    /**
     * Hands the repository a mutable copy of the list, or null when list is null. If the
     * repository returns null, an empty ArrayList is returned instead.
     */
    fun filterPermissionsByService(list: List<String>?): MutableList<String> {
        return permissionService?.getNoGrantedPermissions(list?.toMutableList()) ?: arrayListOf()
    }

    /**
     * Keeps input order and duplicates: each name that is not granted is added once per
     * occurrence. A null input gives an empty list.
     */
    fun getNotGrantedPermissions(permissionNames: List<String>?): MutableList<String> {
        LogUtils2.logDebug(
            TAG,
            "getShortcutNoGrantedPermission: start ${permissionNames?.size}"
        )
        val resultList = ArrayList<String>()
        permissionNames?.forEach {
            // The exact-alarm permission goes through AlarmManager instead of checkSelfPermission,
            // so below Android S it is never reported as missing, and it is reported as missing
            // when the alarm service is null.
            if (Manifest.permission.SCHEDULE_EXACT_ALARM == it) {
                LogUtils2.logDebug(
                    TAG, "getShortcutNoGrantedPermission: alarm " +
                            " sdkInt:${Build.VERSION.SDK_INT}  " +
                            " versionCodeR:${Build.VERSION_CODES.R}"
                )
                if (!hasExactAlarmPermission()) {
                    resultList.add(it)
                }
            } else {
                // Every other name is checked with checkSelfPermission on the application context,
                // and any result other than PERMISSION_GRANTED counts as not granted.
                val ret = AppContext.instance.getContext().checkSelfPermission(it)
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    resultList.add(it)
                }
            }
        }
        LogUtils2.logDebug(
            TAG,
            "getShortcutNoGrantedPermission: end ${resultList.size}"
        )
        return resultList
    }

    @OptIn(KoinInternalApi::class)
    private fun createPermissionService(): PermissionRepository {
        // Uses the helper's own scope when it is a KoinScopeComponent, and otherwise the global
        // Koin root scope. It then resolves PermissionRepository from that scope with no qualifier
        // or parameters.
        val scope = when (val impl = KoinComponentHelper.instance) {
            is KoinScopeComponent -> impl.scope
            else -> impl.getKoin().scopeRegistry.rootScope
        }
        return scope.get<PermissionRepository>(
            clazz = PermissionRepository::class, qualifier = null, parameters = null
        )
    }
}
