/*
 * Runs a permission request flow for a PermissionHost: an optional privacy dialog comes first,
 * then checkPermissions drops granted and ignored permissions, sorts the rest into sets, and
 * dispatchPermissionRequest picks one next step. That step is a scene-service request through
 * PermissionRepository, a system runtime request, a guide dialog that opens a settings screen, or
 * an immediate success callback. The host must pass its results back: runtime replies go to
 * handleRequestPermissionsResult, and returns from settings screens go to onActivityResult. Both
 * re-run the check until nothing is missing or the user cancels. The lists, sets, listener and
 * manual-open flag are overwritten by each check, so only the latest flow is tracked.
 */
package com.coloros.shortcuts.baseui.permission

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import app.AppContext
import app.KoinComponentHelper

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseUiIntegerResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

import org.koin.core.component.get

import permission.Permission
import permission.PermissionCallback
import permission.find
import permission.PermissionHost
import permission.PermissionNode
import permission.createPrivacyDialog
import permission.PermissionUtils

import permission.PermissionRepository

import com.coloros.shortcuts.R.style as StyleRes

import com.coloros.shortcuts.R.attr as CouiColorAttrs

import java.util.stream.Collectors

/**
 * requestCode is the code for system runtime requests and the only code
 * handleRequestPermissionsResult accepts. The other three codes go to startActivityForResult or
 * are matched in onActivityResult and onManualOpen.
 */
class PermissionDelegate(
    private val host: PermissionHost,
    private var requestCode: Int,
    private val blockRequestCode: Int,
    private val specialRequestCode: Int,
    private val sceneServiceRequestCode: Int
) {

    /**
     * Resolved through Koin on first use, so building the delegate does not need the repository
     * yet.
     */
    private val helper: PermissionRepository by lazy { KoinComponentHelper.get<PermissionRepository>() }

    /**
     * These are removed from both filtered lists, so they never cause a request, a dialog or a
     * failed result.
     */
    private val ignoredPermissions = listOf<String>(
        "oppo.permission.OPPO_COMPONENT_SAFE",
        "android.permission.SYSTEM_ALERT_WINDOW"
    )
    /**
     * Set by checkPermissions to the permissions still not granted, after the ignored ones are
     * removed. onActivityResult reuses it to re-check.
     */
    private var shortcutPermissions: List<String> = emptyList()
    private var sceneServicePermissions: List<String> = emptyList()
    /**
     * Filled by classifyPermissions from shortcutPermissions. Only blocked and special permissions
     * drive the next step.
     */
    private val blockedPermissions = HashSet<Permission>()
    private val restrictedPermissions = HashSet<Permission>()
    private val specialPermissions = HashSet<Permission>()
    /**
     * Kept so that dialog buttons and later activity or permission results can report to the
     * caller who started the flow.
     */
    private var permissionListener: PermissionCallback? = null
    /**
     * Passed to onResult on success. It is true only when the check ran again after a settings
     * screen returned.
     */
    private var manualOpen = false
    private var guideDialog: AlertDialog? = null
    private var privacyDialog: AlertDialog? = null

    /**
     * Each name is looked up in every permission group, and every match is sorted by its kind. A
     * special permission counts only if it has an intent that can open its settings page. A name
     * that no group knows is skipped.
     */
    private fun classifyPermissions(permissions: List<String>) {
        blockedPermissions.clear()
        restrictedPermissions.clear()
        specialPermissions.clear()
        for (permission in permissions) {
            for (permissionGroup in PermissionUtils.permissionGroups) {
                val p = permissionGroup.find(permission)
                if (p != null) {
                    if (p.isForeground()) {
                        blockedPermissions.add(p)
                    } else if (p.isBackground()) {
                        restrictedPermissions.add(p)
                    } else if (p.isSpecial() && p.hasBlockedIntent()) {
                        specialPermissions.add(p)
                    }
                }
            }
        }
    }

    /**
     * Returns only the permissions that are still not granted. If all are granted, the list is
     * empty, and dispatch then reports success.
     */
    private fun filterShortcutPermissions(permissions: List<String>?): List<String> {
        val shortcutPermissions = PermissionUtils.getNotGrantedPermissions(permissions)
        ignoredPermissions.forEach { shortcutPermissions.remove(it) }
        return shortcutPermissions
    }

    private fun filterSceneServicePermissions(permissions: List<String>?): List<String> {
        val sceneServicePermissions = PermissionUtils.filterPermissionsByService(permissions)
        ignoredPermissions.forEach { sceneServicePermissions.remove(it) }
        return sceneServicePermissions
    }

    /**
     * Runs only after a settings screen returns while blocked permissions remain. For the block
     * code, the guide dialog is shown again. For the scene-service code, the runtime request is
     * asked again. Any other code, including the special code, does nothing.
     */
    private fun onManualOpen(requestCode: Int) {
        when (requestCode) {
            blockRequestCode -> {
                LogUtils2.logDebug(host.getLogTag(), "requestPermission: show shortcut system permission block window")
                val blockPermissions = blockedPermissions.stream().map(Permission::name).collect(Collectors.toList())
                // The dialog button starts the intent with blockRequestCode, so its return comes
                // back to onActivityResult and is checked again.
                showGuideDialog(
                    blockPermissions,
                    blockRequestCode,
                    createNavigateIntent(blockPermissions as ArrayList<String>)
                )
            }
            sceneServiceRequestCode -> {
                LogUtils2.logDebug(host.getLogTag(), "requestPermission: show shortcut system permission window:SceneService")
                host.requestPermissions(blockedPermissions.map { it.name }.toTypedArray(), this.requestCode)
            }
        }
    }

    /**
     * Shows at most one guide dialog at a time. If no group matches, it returns without a dialog
     * and without calling the listener.
     */
    private fun showGuideDialog(permissions: List<String>, requestCode: Int, intent: Intent?) {
        if (guideDialog?.isShowing == true) {
            return
        }
        val groups = PermissionUtils.filterPermissionGroups(permissions)
        if (groups.isEmpty()) {
            LogUtils2.logDebug(host.getLogTag(), "showGuideSettingsDialog: empty group, block:$permissions")
            return
        }

        val builder = COUIAlertDialogBuilder(host.getContext())
        buildGuideDialog(groups, ResourceUtil.getAppName(), builder, requestCode, intent)
    }

    /**
     * Only the first special permission in set order is handled. Any others are found on the next
     * check after its settings screen returns.
     */
    private fun showSpecialPermissionDialog() {
        LogUtils2.logDebug(host.getLogTag(), "requestPermission: show shortcut special permission block window")
        val permission = specialPermissions.firstOrNull()
        if (permission != null) {
            showGuideDialog(listOf(permission.name), specialRequestCode, permission.blockedIntent)
        }
    }

    /**
     * Checks in priority order, and only the first case that fits runs. First, pending
     * scene-service permissions go to the repository, and shortcut permissions wait. Second, if
     * nothing is missing, the listener gets success. Third, blocked permissions get a runtime
     * request, or a guide dialog after a manual open. Fourth, a special permission gets its
     * dialog. If the activity is null, nothing happens and the listener is not called.
     */
    private fun dispatchPermissionRequest(isManualOpen: Boolean, requestCode: Int) {
        if (sceneServicePermissions.isNotEmpty()) {
            val activity = host.getActivity()
            if (activity != null) {
                helper.requestPermissions(activity, sceneServicePermissions)
            }
        } else if (shortcutPermissions.isEmpty()) {
            permissionListener?.let { listener ->
                LogUtils2.logDebug(host.getLogTag(), "requestPermission: permission granted isManualOpen: $isManualOpen")
                ThreadUtils.postToMainThread(Runnable { listener.onResult(manualOpen) })
            } ?: LogUtils2.logDebug(host.getLogTag(), "RuntimePermissionListener is null")
        } else if (blockedPermissions.isNotEmpty()) {
            if (isManualOpen) {
                onManualOpen(requestCode)
            } else {
                LogUtils2.logDebug(host.getLogTag(), "requestPermission: show shortcut system permission window:Shortcuts")
                // Always uses this.requestCode, not the requestCode argument, so the reply passes
                // the check in handleRequestPermissionsResult.
                host.requestPermissions(blockedPermissions.map { it.name }.toTypedArray(), this.requestCode)
            }
        } else if (specialPermissions.isNotEmpty()) {
            showSpecialPermissionDialog()
        }
    }

    /**
     * Reads a boolean meta-data flag from the security permission package. If it is true, it
     * builds the custom detail action with the permission list, package name and label. Otherwise
     * it uses the standard app details screen. Any exception also falls back to the app details
     * screen, for example a missing package or no meta-data.
     */
    private fun createNavigateIntent(permissions: ArrayList<String>): Intent {
        return runCatching {
            val securityApplicationInfo = AppContext.context.packageManager.getApplicationInfo(
                "com.oplus.securitypermission", PackageManager.GET_META_DATA
            )
            val canNavigateToAppPermissions = securityApplicationInfo.metaData.getBoolean("navigateToAppPermissions", false)
            LogUtils2.logDebug(host.getLogTag(), "canNavigateToAppPermissions:$canNavigateToAppPermissions")
            if (canNavigateToAppPermissions) {
                Intent(ACTION_PERMISSION_APP_DETAIL).apply {
                    val extra = Bundle().apply {
                        putStringArrayList(PERMISSION_LIST, permissions)
                        putString(PERMISSION_APP_INFO_PKG, AppContext.context.packageName)
                        putString(PERMISSION_APP_INFO_LABEL, ResourceUtil.getAppName())
                    }
                    putExtras(extra)
                }
            } else {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", AppContext.context.packageName, null)
                }
            }
        }.getOrElse {
            LogUtils2.logDebug(host.getLogTag(), "NavigateToAppPermissions failed:$it")
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", AppContext.context.packageName, null)
            }
        }
    }

    /**
     * For one group, the title and message come from string resources. For several groups, it
     * builds a custom view with a description, then a bold label and a rationale for each group.
     */
    private fun buildGuideDialog(
        groups: List<PermissionNode>,
        appName: String,
        builder: COUIAlertDialogBuilder,
        requestCode: Int,
        intent: Intent?
    ) {
        val context = host.getContext()
        var rationale: String
        if (groups.size == 1) {
            val permissionGroup = groups[0]
            // The storage rationale string takes no format arguments. Every other group gets the
            // app name and the group label.
            rationale = if (permissionGroup.name == "android.permission-group.STORAGE") {
                host.getString(permissionGroup.rationaleSingleRes)
            } else {
                host.getString(
                    permissionGroup.rationaleSingleRes,
                    appName,
                    host.getString(permissionGroup.labelRes)
                )
            }
            builder.setTitle(
                host.getString(
                    BaseUiStringResources.single_guide_dialog_title,
                    host.getString(permissionGroup.labelRes)
                )
            )
                .setMessage(rationale)
        } else {
            builder.setTitle(host.getString(BaseUiStringResources.multi_guide_dialog_title))
            val contentFontSize = host.getResources().getInteger(BaseUiIntegerResources.permission_font_size_in_sp)
            val couiTertiaryColor = ResourceUtil.getThemeColor(context, CouiColorAttrs.couiColorPrimaryNeutral, 0)
            val rootLayoutParam = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val horizontalPadding = ResourceUtil.dpToPx(host.getResources().getInteger(BaseUiIntegerResources.permission_horizontal_padding))
            val verticalPadding = ResourceUtil.dpToPx(host.getResources().getInteger(BaseUiIntegerResources.permission_vertical_padding))
            val layout = LinearLayout(context).apply {
                layoutParams = rootLayoutParam
                orientation = LinearLayout.VERTICAL
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
            val viewParam = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val description = TextView(context).apply {
                text = host.getString(BaseUiStringResources.multi_guide_dialog_rationale_desc, appName)
                setTextColor(couiTertiaryColor)
                textSize = contentFontSize.toFloat()
            }
            layout.addView(description, viewParam)
            for (permissionGroup in groups) {
                val titleParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                titleParam.topMargin = ResourceUtil.dpToPx(host.getResources().getInteger(BaseUiIntegerResources.permission_content_top_margin))
                val title = TextView(context).apply {
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    setText(permissionGroup.labelRes)
                    setTextColor(couiTertiaryColor)
                    textSize = contentFontSize.toFloat()
                }
                layout.addView(title, titleParam)

                val description = TextView(context).apply {
                    setText(permissionGroup.rationaleMultiRes)
                    setTextColor(couiTertiaryColor)
                    textSize = contentFontSize.toFloat()
                }
                layout.addView(description, viewParam)
            }
            // With three or more groups, the content goes in a ScrollView so a long list can
            // scroll. One or two groups are added directly.
            if (groups.size > 2) {
                val scrollView = ScrollView(context).apply {
                    addView(layout)
                }
                builder.setView(scrollView)
            } else {
                builder.setView(layout)
            }
        }
        // The intent starts with the requestCode given here, and its return comes back to
        // onActivityResult. If starting it throws, the error is caught and the dialog still
        // closes.
        builder.setPositiveButton(host.getThemeRes()) { dialog, _ ->
            try {
                if (intent != null) {
                    host.startActivityForResult(intent, requestCode)
                } else {
                    LogUtils2.logInfo(host.getLogTag(), "blockIntent is null")
                }
            } catch (e: Exception) {
            }
            dialog.dismiss()
        }.setCancelable(false)
            .setNegativeButton(BaseUiStringResources.cancel) { dialog, _ ->
                dialog.dismiss()
                permissionListener?.let { listener ->
                    ThreadUtils.postToMainThread(Runnable { listener.onCancel() })
                }
            }
        // Reacts on ACTION_DOWN and returns false, so the event is not consumed. The privacy
        // dialogs react on ACTION_UP instead.
        builder.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dialog.dismiss()
                permissionListener?.let { listener ->
                    ThreadUtils.postToMainThread(Runnable { listener.onCancel() })
                }
            }
            return@setOnKeyListener false
        }
        guideDialog = builder.create().apply { show() }
        // The message view exists only after show(), so centering is done after the dialog is
        // created and shown.
        val message = guideDialog?.findViewById<View>(android.R.id.message)
        if (message is TextView) {
            message.gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Both the block code and the special code re-check the saved shortcut list with scene-service
     * input set to null. The scene-service code re-checks both lists only on an OK result. A
     * cancel calls onCancel directly, without posting. superOnActivityResult runs last for every
     * request code.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        isResultOk: (Int) -> Boolean,
        isResultCanceled: (Int) -> Boolean,
        superOnActivityResult: () -> Unit
    ) {
        LogUtils2.logDebug(host.getLogTag(), "onActivityResult requestCode=$requestCode resultCode=$resultCode")
        when (requestCode) {
            blockRequestCode, specialRequestCode -> checkPermissions(
                shortcutPermissions,
                null,
                permissionListener,
                true,
                requestCode
            )

            sceneServiceRequestCode -> if (isResultOk(resultCode)) {
                checkPermissions(
                    shortcutPermissions,
                    sceneServicePermissions,
                    permissionListener,
                    true,
                    requestCode
                )
            } else if (isResultCanceled(resultCode)) {
                permissionListener?.onCancel()
            }
        }
        superOnActivityResult()
    }

    /**
     * The order matters here. The flag and the listener are saved first, then both lists are
     * filtered, and then the shortcut list is sorted into sets, because dispatch reads all of this
     * state.
     */
    private fun checkPermissions(
        shortcutPermissionList: List<String>?, sceneServicePermissionList: List<String>?,
        runtimePermissionListener: PermissionCallback?, isManualOpen: Boolean, requestCode: Int
    ) {
        manualOpen = isManualOpen
        permissionListener = runtimePermissionListener
        shortcutPermissions = filterShortcutPermissions(shortcutPermissionList)
        sceneServicePermissions = filterSceneServicePermissions(sceneServicePermissionList)
        classifyPermissions(shortcutPermissions)
        LogUtils2.logDebug(host.getLogTag(), "checkPermission shortcutPermissionList=$shortcutPermissions sceneServicePermissionList=$sceneServicePermissions")
        dispatchPermissionRequest(isManualOpen, requestCode)
    }

    /**
     * grantResults and permissions are read by the same index. By Android rules,
     * shouldShowRequestPermissionRationale returning false after a denial means the system will
     * not show its prompt again, so that permission is counted as forbidden.
     */
    private fun processPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        var granted = true
        var forbidden = false
        val forbiddenPermissionList = ArrayList<String>()
        for (i in grantResults.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false
                val forbiddenPermission = !host.shouldShowRequestPermissionRationale(permissions[i])
                LogUtils2.logDebug(host.getLogTag(), "shouldShowRequest permission=${permissions[i]} forbiddenPermission=$forbiddenPermission")
                // Once any denial is permanent, forbidden stays true, but only the permanently
                // denied permissions go into forbiddenPermissionList. Example: [denied with
                // rationale, denied without, denied with] gives forbidden=true and a list holding
                // the second one.
                forbidden = forbidden or forbiddenPermission
                if (forbiddenPermission) {
                    forbiddenPermissionList.add(permissions[i])
                }
            }
        }
        LogUtils2.logDebug(host.getLogTag(), "requestPermissionsResult: granted=$granted forbidden=$forbidden")
        if (granted) {
            // If all runtime permissions are granted, any special permission found by
            // classifyPermissions still gets its dialog before success is reported.
            if (specialPermissions.isNotEmpty()) {
                showSpecialPermissionDialog()
            } else {
                LogUtils2.logDebug(host.getLogTag(), "requestPermissionsResult: onPermissionGrant")
                permissionListener?.let { listener ->
                    ThreadUtils.postToMainThread(Runnable { listener.onResult(manualOpen) })
                }
            }
        } else {
            if (forbidden) {
                LogUtils2.logDebug(host.getLogTag(), "requestPermissionsResult: show shortcut system permission block window")
                // Only the permanently denied permissions are shown, and the button opens settings
                // with blockRequestCode.
                showGuideDialog(
                    forbiddenPermissionList,
                    blockRequestCode,
                    createNavigateIntent(forbiddenPermissionList)
                )
            } else {
                LogUtils2.logDebug(host.getLogTag(), "requestPermissionsResult: onPermissionDeny")
                permissionListener?.let { listener ->
                    ThreadUtils.postToMainThread(Runnable { listener.onCancel() })
                }
            }
        }
    }

    /**
     * Returns true only when the reply is for this delegate's requestCode and both arrays have
     * entries. Otherwise the host can handle the result itself.
     */
    fun handleRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if (requestCode == this.requestCode && permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            processPermissionsResult(permissions, grantResults)
            return true
        }
        return false
    }

    /**
     * Sets the request code first, so a later runtime request and its reply use the same code. For
     * ADDRESS, if fine location is already granted, it reports success with manualOpen false and
     * skips the other lists.
     */
    fun requestPrivacyPermissions(
        requestPermissionList: List<String>?, sceneServicePermissionList: List<String>?,
        runtimePermissionListener: PermissionCallback?, requestCode: Int, dialogType: PrivacyDialogType
    ) {
        setRequestCode(requestCode)
        LogUtils2.logDebug(host.getLogTag(), "requestPermission: type=$dialogType")
        if (dialogType == PrivacyDialogType.ADDRESS &&
            ContextCompat.checkSelfPermission(host.getContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionListener = runtimePermissionListener
            runtimePermissionListener?.let { listener ->
                LogUtils2.logDebug(host.getLogTag(), "location permission is granted")
                ThreadUtils.postToMainThread(Runnable { listener.onResult(false) })
            }
            return
        }
        if (dialogType == PrivacyDialogType.NONE) {
            // The requestCode of 0 is not used, because with isManualOpen false the dispatch never
            // reads it.
            checkPermissions(
                requestPermissionList, sceneServicePermissionList, runtimePermissionListener, false, 0
            )
            return
        }
        val okCallback: () -> Unit = {
            checkPermissions(
                requestPermissionList, sceneServicePermissionList, runtimePermissionListener, false, 0
            )
        }
        val cancelCallback: () -> Unit = {
            runtimePermissionListener?.onCancel()
        }
        // This dialog is not saved to privacyDialog, so dismissPrivacyDialog does not close it.
        createPrivacyDialog(
            host, dialogType, okCallback, cancelCallback, StyleRes.DefaultBottomSheetDialog
        ).apply {
            setCancelable(false)
            setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    LogUtils2.logDebug(host.getLogTag(), "requestPermission onBack pressed")
                    dialog.dismiss()
                    runtimePermissionListener?.onCancel()
                }
                return@setOnKeyListener false
            }
        }.show()
    }

    /**
     * Unlike requestPrivacyPermissions, it keeps the current requestCode. Its dialog is saved in
     * privacyDialog, so the host can close it with dismissPrivacyDialog.
     */
    fun requestPermissionsWithDialog(
        requestPermissionList: List<String>, sceneServicePermissionList: List<String>?,
        runtimePermissionListener: PermissionCallback?, dialogType: PrivacyDialogType
    ) {
        LogUtils2.logDebug(host.getLogTag(), "requestPermission: type=$dialogType")
        if (dialogType == PrivacyDialogType.NONE) {
            checkPermissions(
                requestPermissionList, sceneServicePermissionList, runtimePermissionListener, false, 0
            )
            return
        }
        if (dialogType == PrivacyDialogType.ADDRESS &&
            ContextCompat.checkSelfPermission(host.getContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionListener = runtimePermissionListener
            runtimePermissionListener?.let { listener ->
                LogUtils2.logDebug(host.getLogTag(), "location permission is granted")
                ThreadUtils.postToMainThread(Runnable { listener.onResult(false) })
            }
            return
        }
        val okCallback: () -> Unit = {
            checkPermissions(
                requestPermissionList, sceneServicePermissionList, runtimePermissionListener, false, 0
            )
        }
        val cancelCallback: () -> Unit = {
            runtimePermissionListener?.onCancel()
        }
        privacyDialog = createPrivacyDialog(
            host, dialogType, okCallback, cancelCallback, 0
        ).apply {
            setCancelable(false)
            setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    LogUtils2.logDebug(host.getLogTag(), "requestPermission onBack pressed")
                    dialog.dismiss()
                    runtimePermissionListener?.onCancel()
                }
                return@setOnKeyListener false
            }
        }.show()
    }

    /**
     * This must be called before a runtime request, because handleRequestPermissionsResult
     * compares against this value.
     */
    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun dismissPrivacyDialog() {
        privacyDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    companion object {
        /**
         * The action name and the extra keys for the custom permission detail intent built in
         * createNavigateIntent.
         */
        private const val ACTION_PERMISSION_APP_DETAIL = "oplus.intent.action.PERMISSION_APP_DETAIL"
        private const val PERMISSION_LIST = "permissionList"
        private const val PERMISSION_APP_INFO_LABEL = "packageLabel"
        private const val PERMISSION_APP_INFO_PKG = "packageName"
    }
}
