/*
 * Reads the fields of a VPN configuration through a VpnConfigWrapper created for a user id, plus a
 * static label lookup that needs no instance. Each getter catches any Throwable, logs it under TAG
 * and returns a default: null for strings and objects, false for getLegacy and 0 for getStartTime,
 * so a failure looks like an unset value.
 */
package com.calvofen.compat.net;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import com.calvofen.inner.net.VpnConfigWrapper;

public class VpnConfigNative {
    /**
     * Public and not final, so any code can change this label.
     */
    public static String LEGACY_VPN = "[Legacy VPN]";
    private static final String TAG = "VpnConfigNative";
    private VpnConfigWrapper mVpnConfigWrapper;

    /**
     * A failed constructor leaves mVpnConfigWrapper null; every instance getter then catches the
     * resulting NullPointerException and returns its default.
     */
    public VpnConfigNative(int VpnUserId) {
        try {
            this.mVpnConfigWrapper = new VpnConfigWrapper(VpnUserId);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Static, so it works even when no wrapper could be built; returns null if the lookup throws.
     */
    public static CharSequence getVpnLabel(Context mContext, String packageName) {
        CharSequence temp = null;
        try {
            temp = VpnConfigWrapper.getVpnLabel(mContext, packageName);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }

    public PendingIntent getConfigureIntent() {
        PendingIntent temp = null;
        try {
            temp = this.mVpnConfigWrapper.getConfigureIntent();
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }

    public String getInterfaze() {
        String temp = null;
        try {
            temp = this.mVpnConfigWrapper.getInterfaze();
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }

    public boolean getLegacy() {
        boolean temp = false;
        try {
            temp = this.mVpnConfigWrapper.getLegacy();
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }

    public String getSession() {
        String temp = null;
        try {
            temp = this.mVpnConfigWrapper.getSession();
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }

    public long getStartTime() {
        long temp = 0;
        try {
            temp = this.mVpnConfigWrapper.getStartTime();
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }

    public String getUser() {
        String temp = null;
        try {
            temp = this.mVpnConfigWrapper.getUser();
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }
}
