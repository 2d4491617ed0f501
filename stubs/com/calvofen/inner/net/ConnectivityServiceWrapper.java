// Stand-in for the OEM compat SDK's ConnectivityServiceWrapper: the VPN calls of the platform's
// connectivity service (IConnectivityManager).
package com.calvofen.inner.net;

import android.content.Context;
import android.os.IBinder;

import com.calvofen.inner.HiddenApi;

public class ConnectivityServiceWrapper {

    private final Object mService;
    private final int mUserId;

    public ConnectivityServiceWrapper(int userId) throws ReflectiveOperationException {
        IBinder binder = (IBinder) HiddenApi.invokeStatic("android.os.ServiceManager", "getService",
                new Class<?>[]{String.class}, Context.CONNECTIVITY_SERVICE);
        mService = HiddenApi.invokeStatic("android.net.IConnectivityManager$Stub", "asInterface",
                new Class<?>[]{IBinder.class}, binder);
        mUserId = userId;
    }

    public String getAlwaysOnVpnPackage(int userId) throws ReflectiveOperationException {
        return (String) HiddenApi.invoke(mService, "getAlwaysOnVpnPackage", new Class<?>[]{int.class}, userId);
    }

    public boolean prepareVpn(String oldPackage, String newPackage, int userId) throws ReflectiveOperationException {
        return (Boolean) HiddenApi.invoke(mService, "prepareVpn",
                new Class<?>[]{String.class, String.class, int.class}, oldPackage, newPackage, userId);
    }

    public void setVpnPackageAuthorization(String packageName, int userId, boolean authorized)
            throws ReflectiveOperationException {
        HiddenApi.invoke(mService, "setVpnPackageAuthorization",
                new Class<?>[]{String.class, int.class, boolean.class}, packageName, userId, authorized);
    }
}
