/*
 * Answers an IPC call with a Bundle whose "result" entry is a list of bluetooth device data, built
 * from the adapter's bonded devices and then from car devices reported by OplusWifiManager. If
 * bluetooth is off, onCall registers a state receiver, switches bluetooth on, waits up to six
 * seconds for STATE_ON, reads the bonded devices and then switches it off again. If it is already
 * on, the bonded devices are read through ThreadUtils.executeWithTimeout instead. Every step
 * appends to the one devices list that onCall finally packs into the Bundle.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.OplusWifiManager
import android.os.Bundle
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.helper.BluetoothPermissionHelper
import com.coloros.shortcuts.utils.ShortcutGsonUtil.fromJsonType
import com.coloros.shortcuts.utils.SystemUtils.toBluetoothDevicesData
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * IPC proxy that collects bonded and car bluetooth devices.
 */
class BluetoothDeviceProxy : IpcProxy {

    override fun onCall(context: Context, param: Bundle?): Bundle {
        LogUtils2.logDebug(TAG, "onCall, getBluetooth devices")
        // Every path appends to this list, and it is returned empty when there is no adapter or
        // the connect permission is missing.
        val devices: ArrayList<IPCManager.BluetoothDevicesData?> = ArrayList()
        val adapter = BluetoothAdapter.getDefaultAdapter()

        // Picks how bluetooth is switched: through AppUtils.controlBluetoothSwitch when true,
        // otherwise through adapter.enable/disable directly.
        val isSupport = FeatureUtils.isBlueControlSupported() || FeatureUtils.hasMetisInstalled()
        if (adapter == null) {
            LogUtils2.logError(TAG, "onCall adapter is null.")
            return Bundle().apply {
                putParcelableArrayList(KEY_RESULT, devices)
            }
        }
        // Without connect permission, no device query is made at all and the Bundle holds an empty
        // list.
        if (BluetoothPermissionHelper.isBluetoothConnectGranted()) {
            if (!adapter.isEnabled) {
                LogUtils2.logDebug(TAG, "onCall, adapter.isEnabled false")
                // Turn on bluetooth and collect paired devices
                AppUtils.setControlCenterFlag(true)
                val latch = CountDownLatch(1)
                // The receiver is registered before bluetooth is switched on, so the STATE_ON
                // broadcast cannot arrive before anyone is listening.
                val receiver = registerStateReceiver(context, latch)
                toggleBluetooth(isSupport, adapter, true)
                try {
                    // await returns false after six seconds without STATE_ON, and then no bonded
                    // devices are added, although the finally block still runs.
                    if (latch.await(6, TimeUnit.SECONDS)) {
                        val bondedDevices = adapter.bondedDevices
                        devices.addAll(bondedDevices.map { device ->
                            device.toBluetoothDevicesData()
                        })
                    }
                } catch (e: InterruptedException) {
                    LogUtils2.logError(TAG, "onCall error " + e.message)
                } finally {
                    // On success, timeout or interrupt alike, this unregisters the receiver,
                    // switches bluetooth back off and clears the control-center flag, leaving the
                    // adapter disabled as it was found.
                    context.unregisterReceiver(receiver)
                    toggleBluetooth(isSupport, adapter, false)
                    AppUtils.setControlCenterFlag(false)
                }
            } else {
                // Collect paired devices directly
                Companion.addBondedDevices(devices, adapter)
            }
            // Also collect car bluetooth devices
            addCarBluetoothDevices(devices, context)
        }
        return Bundle().apply {
            putParcelableArrayList(KEY_RESULT, devices)
        }
    }

    private fun toggleBluetooth(isSceneSupported: Boolean, adapterCompat: BluetoothAdapter, isOpen: Boolean) {
        if (isSceneSupported) {
            // The result is only logged, and a failed switch does not change the flow in onCall.
            val success = AppUtils.controlBluetoothSwitch(isOpen)
            if (isOpen) {
                LogUtils2.logDebug(TAG, "onCall: open bluetooth success=$success")
            } else {
                LogUtils2.logDebug(TAG, "onCall: close bluetooth success=$success")
            }
        } else {
            LogUtils2.logDebug(TAG, "openBluetooth isSceneSupport false")
            if (isOpen) {
                adapterCompat.enable()
            } else {
                adapterCompat.disable()
            }
        }
    }

    private fun registerStateReceiver(context: Context, latch: CountDownLatch): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                    // A missing extra reads as 0, and only STATE_ON counts the latch down, so
                    // intermediate states such as turning on are ignored.
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                    if (state == BluetoothAdapter.STATE_ON) {
                        latch.countDown()
                    }
                }
            }
        }.also {
            // Registered as not exported, so broadcasts sent by other apps are not delivered to
            // it, while system broadcasts still are.
            context.registerReceiver(it, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_NOT_EXPORTED)
        }
    }

    private fun addCarBluetoothDevices(devices: ArrayList<IPCManager.BluetoothDevicesData?>, context: Context) {
        LogUtils2.logDebug(TAG, "addCarBluetoothWithTimeout")
        // The devices returned inside the block are appended to the caller's shared list, and the
        // six-second bound is handed to executeWithTimeout.
        ThreadUtils.executeWithTimeout(TAG_ADD_CAR_BLUETOOTH, 6, TimeUnit.SECONDS) {
            devices.addAll(getCarBluetoothDevices(context))
        }
    }

    /**
     * 获取车车连接的车机蓝牙适配信息
     */
    private fun getCarBluetoothDevices(context: Context): List<IPCManager.BluetoothDevicesData?> {
        try {
            LogUtils2.logDebug(TAG, "get car bluetooth begin")
            val compatManager = OplusWifiManager(context)
            // Asks only for devices in state CAR_KEY_STATE_CONNECTED (1), and the reply is JSON
            // text that is parsed below.
            val devList = compatManager.getCarDistanceDetectionDevices(CAR_KEY_STATE_CONNECTED)
            LogUtils2.logDebug(TAG, "get car bluetooth finished result=$devList")
            if (devList == null || devList.isEmpty()) {
                return emptyList()
            }
            // Gson parses the text into CarKeyDevInfo items, and a null parse result falls through
            // to the empty list below.
            val devInfos: List<IPCManager.CarKeyDevInfo>? = fromJsonType(
                devList, BluetoothDeviceListToken().type
            )
            devInfos?.let { info ->
                return info.map { carKeyDevInfo ->
                    carKeyDevInfo.toBluetoothDevicesData()
                }
            }
            return emptyList()
        } catch (throwable: Throwable) {
            // Any failure in the manager call or in parsing is only logged, so onCall still
            // returns the bonded devices it already collected.
            throwable.let { LogUtils2.logError(TAG, "getCarBluetoothDevices error msg=$it") }
            return emptyList()
        }
    }

    /**
     * The subclass keeps the generic List<CarKeyDevInfo> type at runtime for Gson, which type
     * erasure would otherwise lose.
     */
    class BluetoothDeviceListToken : TypeToken<List<IPCManager.CarKeyDevInfo>?>()

    companion object {

        private const val TAG = "BluetoothDeviceProxy"

        private const val KEY_RESULT = "result"

        private const val TAG_ADD_BONDED_DEVICE = "addBondedDeviceWithTimeout"

        private const val TAG_ADD_CAR_BLUETOOTH = "addCarBluetoothWithTimeout"

        private const val CAR_KEY_STATE_CONNECTED = 1

        /**
         * Maps each bonded device through toBluetoothDevicesData and appends the results to the
         * shared list in one addAll call.
         */
        private fun collectBondedDevices(devices: ArrayList<IPCManager.BluetoothDevicesData?>, adapterCompat: BluetoothAdapter) {
            LogUtils2.logDebug(TAG, "addBondedDeviceWithTimeout in runnable")
            val bondedDevices = adapterCompat.bondedDevices
            val devicesList = bondedDevices.map { device ->
                device.toBluetoothDevicesData()
            }
            devices.addAll(devicesList)
        }

        private fun addBondedDevices(devices: ArrayList<IPCManager.BluetoothDevicesData?>, adapterCompat: BluetoothAdapter) {
            LogUtils2.logDebug(TAG, "addBondedDeviceWithTimeout")
            // Used when bluetooth is already on, with the same six-second bound as the car-device
            // lookup.
            ThreadUtils.executeWithTimeout(TAG_ADD_BONDED_DEVICE, 6, TimeUnit.SECONDS) {
                collectBondedDevices(devices, adapterCompat)
            }
        }
    }
}
