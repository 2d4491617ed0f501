/*
 * Shows a translucent activity that runs a single shortcut once its permissions have been dealt
 * with. initData reads the shortcut id from the intent and starts observing the view model's
 * shortcut result. After the enter animation completes, the id is loaded once. Each shortcut that
 * arrives triggers a permission request for that shortcut. The nested callback runs the shortcut
 * in onResult but not in onCancel, and both paths close the activity after a short delay.
 */
package com.coloros.shortcuts.permission

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import app.AppContext
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutManager
import permission.PermissionCallback as PermissionCallback2
import permission.viewmodel.TranslucentPermissionViewModel

class TranslucentPermissionActivity : BasePermissionActivity<TranslucentPermissionViewModel, ViewDataBinding>() {

    companion object{
        private const val TAG = "TranslucentPermissionActivity"
    }

    /**
     * Stays 0 when the intent has no "shortcut_id" extra, and that 0 is still passed to
     * loadShortcut.
     */
    private var shortcutId: Int = 0
    /**
     * 标记数据是否已经请求，避免重复请求
     */
    private var dataRequested: Boolean = false
    override fun getLayoutId() = R.layout.activity_translucent

    override fun getViewModelClass(): Class<TranslucentPermissionViewModel> = TranslucentPermissionViewModel::class.java

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // 从 IntentExtra 读取数据
        shortcutId = intent.getIntExtra("shortcut_id", 0)
        logDebug(TAG, "initData: $shortcutId")

        // 监听 ShortcutResult 返回
        observeLiveData(viewModel.shortcutResult) { shortcut ->
            // 请求该捷径所需的权限
            requestPermission(shortcut.shortcutPermissions, null, PermissionCallback(this, shortcut), shortcut.privacyDialogType)
        }
    }
    /**
     * Holds the shortcut that was emitted when the request started, so the shortcut that gets
     * executed is the one whose permissions were requested.
     */
    class PermissionCallback(private val activity: TranslucentPermissionActivity, private val shortcut: Shortcut) :
        PermissionCallback2 {
        /**
         * The granted flag is not checked, so the shortcut runs whenever this callback fires.
         */
        override fun onResult(granted: Boolean) {
            logDebug(TAG, "requestPermission: onPermissionGrant")
            ShortcutManager.getInstance(activity).let { manager ->
                val packageName = AppContext.context.packageName
                // Passes this app's own package name to the execution.
                manager.executeOneKeyShortcut(shortcut, packageName)
            }
            activity.postFinishDelayed()
        }

        override fun onCancel() {
            logDebug(TAG, "requestPermission: onPermissionDeny")
            // Cancelling skips execution but still closes the activity, just as the result path
            // does.
            activity.postFinishDelayed()
        }

    }
    override fun getThemeRes() = R.string.go_to_open

    /**
     * 在进入动画完成后再加载数据
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()

        logDebug(TAG, "onEnterAnimationComplete: $dataRequested")

        if (!dataRequested) {
            // 请求 ShortcutResult
            viewModel.loadShortcut(shortcutId)
            dataRequested = true
        }
    }

    override fun setContentView(layoutResId: Int) {
        if (layoutResId == 0) {
            // 当返回 0 时，不设置任何布局（完全透明）
            return
        }
        super.setContentView(layoutResId)
    }
    /**
     * Both callback outcomes end here, so the activity closes no matter how the permission flow
     * ends.
     */
    private fun postFinishDelayed() {
        // 延迟 100ms 后关闭页面
        ThreadUtils.postToMainThreadDelayed({ finish() }, 100)
    }

}
