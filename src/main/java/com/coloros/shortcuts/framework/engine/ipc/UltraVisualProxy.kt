/*
 * Turns a video display enhancement on or off through an IPC call, and reports whether the device
 * supports it. onCall reads "key_param" from the Bundle and maps "enable" to 1 and anything else
 * to 0. It passes that state to setOsieState, which chooses one of two paths. When either OSIE
 * feature flag is present, it writes a secure setting and may turn video super resolution off
 * first and restore it if the write fails. Otherwise it sends a SurfaceFlinger binder transaction
 * and then writes the iris5 and virtual settings keys. Settings writes use Settings.Secure on
 * Android U or later and SettingsCompat before that.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.provider.Settings
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.SystemPropertiesProxy
import com.oplus.wrapper.os.ServiceManager
import feature.FeatureChecker
import java.io.IOException
import service.ServiceCompat
import settings.SettingsCompat

/**
 * 超画质
 */
class UltraVisualProxy : IpcProxy {
    companion object {
        private const val TAG = "UltraVisualProxy"
        private const val OSIE_IRIS5_SWITCH = "osie_iris5_switch"
        private const val OSIE_VIDEO_DISPLAY_SWITCH = "osie_video_display_switch"
        private const val SETTINGS_VIDEO_SUPER_RESOLUTION_KEY = "customize_multimedia_video_super_resolution"
        private const val CONTENT_VIRTUAL_SETTINGS_KEY = "customize_multimedia_osie"
        private const val PROPERTY_VIDEO_HQV = "oplus.software.video.hqv_support"
        private const val PROPERTY_VIDEO_OSIE = "oplus.software.video.osie_support"
        private const val PROPERTY_OSIE_AIPQ = "oplus.software.display.osie_aipq_support"
        private const val AVAILABLE = "1"
        private const val SURFACE_FLINGER_SERVICE = "SurfaceFlinger"
    }
    /**
     * Cached support string, where null means not yet computed; isSupported fills it on its first
     * call and reuses it for the life of this instance, so later changes to feature flags or the
     * system property go unseen.
     */
    private var mIsSupported: String? = null

    /**
     * setOsie20State uses this flag to decide whether video super resolution must be turned off
     * before enabling, and put back after a failed write.
     */
    private fun isHqvSupported(context: Context): Boolean {
        val isHqv = FeatureChecker.getInstance(context).hasFeature(PROPERTY_VIDEO_HQV)
        LogUtils2.debug(TAG, "isHqv $isHqv")
        return isHqv
    }

    /**
     * This single check picks the settings-based path in setOsieState and makes isSupported answer
     * "1" without reading the system property.
     */
    private fun isOsie20Supported(context: Context): Boolean {
        val isOsieV = FeatureChecker.getInstance(context).hasFeature(PROPERTY_VIDEO_OSIE)
        val isOsieAipq = FeatureChecker.getInstance(context).hasFeature(PROPERTY_OSIE_AIPQ)
        LogUtils2.debug(TAG, "VIDEO_OSIE=$isOsieV, OSIE_AIPQ=$isOsieAipq")
        val result = isOsieV || isOsieAipq
        LogUtils2.debug(TAG, "isOsie2_0 $result")
        return result
    }

    /**
     * True only when switching on (state == 1), the HQV feature is present and video super resolution
     * is currently on. In that case super resolution is turned off before the OSIE switch is
     * written.
     */
    private fun isOsieSuperResolutionActive(state: Int, isHqv: Boolean, isVideoSuperResolutionOn: Boolean): Boolean {
        return state == 1 && isHqv && isVideoSuperResolutionOn
    }

    /**
     * The && short-circuits, so if the iris5 write returns false the virtual key is not written
     * and the result is false. Observers of the iris5 URI are notified only when both writes
     * succeed. Any exception is logged and becomes false.
     */
    private fun setIris5State(context: Context, state: Int): Boolean {
        return runCatching {
            val result = if (ShortcutVersionUtils.isAndroidUOrLater()) {
                Settings.Secure.putInt(context.contentResolver, OSIE_IRIS5_SWITCH, state) &&
                    Settings.Secure.putInt(context.contentResolver, CONTENT_VIRTUAL_SETTINGS_KEY, state)
            } else {
                SettingsCompat.putInt(OSIE_IRIS5_SWITCH, state) &&
                    SettingsCompat.putInt(CONTENT_VIRTUAL_SETTINGS_KEY, state)
            }
            LogUtils2.debug(TAG, "seIris5State result $result")
            if (result) {
                context.contentResolver.notifyChange(
                    Settings.Secure.getUriFor(OSIE_IRIS5_SWITCH),
                    null
                )
            }
            result
        }.onFailure {
            LogUtils2.info(TAG, "seIris5State failed", it)
        }.getOrElse { false }
    }

    /**
     * Example: with state 1, HQV present and super resolution at 1, super resolution is set to 0
     * and then the display switch is set to 1; if that write returns false, super resolution is
     * written back to 1. With state 0 nothing is turned off before the write.
     */
    private fun setOsie20State(context: Context, state: Int): Boolean {
        return runCatching {
            val isHqv = isHqvSupported(context)
            // A missing key is read as 0, so video super resolution counts as off.
            val isVideoSuperResolutionOn =
                Settings.Secure.getInt(context.contentResolver, SETTINGS_VIDEO_SUPER_RESOLUTION_KEY, 0) == 1

            if (isOsieSuperResolutionActive(state, isHqv, isVideoSuperResolutionOn)) {
                writeSecureSetting(
                    context = context,
                    key = SETTINGS_VIDEO_SUPER_RESOLUTION_KEY,
                    value = 0
                )
            }

            val result = writeSecureSetting(
                context = context,
                key = OSIE_VIDEO_DISPLAY_SWITCH,
                value = state
            )
            LogUtils2.debug(
                TAG,
                "setOsie2_0 result $result state $state isHqv $isHqv isVideoSuperResolutionOn $isVideoSuperResolutionOn"
            )

            // Restore video super resolution if switching OSIE failed
            if (!result && isHqv && isVideoSuperResolutionOn) {
                writeSecureSetting(
                    context = context,
                    key = SETTINGS_VIDEO_SUPER_RESOLUTION_KEY,
                    value = 1
                )
            }
            result
        }.onFailure {
            LogUtils2.info(TAG, "setOsie2_0 failed", it)
        }.getOrElse { false }
    }

    /**
     * Sends the state to SurfaceFlinger as a raw transaction whose parcel holds the
     * ISurfaceComposer interface token followed by one int. No reply parcel is passed, so the only
     * outcome is transact's boolean. It returns false when the service lookup gives null or the
     * call throws IOException or RemoteException.
     */
    private fun setOsieToggleState(state: Int): Boolean {
        val binder: IBinder? = if (ShortcutVersionUtils.isAndroidUOrLater()) {
            ServiceManager.getService(SURFACE_FLINGER_SERVICE)
        } else {
            ServiceCompat.getService(SURFACE_FLINGER_SERVICE)
        }

        if (binder == null) {
            LogUtils2.warn(TAG, "setOsieToggleState: get SurfaceFlinger Service failed")
            return false
        }

        val obtain = Parcel.obtain()
        obtain.writeInterfaceToken("android.ui.ISurfaceComposer")
        obtain.writeInt(state)
        return try {
            binder.transact(20011, obtain, null, 0)
        } catch (e: IOException) {
            LogUtils2.info(TAG, "setOsieToggleState failed", e)
            false
        } catch (e: RemoteException) {
            LogUtils2.info(TAG, "setOsieToggleState failed", e)
            false
        } finally {
            // Recycling in finally returns the obtained parcel to the pool on success and on both
            // caught failures.
            obtain.recycle()
        }
    }

    /**
     * Returns the put call's boolean and catches nothing; every caller runs it inside runCatching.
     */
    private fun writeSecureSetting(context: Context, key: String, value: Int): Boolean {
        return if (ShortcutVersionUtils.isAndroidUOrLater()) {
            Settings.Secure.putInt(context.contentResolver, key, value)
        } else {
            SettingsCompat.putInt(key, value)
        }
    }

    /**
     * On the non-OSIE path the SurfaceFlinger transaction runs first, and the boolean returned
     * comes from setIris5State.
     */
    private fun setOsieState(context: Context, state: Int): Boolean {
        return if (isOsie20Supported(context)) {
            setOsie20State(context, state)
        } else {
            setOsieToggleState(state)
            setIris5State(context, state)
        }
    }

    /**
     * Computes the support string only on the first call and then answers from the cache; only the
     * exact string "1" counts as supported.
     */
    override fun isSupported(context: Context): Boolean {
        val isSupported = mIsSupported ?: run {
            val result = if (isOsie20Supported(context)) {
                AVAILABLE
            } else {
                // A system property value is used as the answer on devices without OSIE flags; any
                // value other than "1" means unsupported.
                SystemPropertiesProxy.get("persist.sys.dpp.feature")
            }
            mIsSupported = result
            LogUtils2.debug(TAG, "isSupported $result")
            result
        }
        return AVAILABLE == isSupported
    }

    /**
     * Returns null when no Bundle is given. A missing or different "key_param" value counts as
     * disable. Exceptions from setOsieState are logged, and the reply then carries "result" 0
     * instead of 1.
     */
    override fun onCall(context: Context, param: Bundle?): Bundle? {
        if (param == null) {
            LogUtils2.warn(TAG, "onCall param is invalid")
            return null
        }

        val param = "enable" == param.getString("key_param")
        LogUtils2.debug(TAG, "onCall enable $param")

        var result = false
        runCatching {
            result = setOsieState(context, if (param) 1 else 0)
        }.onFailure {
            LogUtils2.warn(TAG, "onCall error ${it.message}")
        }

        LogUtils2.debug(TAG, "onCall result $result")
        return Bundle().apply {
            putInt("result", if (result) 1 else 0)
        }
    }
}
