// Stand-in for the OEM compat SDK's comm.VpnConfigWrapper: the VPN configuration of a user, read from the
// platform's connectivity service (its VpnConfig fields), and the label of a VPN app.
package com.calvofen.inner.comm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.calvofen.inner.HiddenApi;

public class VpnConfigWrapper {

    private final Object mConfig;

    public VpnConfigWrapper(int userId) throws ReflectiveOperationException {
        IBinder binder = (IBinder) HiddenApi.invokeStatic("android.os.ServiceManager", "getService",
                new Class<?>[]{String.class}, Context.CONNECTIVITY_SERVICE);
        Object service = HiddenApi.invokeStatic("android.net.IConnectivityManager$Stub", "asInterface",
                new Class<?>[]{IBinder.class}, binder);
        mConfig = HiddenApi.invoke(service, "getVpnConfig", new Class<?>[]{int.class}, userId);
        if (mConfig == null) {
            throw new IllegalStateException("no VPN config for user " + userId);
        }
    }

    public static CharSequence getVpnLabel(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
        return info.loadLabel(pm);
    }

    public PendingIntent getConfigureIntent() throws ReflectiveOperationException {
        return (PendingIntent) HiddenApi.getField(mConfig, "configureIntent");
    }

    public String getInterfaze() throws ReflectiveOperationException {
        return (String) HiddenApi.getField(mConfig, "interfaze");
    }

    public boolean getLegacy() throws ReflectiveOperationException {
        return (Boolean) HiddenApi.getField(mConfig, "legacy");
    }

    public String getSession() throws ReflectiveOperationException {
        return (String) HiddenApi.getField(mConfig, "session");
    }

    public long getStartTime() throws ReflectiveOperationException {
        return (Long) HiddenApi.getField(mConfig, "startTime");
    }

    public String getUser() throws ReflectiveOperationException {
        return (String) HiddenApi.getField(mConfig, "user");
    }
}
