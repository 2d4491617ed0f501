/*
 * Forwards service registration and lookups by name to ServiceManagerWrapper. Both lookups log any
 * Throwable and return null, so a null binder may mean either a failed call or the wrapper's own
 * result. addService has no catch, so its exceptions reach the caller.
 */
package com.calvofen.compat.os;

import android.os.IBinder;
import android.util.Log;

import com.calvofen.inner.os.ServiceManagerWrapper;

public class ServiceManagerNative {

    private static final String TAG = "ServiceManagerNative";

    public static void addService(String name, IBinder service) {
        ServiceManagerWrapper.addService(name, service);
    }

    public static IBinder checkService(String name) {
        IBinder service = null;
        try {
            service = ServiceManagerWrapper.checkService(name);
        } catch (Throwable thr) {
            Log.e(TAG, thr.toString());
        }
        return service;
    }

    public static IBinder getService(String name) {
        IBinder service = null;
        try {
            service = ServiceManagerWrapper.getService(name);
        } catch (Throwable thr) {
            Log.e(TAG, thr.toString());
        }
        return service;
    }
}
