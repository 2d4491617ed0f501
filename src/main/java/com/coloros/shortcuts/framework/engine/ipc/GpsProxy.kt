/*
 * Turns device location on or off for a caller and reports 1 or 0 as "result". onCall resolves the
 * settings constant that marks the change as coming from system settings. setLocationEnabled then
 * records that marker and flips location, using wrapper APIs on Android U or later and compat
 * helpers before that. Any exception is logged and leaves the result at 0.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.UserManager
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.oplus.wrapper.os.UserHandle
import com.oplus.wrapper.provider.Settings
import compat.SettingsCompat
import helper.UserHelper
import location.LocationSettings
import locationcompat.LocationHelper

class GpsProxy : IpcProxy {
    companion object {
        private const val TAG = "GpsProxy"
    }

    /**
     * Cached after the first isSupported call, so the feature flag is queried once per proxy
     * instance; null means not yet checked.
     */
    private var supported: Boolean? = null

    override fun isSupported(context: Context): Boolean {
        if (supported == null) {
            supported = context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)
            LogUtils2.logDebug(TAG, "isSupported $supported")
        }
        return supported as Boolean
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (params == null) {
            LogUtils2.logWarning(TAG, "onCall param is invalid")
            return null
        }

        val enable = "enable" == params.getString("key_param")
        LogUtils2.logDebug(TAG, "onCall enable $enable")

        // Starts at 0 so that a throw anywhere below is reported as failure.
        var result = 0
        runCatching {
            val locationChangerSystemSettings = if (ShortcutVersionUtils.isAndroidUOrLater()) {
                Settings.Secure.LOCATION_CHANGER_SYSTEM_SETTINGS
            } else {
                SettingsCompat.LocationChanger.LOCATION_CHANGER_SYSTEM_SETTINGS
            }
            result = if (setLocationEnabled(context, enable, locationChangerSystemSettings)) 1 else 0
        }.onFailure {
            LogUtils2.logWarning(TAG, "onCall error ${it.message}")
        }

        return Bundle().apply {
            putInt("result", result)
        }
    }

    private fun setLocationEnabled(context: Context, enable: Boolean, mode: Int): Boolean {
        val mUserManager = context.getSystemService(Context.USER_SERVICE) as UserManager
        // Under a share-location restriction nothing is written and the result is 0.
        if (mUserManager.hasUserRestriction(UserManager.DISALLOW_SHARE_LOCATION)) {
            return false
        }
        if (ShortcutVersionUtils.isAndroidUOrLater()) {
            // The changer marker is written before location is toggled. U or later toggles for the
            // current user, and older releases for all users.
            android.provider.Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_CHANGER,
                    mode)
            LocationSettings.setLocationEnabled(
                    enable, UserHandle.CURRENT)
        } else {
            SettingsCompat.LocationChanger.write(SettingsCompat.LocationChanger.LOCATION_CHANGER, mode)
            LocationHelper.setLocationEnabled(context,
                    enable,
                    UserHelper.ALL_USERS)
        }
        // Returns true whenever no restriction applies; the toggle calls give no status here, so
        // only exceptions signal failure.
        return true
    }
}
