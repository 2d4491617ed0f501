/*
 * Wraps a per-user VpnConfigWrapper so that VPN config queries never throw. Each getter, including
 * the static label lookup, either returns the wrapper's value or catches any Throwable, logs it as
 * an error and returns null or false instead.
 */
package com.calvofen.compat.comm;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import com.calvofen.inner.comm.VpnConfigWrapper;

public class VpnConfigNative {

    private static final String TAG = "VpnConfigNative";

    public static String LEGACY_VPN = "[Legacy VPN]";

    /**
     * Stays null if construction fails, so each instance getter then hits a NullPointerException,
     * which its catch turns into the default value.
     */
    private VpnConfigWrapper mVpnConfigWrapper = null;

    /**
     * Never throws: any failure while building the wrapper is only logged.
     */
    public VpnConfigNative(int userId) {
        try {
            mVpnConfigWrapper = new VpnConfigWrapper(userId);
        } catch (Throwable tr) {
            Log.e(TAG, tr.toString());
        }
    }

    public PendingIntent getConfigureIntent() {
        PendingIntent configureIntent = null;
        try {
            return mVpnConfigWrapper.getConfigureIntent();
        } catch (Throwable tr) {
            Log.e(TAG, tr.toString());
            return configureIntent;
        }
    }

    public String getUser() {
        String vpnUserName = null;
        try {
            return mVpnConfigWrapper.getUser();
        } catch (Throwable tr) {
            Log.e(TAG, tr.toString());
            return vpnUserName;
        }
    }

    public String getSession() {
        String session = null;
        try {
            return mVpnConfigWrapper.getSession();
        } catch (Throwable tr) {
            Log.e(TAG, tr.toString());
            return session;
        }
    }

    /**
     * Returns false both when the config is not legacy and when the lookup fails, so callers
     * cannot tell these cases apart.
     */
    public boolean getLegacy() {
        boolean legacy = false;
        try {
            return mVpnConfigWrapper.getLegacy();
        } catch (Throwable tr) {
            Log.e(TAG, tr.toString());
            return legacy;
        }
    }

    /**
     * Static and independent of the user-bound wrapper, so it works even if the constructor
     * failed; returns null on any failure.
     */
    public static CharSequence getVpnLabel(Context context, String packageName) {
        CharSequence vpnLabel = null;
        try {
            return VpnConfigWrapper.getVpnLabel(context, packageName);
        } catch (Throwable tr) {
            Log.e(TAG, tr.toString());
            return vpnLabel;
        }
    }
}
