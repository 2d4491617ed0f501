/*
 * Turns the device torch on or off according to a list-option config. executeTask first checks
 * that the device supports a flashlight. It then finds the first back-facing camera that reports a
 * flash and sets torch mode on that camera. Turning the torch on also registers a torch callback
 * through SystemUtils. findFlashCameraId is open, so a subclass can pick another camera.
 */
package app.task2

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.FeatureOptions
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.utils.SystemUtils

/**
 * 名称：闪光灯
 */
open class FlashlightTask(
    context: Context,
    type: Int,
) : BaseTask(context, type) {
    companion object {
        private const val TAG = "FlashlightTask"
    }

    public override fun executeTask() {
        val configValue = configValue ?: run {
            LogUtils2.logDebug(TAG, "config is null.")
            return
        }
        val value = (configValue as ConfigSettingValue.ListOptionsValue).value
        if (!FeatureOptions.isFlashlightSupported()) {
            LogUtils2.logDebug(TAG, "This device doesn't have a flashlight.")
            throw IllegalStateException("This device doesn't have a flashlight.")
        }
        val cameraManager = context.getSystemService(CameraManager::class.java)
        // If the camera service is unavailable, the task ends without error and leaves the torch
        // unchanged.
        if (cameraManager != null) {
            // Only the exact option "enable" turns the torch on; any other option value turns it
            // off.
            val enable = "enable" == value
            LogUtils2.logDebug(TAG, "FlashlightTask enable#$enable")
            try {
                val cameraId = findFlashCameraId(cameraManager)
                if (cameraId == null) {
                    throw IllegalStateException("camera id is null.")
                }
                cameraManager.setTorchMode(cameraId, enable)
                // The callback is registered only when turning on; turning off registers nothing.
                if (enable) {
                    SystemUtils.registerTorchCallback()
                }
            } catch (e: CameraAccessException) {
                LogUtils2.logInfo(TAG, "cannot access camera.", e)
                throw IllegalStateException(e)
            }
        }
    }

    override fun isSilent(): Boolean {
        return true
    }

    /**
     * Walks cameras in the order the system lists them and returns the first one with a flash and
     * a back-facing lens. It returns null when none match, for example on a device whose only
     * flash is on a front camera.
     */
    open fun findFlashCameraId(cm: CameraManager): String? {
        val cameraIdList = cm.cameraIdList
        var selectedCameraId: String? = null
        // 手电筒功能所用的后置闪光灯，遍历所有的摄像头，按顺序获取id
        for (cameraId in cameraIdList) {
            val characteristics = cm.getCameraCharacteristics(cameraId)
            val flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
            val keyLensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
            // Comparing with true also treats a missing flash entry (null) as no flash.
            if (flashAvailable == true && keyLensFacing != null && keyLensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                selectedCameraId = cameraId
                break
            }
        }
        return selectedCameraId
    }
}
