/*
 * Runs the permission flow for fragments built on this base. It can show a consent sheet first,
 * then a scene-service permission screen, the system permission prompt, or a dialog that sends the
 * user to a settings page. requestPermission is the entry point and reaches checkPermission either
 * directly or after the user agrees. checkPermission filters and classifies the requested names,
 * saves the request state in fields, and picks exactly one next step. Results come back through
 * onRequestPermissionsResult or onActivityResult, which rely on those saved fields, so a new
 * request overwrites any request still in progress. Outcomes reach the saved PermissionCallback
 * through onGranted or onDenied.
 */
package com.coloros.shortcuts.base

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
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
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyActivity
import com.coloros.shortcuts.utils.DisplayUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.coloros.shortcuts.base.utils.LogUtils
import f1.PermissionConfig
import com.coloros.shortcuts.utils.ThreadUtils as ThreadHelper
import f1.TrackingHelper
import k1.PermissionCategory
import k1.PermissionClassifier
import k1.PermissionGroup
import k1.PermissionGroupUtils
import k1.PermissionInfo
import k1.PermissionType
import l1.BottomSheetDialogBuilder
import r2.a.SceneServiceIntent

/**
 * Subclasses start requests with requestPermission. If a subclass overrides onActivityResult or
 * onRequestPermissionsResult, it must call through to these versions, or the flow stops after the
 * first screen.
 */
abstract class BasePermissionFragment<T : BaseViewModel, S : ViewDataBinding> : BaseViewModelFragment<T, S>() {

    /**
     * onGranted receives true when the grant is confirmed by a recheck after returning from a
     * settings page or the scene-service screen. It receives false when the grant is found on the
     * first pass.
     */
    interface PermissionCallback {
        fun onGranted(isManualOpen: Boolean)

        fun onDenied()
    }

    companion object {

        private const val TAG = "BasePermissionFragment"

        /**
         * These three codes tell onActivityResult which screen returned. checkPermission also
         * reads 2002 and 5001 as the source of a recheck.
         */
        private const val REQUEST_CODE_GUIDE_TO_SETTINGS = 2002
        private const val REQUEST_CODE_CHECK_SPECIAL_PERMISSION = 2003
        private const val REQUEST_CODE_GUIDE_SCENE_SERVICE_PERMISSION = 5001

        /**
         * Both filter methods strip these names, so they are never prompted for or shown in a
         * dialog.
         */
        private val ignoredPermissions = mutableListOf(
            "oppo.permission.OPPO_COMPONENT_SAFE",
            "android.permission.SYSTEM_ALERT_WINDOW"
        )
    }

    /**
     * 当前Fragment请求的系统权限码
     */
    private var requestCode = -1

    /**
     * 当前请求权限列表
     */
    private var shortcutPermissionList = mutableListOf<String>()

    /**
     * Holds the scene-service permissions from the last checkPermission call. onActivityResult
     * passes it back in after the scene-service screen returns RESULT_OK.
     */
    private var sceneServicePermissionList = mutableListOf<String>()

    /**
     * 前台权限
     */
    private val foregroundPermissions = HashSet<PermissionInfo>()

    /**
     * 后台权限
     */
    private val backgroundPermissions = HashSet<PermissionInfo>()

    /**
     * 特殊权限
     */
    private val specialPermissions = HashSet<PermissionInfo>()

    /**
     * 当前是否是手动弹出权限窗口
     */
    private var isManualOpen = false

    /**
     * Holds the callback for the request in progress. Every later result and dialog button reports
     * to this field, not to the callback that was passed in.
     */
    private var callback: PermissionCallback? = null

    /**
     * Builds an intent for this app's own details page in system settings. The URI is
     * "package:<name>", built from the application package name.
     */
    private fun createAppSettingsIntent(): Intent {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", BaseApplication.instance.packageName, null)
        return intent
    }

    /**
     * Rebuilds the three sets from scratch on each call, so they describe only the latest request.
     * For each name, the first permission group that returns info for it decides the category.
     */
    private fun classifyPermissions(permissionList: List<String>) {
        foregroundPermissions.clear()
        backgroundPermissions.clear()
        specialPermissions.clear()
        permissionList.forEach { permission ->
            // 取第一个包含该权限的权限组中的权限信息
            val info =
                PermissionGroupUtils.getPermissionGroups().firstNotNullOfOrNull { group ->
                    PermissionClassifier.findBy(group, permission)
                }
            // A name that no group recognises is dropped and never prompted for.
            info?.let {
                when (it.category) {
                    PermissionCategory.FOREGROUND -> foregroundPermissions.add(it)
                    PermissionCategory.BACKGROUND -> backgroundPermissions.add(it)
                    // A SPECIAL entry is kept only when isSpecialPermission() confirms it. Any
                    // other category falls through to the empty branch and is ignored.
                    PermissionCategory.SPECIAL -> {
                        if (it.isSpecialPermission()) {
                            specialPermissions.add(it)
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Narrows the raw list through PermissionGroupUtils.getShortcutPermissions and then strips the
     * ignored names. A null input is passed through unchanged for that helper to handle.
     */
    private fun filterShortcutPermissions(list: List<String>?): MutableList<String> {
        val shortcutPermissions: MutableList<String> =
            PermissionGroupUtils.getShortcutPermissions(list)
        // MutableList.remove drops only the first match, so a name listed twice keeps its second
        // copy.
        ignoredPermissions.forEach {
            shortcutPermissions.remove(it)
        }
        return shortcutPermissions
    }

    /**
     * Does the same as filterShortcutPermissions for the scene-service list, using
     * getSceneServicePermissions.
     */
    private fun filterSceneServicePermissions(list: List<String>?): MutableList<String> {
        val sceneServicePermissions: MutableList<String> =
            PermissionGroupUtils.getSceneServicePermissions(list)
        ignoredPermissions.forEach {
            sceneServicePermissions.remove(it)
        }
        return sceneServicePermissions
    }

    /**
     * 检查给定权限是否被授予，并根据结果做出相应的事情。
     *
     *      @param requestPermissions 要检查的权限列表。
     *      @param callback 请求结果的回调函数。
     *      @param isManualOpen 是否手动打开。
     *      @param requestCode 请求的 requestCode。
     *      @param sourceRequestCode 请求的源 requestCode。
     *      如果给定的权限已经被授予，则运行 onGranted 回调；否则弹出权限申请窗口或引导设置窗口。
     */
    private fun checkPermission(
        requestPermissions: List<String>?,
        sceneServicePermissions: List<String>?,
        callback: PermissionCallback?,
        isManualOpen: Boolean,
        requestCode: Int,
        @Suppress("SameParameterValue") sourceRequestCode: Int
    ) {
        // Saves the state before branching, because onRequestPermissionsResult and
        // onActivityResult later read these fields instead of parameters.
        this.isManualOpen = isManualOpen
        this.callback = callback
        this.requestCode = requestCode
        this.shortcutPermissionList = filterShortcutPermissions(requestPermissions)

        this.sceneServicePermissionList = filterSceneServicePermissions(sceneServicePermissions)

        // Only shortcut permissions are classified. Scene-service permissions are handed over as a
        // plain array.
        classifyPermissions(shortcutPermissionList)
        LogUtils.d(
            TAG,
            "checkPermission shortcutPermissionList = $shortcutPermissionList   sceneServicePermissionList=$sceneServicePermissionList"
        )
        // Scene-service permissions come first. While any remain, shortcut permissions are not
        // requested in this pass; the RESULT_OK recheck handles them.
        if (sceneServicePermissionList.isNotEmpty()) {
            try {
                LogUtils.d(TAG, "requestPermission: show scene service permission window")
                val intent: Intent = SceneServiceIntent.createIntent()
                // "mustAgreeAll" is set to true, and the code reads the screen's RESULT_OK or
                // RESULT_CANCELED as the overall answer.
                intent.putExtra("permissionArray", sceneServicePermissionList.toTypedArray())
                intent.putExtra("mustAgreeAll", true)
                startActivityForResult(intent, REQUEST_CODE_GUIDE_SCENE_SERVICE_PERMISSION)
            } catch (e: Throwable) {
                LogUtils.d(TAG, "requestPermission: show scene service permission window error")
                PermissionConfig.setSceneServiceBlocked(true)
            }
        } else if (shortcutPermissionList.isNotEmpty()) {
            // Foreground permissions are prompted for before special ones. Special ones are
            // handled here only when no foreground permission is pending. If a list holds only
            // background or unclassified names, none of these branches fires and no callback runs.
            if (foregroundPermissions.isNotEmpty()) {
                if (isManualOpen) {
                    // On a recheck the earlier screen decides the step. Example: the user returns
                    // from app settings (2002) with a foreground permission still off, so the
                    // guide dialog is shown again instead of the system prompt. Any other source
                    // code matches neither branch.
                    when (sourceRequestCode) {
                        REQUEST_CODE_GUIDE_TO_SETTINGS -> {
                            LogUtils.d(TAG, "requestPermission: show shortcut system permission block window")
                            val permissions: List<String> = foregroundPermissions.map { it.permissionName }
                            showGuideSettingsDialog(
                                permissions,
                                REQUEST_CODE_GUIDE_TO_SETTINGS,
                                createAppSettingsIntent()
                            )
                        }

                        // The scene-service screen has just returned RESULT_OK, so the next step
                        // is the system prompt for the remaining foreground permissions.
                        REQUEST_CODE_GUIDE_SCENE_SERVICE_PERMISSION -> {
                            LogUtils.d(TAG, "requestPermission: show shortcut system permission window:SceneService")
                            activity?.let {
                                ActivityCompat.requestPermissions(
                                    it,
                                    foregroundPermissions.map { permissionInfo ->
                                        permissionInfo.permissionName
                                    }.toTypedArray(),
                                    this.requestCode
                                )
                            }
                        }
                    }
                } else {
                    // This is the first pass for this request, so the system prompt is shown. The
                    // answer arrives in onRequestPermissionsResult with this.requestCode.
                    LogUtils.d(TAG, "requestPermission: show shortcut system permission window:Shortcuts")
                    activity?.let {
                        ActivityCompat.requestPermissions(
                            it,
                            foregroundPermissions.map { permissionInfo ->
                                permissionInfo.permissionName
                            }.toTypedArray(),
                            this.requestCode
                        )
                    }
                }
            } else if (specialPermissions.isNotEmpty()) {
                // No foreground permission is pending, but a special permission needs its own
                // settings screen.
                showSpecialPermissionBlockDialog()
            }
        } else {
            // Both filtered lists are empty, so the request counts as granted.
            LogUtils.d(TAG, "requestPermission: permission granted    isManualOpen: $isManualOpen")
            // onGranted is posted to the main thread, so it runs after this method returns and may
            // run even if the caller is on another thread.
            ThreadHelper.runOnMainThread {
                this.callback?.onGranted(this.isManualOpen)
            }
        }
    }

    /**
     * Sorts the system prompt answers into three outcomes: all granted, some permanently refused,
     * or merely denied.
     */
    @Suppress("DEPRECATION")
    private fun handlePermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        val forbiddenList = mutableListOf<String>()
        var allGranted = true
        var hasForbidden = false
        grantResults.forEachIndexed { index, granted ->
            if (granted != PackageManager.PERMISSION_GRANTED) {
                // After a denial, shouldShowRequestPermissionRationale returns false when the
                // system will no longer show the prompt for that permission. Only the settings
                // page can change such a permission.
                val forbiddenPermission =
                    !shouldShowRequestPermissionRationale(permissions[index])
                LogUtils.d(
                    TAG,
                    "shouldShowRequest permission = ${permissions[index]} forbiddenPermission = $forbiddenPermission"
                )
                // hasForbidden stays set once true. Only denied permissions that are themselves
                // forbidden are added to forbiddenList.
                hasForbidden = hasForbidden or forbiddenPermission
                if (forbiddenPermission) {
                    forbiddenList.add(permissions[index])
                }
                allGranted = false
            }
        }
        LogUtils.d(
            TAG,
            "requestPermissionsResult: granted:$allGranted    forbidden:$hasForbidden  special:${specialPermissions.size}"
        )
        // Example: permissions [A, B] with results [GRANTED, DENIED], where B has no rationale.
        // forbiddenList becomes [B], hasForbidden is true, and the guide dialog lists B's group.
        // If B had a rationale, onDenied would run instead.
        if (allGranted) {
            // Even when every runtime permission is granted, a pending special permission still
            // needs its settings screen before onGranted.
            if (specialPermissions.isEmpty()) {
                LogUtils.d(TAG, "requestPermissionsResult: onPermissionGrant")
                ThreadHelper.runOnMainThread {
                    callback?.onGranted(this.isManualOpen)
                }
            } else {
                showSpecialPermissionBlockDialog()
            }
        } else if (hasForbidden) {
            LogUtils.d(TAG, "requestPermissionsResult: show shortcut system permission block window")
            showGuideSettingsDialog(forbiddenList, REQUEST_CODE_GUIDE_TO_SETTINGS, createAppSettingsIntent())
        } else {
            // Everything denied here can be asked for again later, so the request simply reports a
            // denial.
            LogUtils.d(TAG, "requestPermissionsResult: onPermissionDeny")
            ThreadHelper.runOnMainThread {
                callback?.onDenied()
            }
        }
    }

    /**
     * Shows a non-cancelable dialog explaining the permission groups behind the given names. Its
     * settings button opens the given intent with requestCode, so the return comes through
     * onActivityResult and triggers a recheck.
     */
    private fun showGuideSettingsDialog(list: List<String>, requestCode: Int, intent: Intent) {
        // This method returns silently when there is no activity or when none of the names maps to
        // a group. In both cases no dialog appears and no callback runs.
        if (activity == null) {
            return
        }
        val covered: List<PermissionGroup>? =
            PermissionGroupUtils.getGroupsOf(list)
        if (covered.isNullOrEmpty()) {
            LogUtils.d(TAG, "showGuideSettingsDialog: empty group, block:$list")
            return
        }
        val builder = COUIAlertDialogBuilder(mContext)
        val appName = DisplayUtils.getAppName()
        // A single group uses the standard title and message. The group's name is placed into
        // both.
        if (covered.size == 1) {
            val setting: PermissionGroup = covered[0]
            val message: String =
                if (setting.permissionName == "android.permission-group.STORAGE") {
                    getString(setting.descriptionRes)
                } else {
                    getString(
                        setting.descriptionRes,
                        appName,
                        getString(setting.nameRes)
                    )
                }
            builder.setTitle(getString(R.string.single_guide_dialog_title, getString(setting.nameRes)))
                .setMessage(message)
        } else {
            // Several groups get a hand-built view: an introduction line, then a bold name and a
            // rationale text for each group. All of them use the sizes and colour from resources.
            builder.setTitle(getString(R.string.multi_guide_dialog_title))
            val dialogTextSize = resources.getInteger(R.integer.permission_font_size_in_sp)
            val dialogTextColor: Int = BaseApplication.instance.getColor(R.color.permission_content_text_color)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val horizontalPadding = DisplayUtils.dpToPx(resources.getInteger(R.integer.permission_horizontal_padding))
            val verticalPadding = DisplayUtils.dpToPx(resources.getInteger(R.integer.permission_vertical_padding))
            val layout = LinearLayout(activity)
            layout.layoutParams = params
            layout.orientation = LinearLayout.VERTICAL
            layout.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )
            val contentLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val desc = TextView(activity)
            desc.text = getString(R.string.multi_guide_dialog_rationale_desc, appName)
            desc.setTextColor(dialogTextColor)
            desc.textSize = dialogTextSize.toFloat()
            layout.addView(desc, contentLayoutParams)
            for (setting in covered) {
                val titleLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                titleLayoutParams.topMargin = DisplayUtils.dpToPx(
                    resources.getInteger(R.integer.permission_content_top_margin)
                )

                val title = TextView(activity)
                title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                title.setText(setting.nameRes)
                title.setTextColor(dialogTextColor)
                title.textSize = dialogTextSize.toFloat()
                layout.addView(title, titleLayoutParams)

                val content = TextView(activity)
                content.setText(setting.rationaleRes)
                content.setTextColor(dialogTextColor)
                content.textSize = dialogTextSize.toFloat()
                layout.addView(content, contentLayoutParams)
            }
            // More than two groups are wrapped in a ScrollView so that long rationale lists can
            // scroll.
            if (covered.size > 2) {
                val scrollView = ScrollView(activity)
                scrollView.addView(layout)
                builder.setView(scrollView)
            } else {
                builder.setView(layout)
            }
        }
        // If the settings screen cannot be started, the error is only logged and the dialog is
        // dismissed. Neither callback runs in that case.
        builder.setPositiveButton(R.string.str_setting) { dialog: DialogInterface, _: Int ->
            try {
                startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                LogUtils.d(TAG, "showGuideSettingsDialog: startActivityForResult error")
            }
            dialog.dismiss()
        }
        // Because the dialog is not cancelable, Back does not close it by default. The key
        // listener below dismisses it on ACTION_DOWN and reports a denial.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
            ThreadHelper.runOnMainThread {
                callback?.onDenied()
            }
        }
            .setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss()
                    ThreadHelper.runOnMainThread {
                        callback?.onDenied()
                    }
                }
                // Returning false leaves the key event unconsumed by the listener.
                false
            }
        val dialog: Dialog = builder.create()
        // The message view is looked up only after show(). The custom-view branch sets no message;
        // when the lookup finds no view, nothing changes.
        dialog.show()
        (dialog.findViewById<View>(android.R.id.message) as TextView?)?.gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Callers reach this only when specialPermissions is not empty. The first entry must return a
     * non-null settings intent, or the !! throws. Only one special permission is shown at a time;
     * later ones are found by the recheck.
     */
    private fun showSpecialPermissionBlockDialog() {
        LogUtils.d(TAG, "requestPermission: show shortcut special permission block window")
        val permissions: List<String> = listOf(specialPermissions.first().permissionName)
        val intent: Intent = specialPermissions.first().getSettingsIntent()!!
        // The special code brings the return back into onActivityResult, which rechecks the
        // shortcut list.
        showGuideSettingsDialog(permissions, REQUEST_CODE_CHECK_SPECIAL_PERMISSION, intent)
    }

    /**
     * 尝试请求权限
     *
     * @param :requestPermissions 需要申请的权限
     * @param :callback 申请结果回调
     * @param :requestCode code值
     * @param :type 隐私框文案
     */
    protected fun requestPermission(
        requestPermissions: List<String>?,
        sceneServicePermissions: List<String>?,
        callback: PermissionCallback?,
        requestCode: Int,
        type: PermissionType = PermissionType.NONE
    ) {
        LogUtils.d(
            TAG, "requestPermission: type=$type"
        )
        // dialog is assigned in each consent branch. The NONE and else branches return before it
        // is used.
        val dialog: Dialog
        when (type) {
            // With no consent text, the check starts at once on the first pass.
            PermissionType.NONE -> {
                checkPermission(requestPermissions, sceneServicePermissions, callback, false, requestCode, 0)
                return
            }

            // Each consent type shows a bottom sheet with its own message and policy link.
            // Agreeing saves the consent flag in PermissionConfig, runs checkPermission on the
            // first pass, then records a tracking event.
            PermissionType.NAVIGATION -> {
                dialog = BottomSheetDialogBuilder(
                    mContext,
                    R.style.DefaultBottomSheetDialog
                )
                    .setTitle(getString(R.string.agree_function_title))
                    .setMessage(getString(R.string.agree_function_content_navigation2))
                    .setPolicy(PrivacyPolicyActivity.getPolicyIntent(mContext))
                    .setPositiveButton(getString(R.string.short_cut_privacy_dialog_positive)) { _, _ ->
                        LogUtils.i(
                            TAG, "agree $type function"
                        )
                        PermissionConfig.setNavigationAgreed(true)
                        checkPermission(requestPermissions, sceneServicePermissions, callback, false, requestCode, 0)
                        TrackingHelper.trackEvent("single_agree", "navigation", "location", "yes location")
                    }
                    .setNegativeButton(getString(R.string.statement_disagree)) { _, _ ->
                        LogUtils.i(
                            TAG, "refuse $type function!"
                        )
                        // On refusal, the local callback is told directly on the click thread. It
                        // is not posted, and the callback field is left unchanged.
                        if (callback != null) {
                            callback.onDenied()
                        }
                    }
                    .create()
            }

            PermissionType.TAXI -> {
                dialog = BottomSheetDialogBuilder(
                    mContext,
                    R.style.DefaultBottomSheetDialog
                )
                    .setTitle(getString(R.string.agree_function_title))
                    .setMessage(getString(R.string.agree_function_content_taxi2))
                    .setPolicy(PrivacyPolicyActivity.getPolicyIntent(mContext))
                    .setPositiveButton(getString(R.string.short_cut_privacy_dialog_positive)) { _, _ ->
                        LogUtils.i(
                            TAG, "agree $type function"
                        )
                        PermissionConfig.setTaxiAgreed(true)
                        checkPermission(requestPermissions, sceneServicePermissions, callback, false, requestCode, 0)
                        TrackingHelper.trackEvent("single_agree", "taxi", "location", "yes location")
                    }
                    .setNegativeButton(getString(R.string.statement_disagree)) { _, _ ->
                        LogUtils.i(
                            TAG, "refuse $type function!"
                        )
                        if (callback != null) {
                            callback.onDenied()
                        }
                    }
                    .create()
            }

            // ADDRESS and MESSAGE link to the auto policy intent. NAVIGATION and TAXI use the
            // general policy intent.
            PermissionType.ADDRESS -> {
                dialog = BottomSheetDialogBuilder(
                    mContext,
                    R.style.DefaultBottomSheetDialog
                )
                    .setTitle(getString(R.string.agree_function_title))
                    .setMessage(getString(R.string.agree_function_content_address_auto2))
                    .setPolicy(PrivacyPolicyActivity.getAutoPolicyIntent(mContext))
                    .setPositiveButton(getString(R.string.short_cut_privacy_dialog_positive)) { _, _ ->
                        LogUtils.i(
                            TAG, "agree $type function"
                        )
                        PermissionConfig.setAddressAgreed(true)
                        checkPermission(requestPermissions, sceneServicePermissions, callback, false, requestCode, 0)
                        TrackingHelper.trackEvent("single_agree", "go_home_company", "location", "no")
                    }
                    .setNegativeButton(getString(R.string.statement_disagree)) { _, _ ->
                        LogUtils.i(
                            TAG, "refuse $type function!"
                        )
                        if (callback != null) {
                            callback.onDenied()
                        }
                    }
                    .create()
            }

            PermissionType.MESSAGE -> {
                dialog = BottomSheetDialogBuilder(
                    mContext,
                    R.style.DefaultBottomSheetDialog
                )
                    .setTitle(getString(R.string.agree_function_title))
                    .setMessage(getString(R.string.agree_function_content_message_auto))
                    .setPolicy(PrivacyPolicyActivity.getAutoPolicyIntent(mContext))
                    .setPositiveButton(getString(R.string.short_cut_privacy_dialog_positive)) { _, _ ->
                        LogUtils.i(
                            TAG, "agree $type function"
                        )
                        PermissionConfig.setMessageAgreed(true)
                        checkPermission(requestPermissions, sceneServicePermissions, callback, false, requestCode, 0)
                        TrackingHelper.trackEvent("single_agree", "message", "message", "no")
                    }
                    .setNegativeButton(getString(R.string.statement_disagree)) { _, _ ->
                        LogUtils.i(
                            TAG, "refuse $type function!"
                        )
                        if (callback != null) {
                            callback.onDenied()
                        }
                    }
                    .create()
            }

            else -> {
                // Any other type logs the error and returns without showing a dialog or calling
                // the callback.
                LogUtils.i(
                    TAG, "requestPermission error type "
                )
                return
            }
        }
        dialog.setCancelable(false)
        // The consent sheet treats Back on ACTION_UP as a refusal. The guide dialog reacts on
        // ACTION_DOWN.
        dialog.setOnKeyListener { dialog1, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                LogUtils.d(TAG, "requestPermission onBack pressed")
                dialog1.dismiss()
                if (callback != null) {
                    callback.onDenied()
                }
            }
            false
        }
        dialog.show()
    }

    /**
     * Routes returns from the screens this class opened into a recheck with isManualOpen set to
     * true. The request code saved in the field is reused, and the code that just arrived becomes
     * the source.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(
            TAG, "onActivityResult requestCode=$requestCode  resultCode = $resultCode $this"
        )
        when (requestCode) {
            // The result code from a settings page is ignored, because the recheck finds the real
            // state. The scene-service list is passed as null, so the recheck skips that step.
            REQUEST_CODE_GUIDE_TO_SETTINGS, REQUEST_CODE_CHECK_SPECIAL_PERMISSION -> {
                checkPermission(shortcutPermissionList, null, callback, true, this.requestCode, requestCode)
            }

            REQUEST_CODE_GUIDE_SCENE_SERVICE_PERMISSION -> {
                when (resultCode) {
                    // The scene-service list is rechecked too. If filtering still leaves names in
                    // it, the scene-service screen opens again.
                    Activity.RESULT_OK -> {
                        checkPermission(
                            shortcutPermissionList,
                            sceneServicePermissionList,
                            callback,
                            true,
                            this.requestCode,
                            requestCode
                        )
                    }

                    Activity.RESULT_CANCELED -> {
                        // This onDenied is called directly, without posting to the main thread.
                        callback?.onDenied()
                    }
                }
            }
        }
        // super runs after the routing, for any request code, including codes this class does not
        // own.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        LogUtils.d(
            TAG, "onRequestPermissionsResult requestCode = $requestCode   $this"
        )
        // Only answers to the saved request code are handled. Empty arrays mean the prompt was
        // interrupted, so they are ignored and no callback runs.
        if (requestCode == this.requestCode && permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            handlePermissionsResult(permissions, grantResults)
        }
    }
}
