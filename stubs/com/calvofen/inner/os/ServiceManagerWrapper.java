// Stand-in for the OEM compat SDK's ServiceManagerWrapper: the platform's android.os.ServiceManager.
package com.calvofen.inner.os;

import android.os.IBinder;

import com.calvofen.inner.HiddenApi;

public class ServiceManagerWrapper {

    private static final String SM = "android.os.ServiceManager";

    public static void addService(String name, IBinder service) {
        try {
            HiddenApi.invokeStatic(SM, "addService", new Class<?>[]{String.class, IBinder.class}, name, service);
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException("addService " + name, e);
        }
    }

    public static IBinder checkService(String name) throws ReflectiveOperationException {
        return (IBinder) HiddenApi.invokeStatic(SM, "checkService", new Class<?>[]{String.class}, name);
    }

    public static IBinder getService(String name) throws ReflectiveOperationException {
        return (IBinder) HiddenApi.invokeStatic(SM, "getService", new Class<?>[]{String.class}, name);
    }
}
