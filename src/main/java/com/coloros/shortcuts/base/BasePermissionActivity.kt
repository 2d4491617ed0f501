/*
 * Gathers runtime, special and scene-service permissions before a feature runs, and reports the
 * outcome to a PermissionListener. A caller starts with requestPermission, which for some
 * PermissionType values first shows a consent bottom sheet. checkPermission then filters the lists
 * and sorts them into the pending sets, and handleRequestPermission picks the next step. Each step
 * ends in an asynchronous return through onActivityResult (codes 1002, 1003, 6001) or
 * onRequestPermissionsResult (code 1001), which either re-runs the check or settles the result.
 * For that reason the listener, the manual flag and the filtered lists are kept in fields between
 * those calls.
 */
package com.coloros.shortcuts.base

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyActivity
import com.coloros.shortcuts.utils.DisplayUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.coloros.shortcuts.base.utils.LogUtils
import common.PermissionConfig
import com.coloros.shortcuts.utils.ThreadUtils as ThreadHelper
import common.TrackingHelper
import permission.PermissionClassifier
import permission.PermissionGroup
import permission.PermissionGroupUtils
import permission.PermissionInfo
import permission.PermissionType
import dialog.BottomSheetDialogBuilder
import privacy.PrivacyDialogHelper
import scene.permission.SceneServiceIntent
import java.util.ArrayList
import java.util.HashSet
import java.util.stream.Collectors

abstract class BasePermissionActivity<T : BaseViewModel, S : ViewDataBinding> : BaseViewModelActivity<T, S>() {
    companion object {
        private const val TAG = "BasePermissionActivity"
        /**
         * These entries are removed from both filtered lists in filterShortcutPermissions and
         * filterSceneServicePermissions, so this flow never requests them.
         */
        private val ignoredPermissions = ArrayList<String>().apply {
            add("oppo.permission.OPPO_COMPONENT_SAFE")
            add("android.permission.SYSTEM_ALERT_WINDOW")
        }
    }

    /**
     * Held across the asynchronous settings, scene-service and runtime-permission round trips so
     * that the final grant or denial reaches the caller that started the request.
     */
    private var permissionListener: PermissionListener? = null
    private var guideDialog: AlertDialog? = null
    /**
     * Copied from isManualOpen in checkPermission and passed back unchanged to
     * onPermissionGranted.
     */
    private var manualOpen = false
    /**
     * Filtered list kept between calls, because onActivityResult re-runs checkPermission with it
     * after the user returns from settings or the scene-service screen.
     */
    private var shortcutPermissionList: MutableList<String> = ArrayList()
    /**
     * Rebuilt on every checkPermission by classifyPendingPermissions; handleRequestPermission
     * sends these names to requestPermissions or to the settings guide dialog.
     */
    private val shortcutPendingFgPermissions = HashSet<PermissionInfo>()
    private val shortcutPendingPermissions = HashSet<PermissionInfo>()
    private val specialPendingPermissions = HashSet<PermissionInfo>()
    /**
     * When not empty, handleRequestPermission handles these first through the scene-service
     * screen, before any shortcut permission.
     */
    private var sceneServicePermissionList: MutableList<String> = ArrayList()

    interface PermissionListener {
        fun onPermissionGranted(isManualOpen: Boolean)
        fun onPermissionDenied()
    }

    /**
     * 处理权限请求结果
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param grantResults 授权结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        LogUtils.d(TAG, "onRequestPermissionsResult requestCode = $requestCode")
        // Only code 1001, the code handleRequestPermission passes to requestPermissions, is
        // handled here, and only when both arrays are non-empty.
        if (requestCode == 1001 && permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            handleRequestPermissionsResult(permissions, grantResults)
        }
        // Every result is still forwarded to all attached fragments, whatever its request code, so
        // fragments that asked for their own permissions get their callbacks.
        supportFragmentManager.fragments.forEach {
            it?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * 处理权限申请的界面回调
     * @param requestCode 请求码
     * @param resultCode 权限申请结果
     * @param data 回传的数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(TAG, "onActivityResult requestCode = $requestCode  resultCode = $resultCode")
        when (requestCode) {
            // Returning from the app-details settings page opened by the guide dialog re-runs the
            // check with isManualOpen true. If foreground permissions are still pending,
            // handleRequestPermission shows the guide dialog again instead of the system prompt.
            1002 -> {
                checkPermission(
                    shortcutPermissionList,
                    null,
                    permissionListener,
                    true,
                    requestCode
                )
            }
            // Returning from a special permission's settings screen re-runs the check, so a
            // still-pending special permission reopens its guide dialog.
            1003 -> {
                checkPermission(
                    shortcutPermissionList,
                    null,
                    permissionListener,
                    true,
                    requestCode
                )
            }
            // Only RESULT_OK continues the flow; the scene-service screen is opened with
            // mustAgreeAll, and with requestCode 6001 the re-check goes on to the system prompt
            // for any pending foreground permissions.
            6001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    checkPermission(
                        shortcutPermissionList,
                        sceneServicePermissionList,
                        permissionListener,
                        true,
                        requestCode
                    )
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    permissionListener?.onPermissionDenied()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 申请权限
     * @param requestPermissionList 快捷权限列表
     * @param originSceneList 场景权限列表
     * @param listener 权限申请回调
     * @param type 权限类型 默认没有其他权限
     */
    fun requestPermission(
        requestPermissionList: List<String>,
        originSceneList: List<String>?,
        listener: PermissionListener?,
        type: PermissionType = PermissionType.NONE
    ) {
        LogUtils.d(TAG, "requestPermission: type=$type")
        val alertDialog: Dialog
        when (type) {
            // 没有其他权限申请
            PermissionType.NONE -> {
                // With no consent dialog needed, the check starts at once as a non-manual request
                // with requestCode 0.
                checkPermission(requestPermissionList, originSceneList, listener, false, 0)
                return
            }
            // Each typed branch first shows a consent sheet. Agreeing stores that type's agreement
            // flag in PermissionConfig and then starts the same check as NONE. Disagreeing only
            // reports a denial.
            PermissionType.NAVIGATION -> {
                // 申请权限时，显示弹框为用户同意隐私信息使用
                alertDialog = BottomSheetDialogBuilder(this, R.style.DefaultBottomSheetDialog)
                    .setTitle(getString(R.string.agree_function_title))
                    .setMessage(getString(R.string.agree_function_content_navigation2))
                    .setSubMessages(PrivacyDialogHelper.getFunctionContentContainPrivacyPolicy(this))
                    .setPositiveButton(getString(R.string.short_cut_privacy_dialog_positive)) { _, _ ->
                        LogUtils.i(TAG, "agree $type function")
                        PermissionConfig.setAgreeNavigationFunction(true)
                        checkPermission(requestPermissionList, originSceneList, listener, false, 0)
                        TrackingHelper.trackOnPmRequestPermission("single_agree", "navigation", "location", "yes location")
                    }
                    .setNegativeButton(getString(R.string.statement_disagree)) { _, _ ->
                        LogUtils.i(TAG, "refuse $type function!")
                        listener?.onPermissionDenied()
                    }.create()
            }
            PermissionType.TAXI -> {
                alertDialog = BottomSheetDialogBuilder(this, R.style.DefaultBottomSheetDialog)
                    .setTitle(getString(R.string.agree_function_title))
                    .setMessage(getString(R.string.agree_function_content_taxi2))
                    .setSubMessages(PrivacyPolicyActivity.getTaxiPrivacyContent(this))
                    .setPositiveButton(getString(R.string.short_cut_privacy_dialog_positive)) { _, _ ->
                        LogUtils.i(TAG, "agree $type function")
                        PermissionConfig.setAgreeTaxiFunction(true)
                        checkPermission(requestPermissionList, originSceneList, listener, false, 0)
                        TrackingHelper.trackOnPmRequestPermission("single_agree", "taxi", "location", "yes location")
                    }
                    .setNegativeButton(getString(R.string.statement_disagree)) { _, _ ->
                        LogUtils.i(TAG, "refuse $type function!")
                        listener?.onPermissionDenied()
                    }.create()
            }
            PermissionType.ADDRESS -> {
                alertDialog = BottomSheetDialogBuilder(this, R.style.DefaultBottomSheetDialog)
                    .setTitle(getString(R.string.agree_function_title))
                    .setMessage(getString(R.string.agree_function_content_address_auto2))
                    .setSubMessages(PrivacyPolicyActivity.getAutoFunctionPrivacyContent(this))
                    .setPositiveButton(getString(R.string.short_cut_privacy_dialog_positive)) { _, _ ->
                        LogUtils.i(TAG, "agree $type function")
                        PermissionConfig.setAgreeAddressFunction(true)
                        checkPermission(requestPermissionList, originSceneList, listener, false, 0)
                        TrackingHelper.trackOnPmRequestPermission("single_agree", "go_home_company", "location", "no")
                    }
                    .setNegativeButton(getString(R.string.statement_disagree)) { _, _ ->
                        LogUtils.i(TAG, "refuse $type function!")
                        listener?.onPermissionDenied()
                    }.create()
            }
            PermissionType.MESSAGE -> {
                alertDialog = BottomSheetDialogBuilder(this, R.style.DefaultBottomSheetDialog)
                    .setTitle(getString(R.string.agree_function_title))
                    .setMessage(getString(R.string.agree_function_content_message_auto))
                    .setSubMessages(PrivacyPolicyActivity.getAutoFunctionPrivacyContent(this))
                    .setPositiveButton(getString(R.string.short_cut_privacy_dialog_positive)) { _, _ ->
                        LogUtils.i(TAG, "agree $type function")
                        PermissionConfig.setAgreeMessageFunction(true)
                        checkPermission(requestPermissionList, originSceneList, listener, false, 0)
                        TrackingHelper.trackOnPmRequestPermission("single_agree", "message", "message", "no")
                    }
                    .setNegativeButton(getString(R.string.statement_disagree)) { _, _ ->
                        LogUtils.i(TAG, "refuse $type function!")
                        listener?.onPermissionDenied()
                    }.create()
            }
            else -> {
                LogUtils.i(TAG, "requestPermission error type ")
                return
            }
        }
        // The sheet cannot be dismissed by touching outside it, so the only ways out are its two
        // buttons or the back key handled below.
        alertDialog.setCancelable(false)
        // Back is acted on at ACTION_UP only, so one press gives one denial. Returning false
        // leaves the key event unconsumed.
        alertDialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                LogUtils.d(TAG, "requestPermission onBack pressed")
                dialog.dismiss()
                listener?.onPermissionDenied()
            }
            false
        }
        alertDialog.show()
    }

    /**
     * 设置权限弹框内容
     * @param group 权限列表
     * @param appName 应用名称
     * @param builder 弹框
     */
    private fun setSingleGuideContent(group: List<PermissionGroup>, appName: String, builder: COUIAlertDialogBuilder) {
        // Only the first group is used; showGuideDialog calls this only when the list has exactly
        // one group.
        val perm = group[0]
        val content =
                if (perm.permissionName != Manifest.permission_group.STORAGE) {
                    // The storage rationale string is formatted without arguments, while every
                    // other group's rationale takes the app name and the group label.
                    getString(perm.rationaleRes, appName, getString(perm.labelRes))
                } else {
                    getString(perm.rationaleRes)
                }
        builder.setTitle(getString(R.string.single_guide_dialog_title, getString(perm.labelRes)))
                .setMessage(content)
    }

    /**
     * 对申请的权限进行归类，放到不同的set中。
     * @param permissions 请求的权限
     */
    private fun classifyPendingPermissions(permissions: List<String>) {
        // All three sets are cleared first so that entries from an earlier request cannot leak
        // into this one.
        shortcutPendingFgPermissions.clear()
        shortcutPendingPermissions.clear()
        specialPendingPermissions.clear()
        permissions.forEach {
            classifyOriginPermission(it)
        }
    }

    /**
     * 对申请的权限进行归类，放到不同的set中。
     * @param originPerm 源权限字符串
     */
    private fun classifyOriginPermission(originPerm: String) {
        // Each known permission is paired with the requested string, and only a non-null
        // PermissionInfo is classified.
        PermissionGroupUtils.getAllPermissions().forEach { permission ->
            val permInfo = PermissionClassifier.getPermInfo(permission, originPerm)
            if (permInfo != null) {
                // The branches are checked in order, so an info that is pending in the foreground
                // never lands in the background set, and a special permission counts only while
                // not granted. Sets skip infos already present, by PermissionInfo equality.
                when {
                    permInfo.isForegroundPending -> shortcutPendingFgPermissions.add(permInfo)
                    permInfo.isBackgroundPending -> shortcutPendingPermissions.add(permInfo)
                    permInfo.isSpecial && permInfo.isNotGranted -> specialPendingPermissions.add(permInfo)
                    else -> { }
                }
            }
        }
    }

    /**
     * 筛选必须要申请的快捷权限
     * @param permissions 原权限列表
     * @return 筛选后的权限列表
     */
    private fun filterShortcutPermissions(permissions: List<String>?): MutableList<String> {
        // The two filter methods differ only in the PermissionGroupUtils source list; both strip
        // ignoredPermissions from the returned mutable list.
        val filterList = PermissionGroupUtils.getShortcutPermissions(permissions).apply {
            for (perm in ignoredPermissions) {
                remove(perm)
            }
        }
        return filterList
    }

    /**
     * 筛选必须要申请的场景权限
     * @param permissions 原权限列表
     * @return 筛选后的权限列表
     */
    private fun filterSceneServicePermissions(permissions: List<String>?): MutableList<String> {
        val filterList = PermissionGroupUtils.getScenePermissions(permissions).apply {
            for (perm in ignoredPermissions) {
                remove(perm)
            }
        }
        return filterList
    }

    /**
     * 检测权限并进行申请
     * @param sourceShortcut 快捷系统和服务权限
     * @param sourceScene 场景权限
     * @param listener 权限申请监听器
     * @param isManualOpen 是否手动打开
     * @param requestCode 权限申请标识码
     */
    private fun checkPermission(
        sourceShortcut: List<String>?,
        sourceScene: List<String>?,
        listener: PermissionListener?,
        isManualOpen: Boolean,
        requestCode: Int
    ) {
        // The listener and manual flag are stored before any dialog or request starts, because the
        // later callbacks read these fields rather than parameters.
        manualOpen = isManualOpen
        permissionListener = listener
        // Filtering must come before classification, and classification before
        // handleRequestPermission, which decides entirely from these lists and sets.
        shortcutPermissionList = filterShortcutPermissions(sourceShortcut)
        sceneServicePermissionList = filterSceneServicePermissions(sourceScene)
        classifyPendingPermissions(shortcutPermissionList)
        LogUtils.d(
            TAG,
            "checkPermission shortcutPermissionList = $shortcutPermissionList" +
                "  sceneServicePermissionList = $sceneServicePermissionList"
        )
        handleRequestPermission(isManualOpen, requestCode)
    }

    /**
     * 处理shortcutsPermission的requestPermissionsResult
     */
    private fun handleRequestPermissionsResult(permissions: Array<out String>, grantResultArray: IntArray) {
        // Example: permissions [A, B] with results [GRANTED, DENIED] and no rationale for B give
        // grantSucceed false, the flag true and forbiddenPermissions [B], which opens the settings
        // guide with code 1002.
        var grantSucceed = true
        var forbiddenPermissionFlag = false
        val forbiddenPermissions = ArrayList<String>()
        for (i in grantResultArray.indices) {
            if (grantResultArray[i] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, a false rationale means the system will not show the prompt
                // again, so only settings can grant the permission.
                val forbiddenPermission = !shouldShowRequestPermissionRationale(permissions[i])
                LogUtils.d(
                    TAG,
                    "shouldShowRequest permission = ${permissions[i]} forbiddenPermission = $forbiddenPermission"
                )
                // The flag is cumulative, but only the permanently denied permissions are
                // collected into forbiddenPermissions.
                forbiddenPermissionFlag = forbiddenPermissionFlag or forbiddenPermission
                if (forbiddenPermission) {
                    forbiddenPermissions.add(permissions[i])
                }
                grantSucceed = false
            }
        }

        LogUtils.d(
            TAG,
            "requestPermissionsResult: granted:$grantSucceed" +
                "   forbidden:$forbiddenPermissionFlag"
        )
        if (grantSucceed) {
            // Even when every runtime permission was granted, a pending special permission is
            // shown first, and the grant is reported only after a later check finds nothing
            // pending.
            if (specialPendingPermissions.isNotEmpty()) {
                showSpecialPermissionBlockWindow()
            } else {
                LogUtils.d(TAG, "requestPermissionsResult: onPermissionGrant")
                permissionListener?.let { listener ->
                    ThreadHelper.post { listener.onPermissionGranted(manualOpen) }
                }
            }
        } else if (forbiddenPermissionFlag) {
            LogUtils.d(TAG, "requestPermissionsResult: show shortcut system permission block window")
            // Only the permanently denied permissions are listed in the dialog. The settings page
            // returns through onActivityResult with code 1002.
            showGuideSettingsDialog(forbiddenPermissions, 1002, createAppDetailsIntent())
        } else {
            // Denied permissions that can still be asked for again end the flow with a denial,
            // posted through ThreadHelper.
            permissionListener?.let { listener ->
                LogUtils.d(TAG, "requestPermissionsResult: onPermissionDeny")
                ThreadHelper.post { listener.onPermissionDenied() }
            }
        }
    }

    /**
     * 设置引导弹框结果
     * @param builder 弹框对象
     * @param requestCode 请求码
     * @param intent 跳转意图
     */
    private fun configureSettingsDialog(builder: COUIAlertDialogBuilder, requestCode: Int, intent: Intent) {
        // The settings screen's result comes back to onActivityResult under the given request
        // code. A failure to start it is caught, and the dialog still closes.
        builder.setPositiveButton(R.string.str_setting) { dialog, _ ->
            try {
                startActivityForResult(intent, requestCode)
            } catch (ignored: Exception) {
                // goto settings error
            }
            dialog.dismiss()
        }
        // Not cancelable, so leaving without the buttons happens only through the back-key
        // handler. That handler acts on ACTION_DOWN and reports a denial.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
            permissionListener?.let { listener ->
                ThreadHelper.post { listener.onPermissionDenied() }
            }
        }.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dialog.dismiss()
                permissionListener?.let { listener ->
                    ThreadHelper.post { listener.onPermissionDenied() }
                }
            }
            false
        }
        // The dialog is kept in guideDialog so that showGuideSettingsDialog does not open a second
        // one while it is showing.
        guideDialog = builder.create().apply { show() }
        // The message view exists only once the dialog is shown, so the centering is applied after
        // show().
        guideDialog?.findViewById<View>(android.R.id.message)?.apply {
            if (this is TextView) {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    /**
     * 显示引导申请权限弹框，可自定义跳转页面
     * @param permissions 需要申请的权限列表
     * @param requestCode 请求码
     * @param intent 跳转意图
     */
    private fun showGuideSettingsDialog(
        permissions: List<String>,
        requestCode: Int,
        intent: Intent
    ) {
        // While a guide dialog is already visible, further requests are dropped and no listener
        // callback is made for them.
        if (guideDialog?.isShowing == true) {
            return
        }
        val denied = PermissionGroupUtils.getPermissionGroups(permissions)

        // True when the group list is null or empty; in both cases nothing is shown and the
        // listener is not called.
        if (denied?.isEmpty() != false) {
            LogUtils.d(TAG, "showGuideSettingsDialog: empty group, block:$permissions")
            return
        }

        val builder = COUIAlertDialogBuilder(this)
        val appName = DisplayUtils.getAppName()

        showGuideDialog(denied, appName, builder, requestCode, intent)
    }

    /**
     * 显示引导申请权限弹框，可自定义跳转页面
     */
    private fun showSpecialPermissionBlockWindow() {
        LogUtils.d(TAG, "requestPermission: show shortcut special permission block window")
        // Only the first special permission in set iteration order is shown. Callers reach this
        // only after checking that the set is non-empty, which next() requires.
        val specialPermissionInfo = specialPendingPermissions.iterator().next()
        specialPermissionInfo?.let {
            showGuideSettingsDialog(
                listOf(it.name),
                1003,
                it.settingsIntent
            )
        }
    }

    /**
     * 申请权限
     * @param isManualOpen 是否手动申请
     * @param requestCode 请求码
     */
    private fun handleRequestPermission(isManualOpen: Boolean, requestCode: Int) {
        // Scene-service permissions take priority. Shortcut permissions are handled only on a
        // later pass when the scene list comes back empty, for example after the 6001 result.
        if (sceneServicePermissionList.isNotEmpty()) {
            try {
                LogUtils.d(TAG, "requestPermission: show scene service permission window")
                val intent = SceneServiceIntent.createPermissionIntent().apply {
                    // The full scene list is sent as an array, and mustAgreeAll asks the screen to
                    // accept only agreement to all of them.
                    putExtra("permissionArray", sceneServicePermissionList.toTypedArray())
                    putExtra("mustAgreeAll", true)
                }
                startActivityForResult(intent, 6001)
            } catch (throwable: Throwable) {
                LogUtils.d(TAG, "requestPermission: show scene service permission window error")
                // On failure the error is only recorded in PermissionConfig; no listener callback
                // is made here.
                PermissionConfig.setSceneServiceError(true)
            }
        } else if (shortcutPermissionList.isNotEmpty()) {
            // Foreground runtime permissions come before special ones; the special set is looked
            // at only when no foreground permission is pending.
            if (shortcutPendingFgPermissions.isNotEmpty()) {
                // A manual re-check never shows the system prompt after a settings visit (1002);
                // it shows the guide again. Only after the scene-service screen (6001) does it
                // request permissions directly.
                if (isManualOpen) {
                    if (requestCode == 1002) {
                        LogUtils.d(TAG, "requestPermission: show shortcut system permission block window")
                        val permissions = shortcutPendingFgPermissions.stream().map { it.name }
                            .collect(Collectors.toList())
                        showGuideSettingsDialog(permissions, 1002, createAppDetailsIntent())
                    } else if (requestCode == 6001) {
                        LogUtils.d(TAG, "requestPermission: show shortcut system permission window:SceneService")
                        requestPermissions(shortcutPendingFgPermissions.map { it.name }.toList().toTypedArray(), 1001)
                    }
                } else {
                    LogUtils.d(TAG, "requestPermission: show shortcut system permission window:Shortcuts")
                    // A first, non-manual request shows the system prompt, and its result returns
                    // with code 1001 to handleRequestPermissionsResult.
                    requestPermissions(shortcutPendingFgPermissions.map { it.name }.toList().toTypedArray(), 1001)
                }
            } else if (specialPendingPermissions.isNotEmpty()) {
                // Foreground permissions are settled, so each special permission is guided one at
                // a time, returning under code 1003.
                showSpecialPermissionBlockWindow()
            }
        } else {
            // Nothing is left pending after filtering, so the grant is posted at once with the
            // stored manual flag.
            permissionListener?.let { listener ->
                LogUtils.d(TAG, "requestPermission: permission granted isManualOpen: $isManualOpen")
                ThreadHelper.post { listener.onPermissionGranted(manualOpen) }
            } ?: LogUtils.d(TAG, "RuntimePermissionListener is null")
        }
    }

    /**
     * 创建跳转意图
     * @return 跳转意图
     */
    private fun createAppDetailsIntent(): Intent {
        // Opens this app's system app-details page, using the package name from the application
        // context.
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", BaseApplication.getAppContext().packageName, null)
        }
    }

    /**
     * 显示申请权限弹框
     * @param group 权限分组列表
     * @param appName 应用名称
     * @param builder 弹框builder
     * @param requestCode 请求码
     * @param intent 跳转意图
     */
    private fun showGuideDialog(
        group: List<PermissionGroup>,
        appName: String,
        builder: COUIAlertDialogBuilder,
        requestCode: Int,
        intent: Intent
    ) {
        // One group gets a formatted title and message; several groups get a custom view listing
        // each group's label and description.
        if (group.size == 1) {
            setSingleGuideContent(group, appName, builder)
        } else {
            showMultiGuideDialog(group, appName, builder)
        }
        // Buttons, key handling and showing are shared by both layouts, so this runs after the
        // content is set.
        configureSettingsDialog(builder, requestCode, intent)
    }

    /**
     * 显示多权限申请弹框
     * @param group 权限分组列表
     * @param appName 应用名称
     * @param builder 弹框builder
     */
    private fun showMultiGuideDialog(
        group: List<PermissionGroup>,
        appName: String,
        builder: COUIAlertDialogBuilder
    ) {
        // The text size, paddings and top margin come from integer resources, and dp2px converts
        // the spacing values to pixels.
        builder.setTitle(getString(R.string.multi_guide_dialog_title))
        val textSize = resources.getInteger(R.integer.permission_font_size_in_sp)
        val textColor = BaseApplication.getAppContext().getColor(R.color.permission_content_text_color)

        val linearLayoutLP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val hMargin = DisplayUtils.dp2px(resources.getInteger(R.integer.permission_horizontal_padding))
        val vMargin = DisplayUtils.dp2px(resources.getInteger(R.integer.permission_vertical_padding))
        // The vertical layout holds the intro line first, then a bold label and a description for
        // each group, in list order.
        val container = LinearLayout(this).apply {
            layoutParams = linearLayoutLP
            orientation = LinearLayout.VERTICAL
            setPadding(hMargin, vMargin, hMargin, vMargin)
        }
        val contentTvLP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val topTextTv = TextView(this).apply {
            text = getString(R.string.multi_guide_dialog_rationale_desc, appName)
            setTextColor(textColor)
            setTextSize(textSize.toFloat())
        }
        container.addView(topTextTv, contentTvLP)

        group.forEach {
            val groupTitleLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Each label gets a top margin that separates it from the previous group's
            // description; the descriptions share contentTvLP with no extra margin.
            groupTitleLp.topMargin = DisplayUtils.dp2px(resources.getInteger(R.integer.permission_content_top_margin))
            val groupTitle = TextView(this).apply {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                setText(it.labelRes)
                setTextColor(textColor)
                setTextSize(textSize.toFloat())
            }
            container.addView(groupTitle, groupTitleLp)

            val groupDesc = TextView(this).apply {
                setText(it.description)
                setTextColor(textColor)
                setTextSize(textSize.toFloat())
            }
            container.addView(groupDesc, contentTvLP)
        }
        setDialogContentView(group, container, builder)
    }

    private fun setDialogContentView(group: List<PermissionGroup>, container: LinearLayout, builder: COUIAlertDialogBuilder) {
        // With more than two groups the list is wrapped in a ScrollView so it can scroll; one or
        // two groups are set directly.
        if (group.size > 2) {
            val scrollView = ScrollView(this).apply { addView(container) }
            builder.setView(scrollView)
        } else {
            builder.setView(container)
        }
    }
}
