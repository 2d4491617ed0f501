/*
 * Describes the runtime and special permissions that shortcuts can need, finds which of them are
 * still missing, and builds the text that tells the user. The supported list is built once, when
 * the object is first used. Each entry's label comes from the package manager.
 * getMapPermissionGroup maps raw permission names back to those entries, and the two text builders
 * turn the entries into edit-screen and notification strings. The two check methods reduce a list
 * of names to the ones not granted, one for the scene service package and one for this app itself.
 */
package com.coloros.shortcuts.framework.db.entity

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.annotation.StringRes

import com.coloros.shortcuts.framework.R

import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils

object PermissionUtils {
    const val TAG = "PermissionUtils"

    /**
     * The order here sets the order of getMapPermissionGroup results, and so which labels the text
     * builders name first. Building the list calls BaseApplication.getContext(), so a context must
     * be available before PermissionUtils is first touched.
     */
    val sSupportPermission: List<IPermission> = mutableListOf<IPermission>().also {
        it.add(createLocationPermissionGroup())
        it.add(createPhonePermissionGroup())
        it.add(createSmsPermissionGroup())
        // Nearby devices and alarm permissions are listed only when ShortcutVersionUtils.isAndroidSOrLater()
        // holds at class load.
        if (ShortcutVersionUtils.isAndroidSOrLater()) {
            it.add(createNearbyPermissionGroup())
            it.add(createAlarmsAndRemindersPermission())
        }
    }

    /**
     * Exact-alarm access is a single SPECIAL entry, not a group. It has no multi-permission
     * rationale, and its blockedIntent opens the settings screen for this package.
     */
    private fun createAlarmsAndRemindersPermission() = run {
        Permission(
            name = Manifest.permission.SCHEDULE_EXACT_ALARM,
            type = Type.SPECIAL,
            labelRes = getPermissionGroupLabelRes(
                Manifest.permission.SCHEDULE_EXACT_ALARM,
                R.string.permission_name_alarm_and_reminder
            ),
            rationaleSingleRes = R.string.guide_dialog_alarm_and_reminder_permission_single,
            blockedIntent = Intent().apply {
                action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                // The package data Uri limits the exact-alarm settings screen to this app rather
                // than listing every app.
                data = Uri.fromParts("package", BaseApplication.getContext().packageName, null)
            }
        )
    }

    /**
     * Background location is marked BACKGROUND, which separates it from the two FOREGROUND
     * location permissions. With 0 as the fallback, a failed label lookup leaves labelRes at 0.
     */
    private fun createLocationPermissionGroup() = run {
        PermissionGroup(
            name = Manifest.permission_group.LOCATION,
            permissions = mutableListOf<Permission>().apply {
                add(
                    Permission(
                        name = Manifest.permission.ACCESS_FINE_LOCATION,
                        type = Type.FOREGROUND
                    )
                )
                add(
                    Permission(
                        name = Manifest.permission.ACCESS_COARSE_LOCATION,
                        type = Type.FOREGROUND
                    )
                )
                add(
                    Permission(
                        name = Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                        type = Type.BACKGROUND
                    )
                )
            },
            labelRes = getPermissionGroupLabelRes(
                Manifest.permission_group.LOCATION, 0
            ),
            rationaleSingleRes = R.string.guide_dialog_location_permission_single,
            rationaleMultiRes = R.string.guide_dialog_location_permission_multi
        )
    }

    /**
     * The nearby devices group holds only BLUETOOTH_CONNECT, so any other nearby-device permission
     * name matches no entry.
     */
    private fun createNearbyPermissionGroup() = run {
        PermissionGroup(
            name = Manifest.permission_group.NEARBY_DEVICES,
            permissions = listOf(
                Permission(
                    name = Manifest.permission.BLUETOOTH_CONNECT,
                    type = Type.FOREGROUND
                )
            ),
            labelRes = getPermissionGroupLabelRes(
                Manifest.permission_group.NEARBY_DEVICES, 0
            ),
            rationaleSingleRes = R.string.guide_dialog_bluetooth_permission_single,
            rationaleMultiRes = R.string.guide_dialog_bluetooth_permission_multi
        )
    }

    private fun createPhonePermissionGroup() = run {
        PermissionGroup(
            name = Manifest.permission_group.PHONE,
            permissions = listOf(
                Permission(
                    name = Manifest.permission.READ_PHONE_STATE,
                    type = Type.FOREGROUND
                )
            ),
            labelRes = getPermissionGroupLabelRes(
                Manifest.permission_group.PHONE, 0
            ),
            rationaleSingleRes = R.string.guide_dialog_call_permission_single,
            rationaleMultiRes = R.string.guide_dialog_call_permission_multi
        )
    }

    /**
     * The SMS entry matches either RECEIVE_SMS or READ_SMS in getMapPermissionGroup.
     */
    private fun createSmsPermissionGroup() = run {
        PermissionGroup(
            name = Manifest.permission_group.SMS,
            permissions = listOf(
                Permission(
                    name = Manifest.permission.RECEIVE_SMS,
                    type = Type.FOREGROUND
                ),
                Permission(
                    name = Manifest.permission.READ_SMS,
                    type = Type.FOREGROUND
                )
            ),
            labelRes = getPermissionGroupLabelRes(
                Manifest.permission_group.SMS, 0
            ),
            rationaleSingleRes = R.string.guide_dialog_sms_permission_single,
            rationaleMultiRes = R.string.guide_dialog_sms_permission_multi
        )
    }

    /**
     * 获取Map表中对应权限组映射
     *
     * @param permissionNames 权限列表
     * @return 权限组
     */
    @JvmStatic
    fun getMapPermissionGroup(permissionNames: MutableList<String>): MutableList<IPermission> {
        LogUtils.debug(TAG, "getMapPermissionGroup")
        // Walks the supported entries rather than the input, so results keep sSupportPermission
        // order and each entry appears at most once, however often its names repeat. For example,
        // [READ_SMS, ACCESS_FINE_LOCATION, READ_SMS] gives the location group and then the SMS
        // group. Names that match no entry are dropped, and an empty input gives an empty list.
        return sSupportPermission.fold(mutableListOf()) { acc, iP ->
            val contain = permissionNames.any { permissionName ->
                when (iP) {
                    is PermissionGroup -> iP.permissions.any { it.name == permissionName }
                    is Permission -> iP.name == permissionName
                    else -> false
                }
            }
            if (contain) {
                acc.add(iP)
            }
            acc
        }
    }

    // The default value is also passed on as the flags of the lookup
    @StringRes
    private fun getPermissionGroupLabelRes(permissionGroupName: String, @StringRes defaultValue: Int) =
        try {
            val permissionGroupInfo = BaseApplication.getContext().packageManager.getPermissionGroupInfo(
                permissionGroupName,
                defaultValue
            )
            permissionGroupInfo.labelRes.also {
                LogUtils.debug(TAG, "getPermissionGroupLabelName $it")
            }
        } catch (e: Throwable) {
            // Any failure, such as an unknown group name or a missing context, is logged and falls
            // back to defaultValue.
            LogUtils.debug(TAG, "getPermissionGroupName permissionGroupName $permissionGroupName ${e.message}")
            defaultValue
        }

    /**
     * 获取指定权限组名称合集
     *
     * @param groups 未授权权限合集
     */
    @JvmStatic
    fun getPermissionsCombineEdit(groups: List<IPermission>) =
        if (groups.isNotEmpty()) {
            // Only the first entry's label is used. One entry gives the single tip; two or more
            // give the multi tip with that same first label. An empty input returns an empty
            // string.
            val first = groups[0]
            (if (groups.size == 1) {
                with(BaseApplication) {
                    getContext().getString(
                        R.string.edit_permission_not_setting_tips_single,
                        getContext().getString(first.permissionLabelRes())
                    )
                }
            } else {
                with(BaseApplication) {
                    getContext().getString(
                        R.string.edit_permission_not_setting_tips_multi,
                        getContext().getString(first.permissionLabelRes())
                    )
                }
            }).also {
                LogUtils.debug(TAG, "getPermissionsCombineEdit $it")
            }
        } else {
            ""
        }

    /**
     * 获取指定权限组名称合集
     *
     * @param groups 未授权权限合集
     */
    @JvmStatic
    fun getPermissionsCombineNotification(groups: List<IPermission>) =
        if (groups.isNotEmpty()) {
            val first = groups[0]
            with(BaseApplication) {
                // With three or more entries, the multi string still gets only the first two
                // labels; for example, [location, phone, SMS] passes location and phone.
                when (groups.size) {
                    1 -> {
                        getContext().getString(
                            R.string.need_permission_notification_single,
                            getContext().getString(first.permissionLabelRes())
                        )
                    }
                    2 -> {
                        getContext().getString(
                            R.string.need_permission_notification_double,
                            getContext().getString(first.permissionLabelRes()),
                            getContext().getString(groups[1].permissionLabelRes())
                        )
                    }
                    else -> {
                        getContext().getString(
                            R.string.need_permission_notification_multi,
                            getContext().getString(first.permissionLabelRes()),
                            getContext().getString(groups[1].permissionLabelRes())
                        )
                    }
                }
            }.also {
                LogUtils.debug(TAG, "getPermissionsCombineNotification $it")
            }
        } else {
            ""
        }

    @JvmStatic
    fun getSceneServiceNoGrantedPermission(permissions: List<String>?): MutableList<String> {
        LogUtils.debug(TAG, "getSceneServiceNoGrantedPermission: start ${permissions?.size}")
        // When the scene service does not support the permission check, an empty list comes back
        // whatever was passed, so nothing is reported missing.
        if (!PreloadUtils.isSceneServiceSupportPermission(false)) return mutableListOf()
        // A null list gives an empty list. A name that is not granted is added once per
        // occurrence, so duplicates in the input stay duplicated.
        return (permissions?.fold(mutableListOf<String>()) { acc, permission ->
            if (Manifest.permission.SCHEDULE_EXACT_ALARM == permission) {
                LogUtils.debug(TAG, "getSceneServiceNoGrantedPermission: alarm start ")
                // Exact-alarm state is asked of the scene service's content provider through call,
                // not of the package manager.
                val result = with(BaseApplication) {
                    getContext().contentResolver
                        .call(
                            Uri.parse("content://com.coloros.sceneservice.lightprovider"),
                            "method_check_permission",
                            permission,
                            null
                        )
                }
                LogUtils.debug(TAG, "getSceneServiceNoGrantedPermission: alarm end ${result?.getInt("call_result", -3)}")
                // A null Bundle, or any call_result other than 0, counts as not granted. A Bundle
                // without the key reads as 0 and counts as granted, while the log above would show
                // -3 in that case.
                if (null == result || result.getInt("call_result", 0) != 0) {
                    acc.add(permission)
                }
            } else {
                with(BaseApplication) {
                    // Every other permission is checked against the scene service package, not
                    // against this app.
                    val result = getContext().packageManager
                        .checkPermission(permission, "com.coloros.sceneservice")

                    if (result != PackageManager.PERMISSION_GRANTED) {
                        acc.add(permission)
                    }
                }
            }
            acc
        } ?: mutableListOf()).also {
            LogUtils.debug(TAG, "getSceneServiceNoGrantedPermission: end ${it.size}")
        }
    }

    @JvmStatic
    fun getShortcutNoGrantedPermission(permissions: List<String>?): MutableList<String> {
        LogUtils.debug(TAG, "getShortcutNoGrantedPermission: start ${permissions?.size}")
        return (permissions?.fold(mutableListOf<String>()) { acc, permission ->
            if (Manifest.permission.SCHEDULE_EXACT_ALARM == permission) {
                val sdkInt = Build.VERSION.SDK_INT
                LogUtils.debug(TAG, "getShortcutNoGrantedPermission: alarm  sdkInt:$sdkInt   versionCodeR:30")
                with(BaseApplication) {
                    (getContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.apply {
                        // Exact alarms are checked only above SDK 30. At 30 or below, or when no
                        // AlarmManager comes back, the permission is never reported missing, and
                        // the release-12 branch only logs.
                        if (sdkInt > 30) {
                            if (!canScheduleExactAlarms()) {
                                LogUtils.debug(TAG, "getShortcutNoGrantedPermission canScheduleExactAlarms noPermission ")
                                acc.add(permission)
                            }
                            LogUtils.debug(TAG, "getShortcutNoGrantedPermission: versionCode 31")
                        } else if (Build.VERSION.RELEASE == "12") {
                            LogUtils.debug(TAG, "getShortcutNoGrantedPermission: Release 12")
                        }
                    }
                }
            } else {
                with(BaseApplication) {
                    // Checks this app's own grants, unlike the scene service variant, which checks
                    // another package.
                    val result = getContext().checkSelfPermission(permission)

                    if (result != PackageManager.PERMISSION_GRANTED) {
                        acc.add(permission)
                    }
                }
            }
            acc
        } ?: mutableListOf()).also {
            LogUtils.debug(TAG, "getShortcutNoGrantedPermission: end ${it.size}")
        }
    }
}
