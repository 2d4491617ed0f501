// Stand-in for the OEM compat SDK's service.ServiceCompat (before Android U): the platform's hidden ServiceManager.
package service;

import android.os.IBinder;

public class ServiceCompat {

    public static IBinder getService(String name) {
        return android.os.ServiceManager.getService(name);
    }
}
