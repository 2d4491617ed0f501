/*
 * Fragment base that routes runtime-permission work through one PermissionDelegate, created on
 * first use with this fragment as its host. Subclasses call requestPermission, which hands the
 * permission lists, callback, request code and dialog type to the delegate. Permission results and
 * activity results come back through onRequestPermissionsResult and onActivityResult. Both offer
 * each result to the delegate first and pass it to the Fragment handlers otherwise.
 */
package com.coloros.shortcuts.baseui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.permission.PermissionDelegate
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import permission.PermissionCallback
import permission.PermissionHost

abstract class BasePermissionFragment<T : BaseViewModel, S : ViewDataBinding> :
    BaseViewModelFragment<T, S>(), PermissionHost {
    /**
     * Built lazily, so the delegate is created on the first permission call or result rather than
     * during construction; the numeric arguments are passed through unchanged.
     */
    private val permissionDelegate by lazy {
        PermissionDelegate(this, 0, 2002, 2003, 5001)
    }


    override fun getContext(): Context {
        // Unlike the Fragment getter, which may return null, this throws when the fragment is not
        // attached, so callers through the host interface always get a non-null context.
        return super.getContext() ?: throw IllegalStateException("Fragment $this not attached to a context.")
    }

    override fun getThemeRes(): Int {
        return BaseUiStringResources.str_setting
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Kotlin has no callable reference to a super member, so the fall-back to the Fragment
        // handler is wrapped in a lambda that calls callSuperOnActivityResult.
        permissionDelegate.onActivityResult(requestCode, resultCode, ::isResultOk, ::isResultCanceled) {
            callSuperOnActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    private fun isResultOk(resultCode: Int): Boolean {
        return resultCode == Activity.RESULT_OK
    }

    private fun isResultCanceled(resultCode: Int): Boolean {
        return resultCode == Activity.RESULT_CANCELED
    }

    private fun callSuperOnActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(
            requestCode,
            resultCode,
            intent
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        LogUtils2.d(TAG, "onRequestPermissionsResult requestCode = $requestCode   $this")
        // Super only sees the result when the delegate reports that it did not handle it.
        if (!permissionDelegate.handleRequestPermissionsResult(
                requestCode, permissions, grantResults)
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        // Answers false while the fragment has no activity.
        activity?.let { return ActivityCompat.shouldShowRequestPermissionRationale(it, permission) }
        return false
    }

    override fun getLogTag(): String {
        return TAG
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
    }

    companion object {
        private const val TAG = "BasePermissionFragment"
    }

    protected fun requestPermission(
        permission: List<String>?,
        permissionDesc: List<String>?,
        callback: PermissionCallback?,
        requestCode: Int,
        type: PrivacyDialogType = PrivacyDialogType.NONE
    ) {
        permissionDelegate.requestPrivacyPermissions(
            permission, permissionDesc, callback,
            requestCode, type
        )
    }

    protected fun requestPermissionsWithType(
        permission: List<String>?,
        permissionDesc: List<String>?,
        callback: PermissionCallback?,
        requestCode: Int,
        type: PrivacyDialogType = PrivacyDialogType.NONE
    ) = requestPermission(permission, permissionDesc, callback, requestCode, type)
}
