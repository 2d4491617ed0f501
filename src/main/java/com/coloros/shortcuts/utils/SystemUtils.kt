/*
 * Shared helpers for system state used by shortcut tasks. The central piece is torch tracking: the
 * torch callback feeds onTorchStateChanged, which marks BackgroundMemoryHelper as in a task and
 * keeps the callback registered while the torch is on. When the torch goes off or becomes
 * unavailable, it posts a background kill and unregisters, with an atomic flag keeping register
 * and unregister paired. The other helpers stand alone: location mode, caller package lookup, task
 * descriptions by spec id, Bluetooth device mapping, list hashing and a bounded wait for sync
 * data.
 */
package com.coloros.shortcuts.utils

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.ContentProvider
import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.SystemClock
import android.provider.Settings
import androidx.annotation.StringRes
import app.AppContext
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.helper.BackgroundMemoryHelper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.engine.ipc.IPCManager
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object SystemUtils {
    private const val TAG = "Util"

    /**
     * True while mCallback is registered; getAndSet makes the check and the flip one atomic step,
     * so concurrent calls register or unregister at most once.
     */
    private val mRegistered = AtomicBoolean(false)
    private val mCallback = object : CameraManager.TorchCallback() {
        override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
            super.onTorchModeChanged(cameraId, enabled)
            LogUtils2.d(TAG, "onTorchModeChanged cameraId:$cameraId enabled:$enabled")
            onTorchStateChanged(enabled)
        }

        // An unavailable torch is treated like turning it off, so the same cleanup and
        // unregistration run.
        override fun onTorchModeUnavailable(cameraId: String) {
            super.onTorchModeUnavailable(cameraId)
            LogUtils2.d(TAG, "onTorchModeUnavailable cameraId:$cameraId")
            onTorchStateChanged(false)
        }
    }

    @JvmStatic
    fun onTorchStateChanged(enabled: Boolean) {
        applyTorchCallback(enabled)
    }

    /**
     * gps是否是可用状态
     *
     * @param context 上下文
     * @return true gps可用  反之即为 false
     */
    @JvmStatic
    fun isLocationServiceEnabled(context: Context): Boolean {
        // If reading the setting fails, the mode stays 0, the value of LOCATION_MODE_OFF, so
        // failures report the service as disabled.
        var locationMode = 0
        kotlin.runCatching {
            locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
        }.onFailure {
            LogUtils2.logWarn(TAG, "isLocationServiceEnabled judge whether gps service is open failed")
        }
        return (locationMode != Settings.Secure.LOCATION_MODE_OFF)
    }

    @JvmStatic
    fun ContentProvider.getCallingPackageCompat(): String? {
        // The unchecked getter is used only when isSupportedByDefault() holds; otherwise the plain
        // callingPackage is used.
        return if (ShortcutVersionUtils.isSupportedByDefault()) this.callingPackageUnchecked else this.callingPackage
    }

    @JvmStatic
    @StringRes
    fun getTaskDescriptionResId(specId: Int): Int? {
        // Only specs 30006 and 30001 have descriptions; callers must handle null for every other
        // id.
        return when (specId) {
            30006 -> StringResources.task_highlight_clock_on_des
            30001 -> StringResources.task_highlight_meal_des
            else -> null
        }
    }

    @JvmStatic
    fun <T> withSystemService(type: Class<T>, callBack: (systemService: T) -> Unit) {
        // The callback runs synchronously on the caller's thread and only if the service exists;
        // otherwise the call just logs and returns.
        val systemService: T? = AppContext.getAppContext().getSystemService(type)
        if (systemService == null) {
            LogUtils2.logWarn(TAG, "systemService  is null")
            return
        }
        callBack.invoke(systemService)
    }

    @JvmStatic
    fun hasTorchTask(shortcut: Shortcut?): Boolean {
        if (shortcut == null) return false
        // A null shortcut or one with no tasks gives false.
        return shortcut.tasks.any { isTorchTask(it) }
    }

    @JvmStatic
    fun isTorchTask(task: ShortcutTask): Boolean {
        return task.specId == 21001 || task.specId == 21004
    }

    @JvmStatic
    private fun applyTorchCallback(enabled: Boolean) {
        // The in-task flag is updated before registering or cleaning up, so background handling
        // sees the new torch state first.
        BackgroundMemoryHelper.setInTask(enabled)
        if (enabled) {
            registerTorchCallback()
        } else {
            BackgroundMemoryHelper.postKillBackground()
            unregisterTorchCallback()
        }
    }

    /**
     * 注册 手电筒状态 的回调
     */
    @JvmStatic
    fun registerTorchCallback() {
        LogUtils2.d(TAG, "registerTorchCallback mRegistered:$mRegistered")
        // Registration is attempted only when the flag was false, and torch events are then
        // delivered on ThreadUtils.ioHandler.
        if (!mRegistered.getAndSet(true)) {
            runCatching {
                BaseApplication.instance.getSystemService(CameraManager::class.java)
                    ?.registerTorchCallback(mCallback, ThreadUtils.ioHandler)
            }.onFailure {
                LogUtils2.logDebug(TAG, "registerTorchCallback error", it)
            }
        }
    }

    /**
     * 异或获得List的hash值
     */
    @JvmStatic
    fun List<String>.xorHashCodes():Int{
        // XOR makes the result independent of order, and equal strings cancel out. Example:
        // ["a","b"] and ["b","a"] match, ["a","a"] gives 0, and an empty list gives 0.
        var ret = 0
        this.forEach {
            ret = ret xor it.hashCode()
        }
        return ret
    }

    /**
     *  单个(BluetoothDevice -IPCManager.BluetoothDevicesData) 的转换
     */
    @JvmStatic
    fun BluetoothDevice.toBluetoothDevicesData():IPCManager.BluetoothDevicesData {
        return try {
            // Only computer, phone and audio/video major classes get codes 1 to 3; every other
            // class maps to 0.
            val type = when (this.bluetoothClass.majorDeviceClass) {
                BluetoothClass.Device.Major.COMPUTER -> 1
                BluetoothClass.Device.Major.PHONE -> 2
                BluetoothClass.Device.Major.AUDIO_VIDEO -> 3
                else -> 0
            }
            val address = this.address ?: "unKnown"
            // A missing name falls back to the address, and a missing address becomes "unKnown".
            val name = this.name ?: address
            IPCManager.BluetoothDevicesData(name, address, type)
        }catch (th:Throwable){
            LogUtils2.logWarn(TAG, "transToBluetoothDevicesData failed, msg = $th")
            // Any Throwable while reading the device yields a placeholder entry instead of
            // propagating.
            IPCManager.BluetoothDevicesData("unKnown", "unKnown", 0)
        }
    }

    /**
     * 注销 手电筒状态 的回调
     */
    @JvmStatic
    private fun unregisterTorchCallback() {
        LogUtils2.d(TAG, "unregisterTorchCallback mRegistered:$mRegistered")
        // Unregisters only if the flag was set, so repeated off events do nothing after the first.
        if (mRegistered.getAndSet(false)) {
            runCatching {
                BaseApplication.instance.getSystemService(CameraManager::class.java)
                    ?.unregisterTorchCallback(mCallback)
            }.onFailure {
                LogUtils2.logDebug(TAG, "unregisterTorchCallback error", it)
            }
        }
    }

    @JvmStatic
    fun waitDataReady() {
        // Blocks the calling thread, polling every 100 ms for up to 8000 ms of uptime, and returns
        // without saying whether the data became ready or the wait timed out.
        val WAIT_TIME = TimeUnit.MILLISECONDS.convert(8, TimeUnit.SECONDS)
        val endTime = SystemClock.uptimeMillis() + WAIT_TIME
        while (!ShortcutSyncManager.getInstance().isReady() && SystemClock.uptimeMillis() < endTime) {
            try {
                Thread.sleep(100)
            } catch (ignored: Throwable) {
                // An interrupt is logged, the interrupt flag is restored and the wait ends.
                LogUtils2.logDebug(TAG, "waitDataReady error", ignored)
                if (ignored is InterruptedException) {
                    Thread.currentThread().interrupt()
                    return
                }
            }
        }
    }
}
