// Stand-in for the OEM wrapper SDK's com.oplus.wrapper.os.ServiceManager: the platform's hidden
// ServiceManager.
package com.oplus.wrapper.os;

import android.os.IBinder;

public class ServiceManager {

    public static IBinder getService(String name) {
        return android.os.ServiceManager.getService(name);
    }
}
