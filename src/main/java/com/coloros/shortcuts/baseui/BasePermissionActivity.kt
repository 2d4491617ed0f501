/*
 * Routes runtime permission requests through a PermissionDelegate and, when asked, connects to a
 * scene service through a UseRegisterServiceController. Subclasses call requestPermission with
 * required and optional permission lists, a callback and a privacy dialog type. The delegate then
 * receives the matching activity and permission results. Any permission result the delegate does
 * not claim is passed on to every fragment in the support fragment manager.
 */
package com.coloros.shortcuts.baseui

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.permission.PermissionDelegate
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import permission.PermissionCallback
import permission.PermissionHost
import permission.UseRegisterServiceController

abstract class BasePermissionActivity<T : BaseViewModel, S : ViewDataBinding> : BaseViewModelActivity<T, S>(), PermissionHost {

    /**
     * The delegate is created on first use, with this activity as host and fixed numeric codes.
     */
    private val permissionDelegateLazy = lazy { PermissionDelegate(this, 1001, 1002, 1003, 6001) }
    private val permissionDelegate by permissionDelegateLazy
    /**
     * Null until addServiceListener runs; onResume skips it while it is null.
     */
    private var serviceHelper: UseRegisterServiceController? = null

    companion object {
        private const val TAG = "BasePermissionActivity"
    }


    /**
     * One controller is created and reused, so every listener is requested through the same
     * instance.
     */
    fun addServiceListener(useRegisterServiceListener: UseRegisterServiceController.ResultListener) {
        if (null == serviceHelper) {
            serviceHelper = UseRegisterServiceController(this)
        }
        serviceHelper?.requestSceneService(useRegisterServiceListener)
    }

    override fun getActivity(): Activity = this

    override fun getContext(): BasePermissionActivity<T, S> = this

    override fun getLogTag(): String = TAG

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean =
            super.shouldShowRequestPermissionRationale(permission)

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
    }

    fun requestPermission(requestPermissionList: List<String>, optionalPermissions: List<String>?, callback: PermissionCallback?, type: PrivacyDialogType = PrivacyDialogType.NONE) {
        permissionDelegate.requestPermissionsWithDialog(requestPermissionList, optionalPermissions, callback, type)
    }

    /**
     * Forwards to requestPermission with identical arguments.
     */
    fun requestPermissions2(requestPermissionList: List<String>, optionalPermissions: List<String>?, callback: PermissionCallback?, type: PrivacyDialogType = PrivacyDialogType.NONE) =
        requestPermission(requestPermissionList, optionalPermissions, callback, type)

    override fun getResources(): Resources {
        return super.getResources()
    }

    override fun getThemeRes(): Int = R.string.str_setting

    override fun onDestroy() {
        // Closes the delegate's privacy dialog before super.onDestroy, so the dialog does not
        // outlive the activity.
        permissionDelegate.dismissPrivacyDialog()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The first two lambdas tell the delegate which result codes count as success and which as
        // cancellation. The last lambda hands the result to the normal activity handling.
        permissionDelegate.onActivityResult(requestCode, resultCode, { it == Activity.RESULT_OK }, { it == Activity.RESULT_CANCELED }, {
            super.onActivityResult(requestCode, resultCode, data)
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        LogUtils2.logDebug(TAG, "onRequestPermissionsResult requestCode = $requestCode")
        // Fragments receive the result only when the delegate returns false; super runs in both
        // cases.
        if (!permissionDelegate.handleRequestPermissionsResult(requestCode, permissions, grantResults)) {
            supportFragmentManager.fragments.forEach {
                it?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPermissionChecked()
    }

    /**
     * Called at the end of onCreate, once the layout is bound, initData has run and the statement
     * flow, which asks for the permissions the screen needs, has started.
     */
    protected open fun onPermissionChecked() {
        // By default this only logs; subclasses override it to add their own steps.
        LogUtils2.logDebug(TAG, "onPermissionChecked")
    }

    override fun onResume() {
        super.onResume()
        serviceHelper?.onResume()
    }

}
