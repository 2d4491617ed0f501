/*
 * Forwards VPN queries and changes for one user id to a ConnectivityServiceWrapper built in the
 * constructor. Every call catches any Throwable from the wrapper and logs it, returning null or
 * false in place of a result, so callers cannot tell a failure from a real null or false answer.
 */
package com.calvofen.compat.net;

import android.util.Log;

import com.calvofen.inner.net.ConnectivityServiceWrapper;

public class ConnectivityServiceNative {
    private static final String TAG = "ConnectivityServiceNative";
    private ConnectivityServiceWrapper mConnectivityServiceWrapper;

    /**
     * If building the wrapper fails, the field stays null and each later call hits a
     * NullPointerException that is caught and logged.
     */
    public ConnectivityServiceNative(int VpnUserId) {
        try {
            this.mConnectivityServiceWrapper = new ConnectivityServiceWrapper(VpnUserId);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }

    public String getAlwaysOnVpnPackage(int userId) {
        String temp = null;
        try {
            temp = this.mConnectivityServiceWrapper.getAlwaysOnVpnPackage(userId);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }

    public boolean prepareVpn(String oldPackage, String newPackage, int userId) {
        boolean temp = false;
        try {
            temp = this.mConnectivityServiceWrapper.prepareVpn(oldPackage, newPackage, userId);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
        return temp;
    }

    public void setVpnPackageAuthorization(String packageName, int userId, boolean authorized) {
        try {
            this.mConnectivityServiceWrapper.setVpnPackageAuthorization(packageName, userId, authorized);
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }
}
