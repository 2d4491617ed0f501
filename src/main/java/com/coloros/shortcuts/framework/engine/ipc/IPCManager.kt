/*
 * Maps switch tags to IpcProxy instances and routes calls to them. getProxy builds each proxy on
 * first request and caches it in a concurrent map, so later lookups reuse the same instance. init
 * launches a background coroutine that stores ultra-visual support and three brightness values.
 * The getters for those values join that job before reading the fields, so they see the loaded
 * values once init has been called. The file also returns device lists from the proxies' result
 * bundles and defines a Gson-mapped car key record and a parcelable Bluetooth device record.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.coloros.shortcuts.base.utils.LogUtils
import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object IPCManager {

    /**
     * The map is keyed by switch tag. Only tags that getProxy recognises are stored, so unknown
     * tags are never cached and resolve to null on every lookup.
     */
    private val proxies = ConcurrentHashMap<String, IpcProxy>()

    /**
     * The field is volatile so that getters on other threads see the job assigned by init. It
     * stays null until init runs, and in that case the getters do not wait and read the field
     * defaults.
     */
    @Volatile
    private var initJob: Job? = null

    /**
     * These fields are written only inside init's coroutine, and the getters call ensureJobJoined
     * before reading them.
     */
    private var ultraVisualSupported: Boolean = false
    private var maxBrightness: Int = 0
    private var minBrightness: Int = 0
    private var defaultBrightness: Int = 0

    /**
     * Each call replaces initJob with a new launch. The four values are fetched in order through
     * the cached proxies.
     */
    fun init(context: Context) {
        initJob = GlobalScope.launch {
            ultraVisualSupported = isUltraVisualEnabled(context)
            maxBrightness = callBrightness(context, "getMaxBrightness")
            minBrightness = callBrightness(context, "getMinBrightness")
            defaultBrightness = callBrightness(context, "getDefaultBrightness")
            LogUtils.logDebug(
                "IPCManager",
                "init mIsSupportUltraVisual: $ultraVisualSupported" +
                        " mMaxBrightness:$maxBrightness" +
                        " mMinBrightness:$minBrightness" +
                        " mDefaultBrightness:$defaultBrightness"
            )
        }
    }

    private fun getProxy(cid: String): IpcProxy? {
        proxies[cid]?.let { return it }
        // The two device tags use class-style names and are left out of collectEnabledSwitches, so
        // they never appear in the enabled list.
        val proxy = when (cid) {
            "airplane" -> AirplaneProxy()
            "wifi" -> WifiProxy()
            "nfc" -> NfcProxy()
            "location" -> GpsProxy()
            "eye_protect" -> EyeProtectProxy()
            "ringing_volume" -> AudioRingProxy()
            "power_save" -> PowerSaveProxy()
            "ultra_visual" -> UltraVisualProxy()
            "mobile_data" -> MobileProxy()
            "do_not_disturb" -> ZenModeProxy()
            "hotspot" -> HotspotProxy()
            "bluetooth" -> BluetoothProxy()
            "rotation" -> ScreenRotationProxy()
            "night_mode" -> NightModeProxy()
            "brightness" -> BrightnessProxy()
            "auto_brightness" -> AutoBrightnessProxy()
            "WifiDeviceProxy" -> WifiDeviceProxy()
            "BluetoothDeviceProxy" -> BluetoothDeviceProxy()
            else -> null
        }
        if (proxy != null) {
            proxies[cid] = proxy
        }
        return proxy
    }

    /**
     * Blocks the calling thread with runBlocking until the init coroutine finishes. It returns at
     * once if init was never called or the job has already completed.
     */
    private fun ensureJobJoined() {
        initJob?.let { job ->
            runBlocking {
                job.join()
            }
        }
    }

    fun getMaxBrightnessLevel(): Int {
        ensureJobJoined()
        // Non-positive values fall back to 255, including the 0 that callBrightness returns when
        // it gets nothing. A stored 2047 is returned as is.
        return if (maxBrightness <= 0) 255 else maxBrightness
    }

    fun getMinBrightnessLevel(): Int {
        ensureJobJoined()
        // Follows the same rule with 4 as the fallback, so a stored 0 returns 4.
        return if (minBrightness <= 0) 4 else minBrightness
    }

    fun isUltraVisualSupportedSynced(): Boolean {
        ensureJobJoined()
        return ultraVisualSupported
    }

    /**
     * Asks the brightness proxy for one value by method name. Returns 0 when there is no proxy, no
     * bundle, or no "result" key.
     */
    private fun callBrightness(context: Context, methodName: String): Int {
        // getProxy caches the brightness proxy on first use, so the three calls from init share
        // one instance.
        val proxy = getProxy("brightness")
        val param = Bundle().apply {
            putString("method", methodName)
        }
        proxy?.onCall(context, param)?.let {
            return it.getInt("result", 0)
        }
        return 0
    }

    private fun isUltraVisualEnabled(context: Context): Boolean {
        // This is queried once from init, and the answer is kept in ultraVisualSupported.
        return getProxy("ultra_visual")?.isSupported(context) as Boolean
    }

    private fun collectEnabledSwitches(context: Context): List<String> {
        val switchNames = mutableListOf<String>()
        // Tags are checked in this fixed order and the returned list keeps that order. A tag is
        // added only when its proxy's isSupported returns true, so tags without a proxy are
        // skipped.
        arrayOf(
            "rotation", "wifi", "hotspot", "airplane", "bluetooth", "power_save", "location",
            "do_not_disturb", "nfc", "mobile_data", "eye_protect", "ultra_visual", "brightness",
            "auto_brightness", "night_mode", "ringing_volume"
        ).forEach {
            val proxy = getProxy(it)
            if (proxy?.isSupported(context) == true) {
                switchNames.add(it)
            }
        }
        return switchNames
    }

    fun invokeSwitch(context: Context, tag: String, bundle: Bundle): Boolean {
        // Returns false when the tag has no proxy, when onCall returns null, or when result is
        // anything but 1, since getInt defaults to 0.
        return getProxy(tag)?.onCall(context, bundle)?.getInt("result") == 1
    }

    fun getEnabledSwitches(context: Context): List<String> {
        return collectEnabledSwitches(context)
    }

    fun getBluetoothDevices(context: Context): List<BluetoothDevicesData>? {
        // The device proxies are called with null params. The list is read from the result key and
        // is null when there is no proxy or no bundle.
        return getProxy("BluetoothDeviceProxy")?.onCall(context, null)
            ?.getParcelableArrayList("result")
    }

    fun getWifiConfigurations(context: Context): List<WifiConfiguration>? {
        return getProxy("WifiDeviceProxy")?.onCall(context, null)
            ?.getParcelableArrayList("result")
    }

    /**
     * Gson maps the four private fields to the JSON keys named in SerializedName.
     */
    data class CarKeyDevInfo(
        @SerializedName("name")
        private var name: String = "",
        @SerializedName("address")
        private var address: String = "",
        @SerializedName("corp")
        private var corp: String = "",
        @SerializedName("type")
        private var type: Int = 0
    ) {
        /**
         * Equality compares all four fields, so two records that differ only in type are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CarKeyDevInfo) return false
            if (name != other.name) return false
            if (address != other.address) return false
            if (corp != other.corp) return false
            return type == other.type
        }

        override fun hashCode(): Int {
            // Combines the same four fields with the usual 31 multiplier, which keeps hashCode
            // consistent with equals.
            var result = name.hashCode()
            result = 31 * result + address.hashCode()
            result = 31 * result + corp.hashCode()
            result = 31 * result + type
            return result
        }

        fun toBluetoothDevicesData(): BluetoothDevicesData {
            // Carries over only name and address. corp and type are dropped, and the result always
            // gets type 4.
            return BluetoothDevicesData(name, address, 4)
        }
    }

    data class BluetoothDevicesData(
        val name: String,
        val address: String,
        val type: Int
    ) : Parcelable {
        /**
         * Reads the fields in the order writeToParcel writes them. A null string in the parcel
         * fails at the !! operator.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )

        /**
         * The write order of name, address, then type must match the read order in the Parcel
         * constructor, or values shift between fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(address)
            dest.writeInt(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator through a static CREATOR field, and a companion named CREATOR
         * supplies it.
         */
        companion object CREATOR : Parcelable.Creator<BluetoothDevicesData> {
            override fun createFromParcel(parcel: Parcel): BluetoothDevicesData {
                return BluetoothDevicesData(parcel)
            }

            override fun newArray(size: Int): Array<BluetoothDevicesData?> {
                // Returns an array of nulls for the framework to fill.
                return arrayOfNulls(size)
            }
        }
    }

}
