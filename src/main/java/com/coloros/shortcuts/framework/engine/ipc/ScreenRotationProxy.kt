/*
 * Locks or unlocks automatic screen rotation. isSupported computes rotation support once, by
 * version, and caches it. onCall maps "key_param" to a lock flag. Each version branch (V, U,
 * older) reads the current lock state and writes only when it differs. The result is 1 whether or
 * not a write was needed, and 0 when anything throws.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle
import android.view.OplusWindowManager
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.base.utils.logError
import com.oplus.wrapper.view.RotationPolicy
import legacyrotation.LegacyRotationLockController
import rotation.RotationLockController

/**
 * 屏幕旋转
 */
class ScreenRotationProxy : IpcProxy {

    companion object {
        private const val TAG = "ScreenRotationProxy"
    }

    /**
     * Null means not yet computed. Both true and false are stored, so the check runs at most once
     * per instance.
     */
    private var rotationSupportedCache: Boolean? = null

    /**
     * A cached value is returned directly. Otherwise the result is computed, logged and stored
     * before being returned.
     */
    override fun isSupported(context: Context) =
        rotationSupportedCache ?: (if (ShortcutVersionUtils.isAndroidUOrLater()) {
            RotationPolicy.isRotationSupported(context)
        } else {
            LegacyRotationLockController.isRotationSupported()
        }).also {
            logDebug(TAG, "isSupported $it")
            rotationSupportedCache = it
        }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (null == params) {
            logError(TAG, "onCall param is invalid")
            return null
        }
        // The mapping is inverted: "disable" locks rotation. Any other value, including "enable"
        // or null, gives lock=false and unlocks it.
        val lock = "disable" == params.getString("key_param")
        logDebug(TAG, "onCall lock $lock")

        return runCatching {
            when {
                ShortcutVersionUtils.isAndroidVOrLater() -> {
                    val windowManager = OplusWindowManager()
                    // Comparing first avoids a write when the lock already matches, for example
                    // lock=true while rotation is already locked.
                    if (windowManager.isRotationLocked != lock) {
                        windowManager.setRotationLock(lock)
                    }
                }
                ShortcutVersionUtils.isAndroidUOrLater() ->
                    if (RotationLockController.isRotationLocked() != lock) {
                        RotationLockController.setRotationLocked(lock)
                    }
                else -> if (LegacyRotationLockController.isRotationLocked() != lock) {
                    LegacyRotationLockController.setRotationLocked(lock)
                }
            }
            Bundle().apply { putInt("result", 1) }
        }.onFailure {
            logError(TAG, "onCall error ${it.message}")
        }.getOrNull() ?: Bundle().apply { putInt("result", 0) }
    }
}
