/*
 * Reacts to package install or removal broadcasts for com.oplus.matrix only, and forwards the
 * change to MatrixPackageChangeDispatcher on a background coroutine.
 */
package com.coloros.shortcuts.framework.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.management.MatrixPackageChangeDispatcher
import com.coloros.shortcuts.framework.management.PackageIntentParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 监听 OplusMatrix 包安装 / 卸载事件，并在后台协程中分发变更。
 */
class MatrixPackageChangedReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "MatrixPackageChangedReceiver"
        /**
         * One scope is shared by all broadcasts, and SupervisorJob keeps a failed dispatch from
         * cancelling it for later ones.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val event = PackageIntentParser.parse(intent) ?: return
        if (event.packageName != "com.oplus.matrix") return
        LogUtils2.logDebug(TAG, "onReceive matrix installed=${event.isInstalled} action=${event.action}")
        // goAsync keeps the broadcast alive after onReceive returns, so the finally block must
        // call finish even if dispatch throws.
        val pendingResult = goAsync()
        scope.launch {
            try {
                // Exactly one flag is true: an install sends (true, false) and a removal sends
                // (false, true).
                MatrixPackageChangeDispatcher.dispatch(
                    isEnabledOnUpdate = event.isInstalled,
                    isUnInstallChange = !event.isInstalled
                )
            } finally {
                pendingResult.finish()
            }
        }
    }
}
