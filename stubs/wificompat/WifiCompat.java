// Stand-in for the OEM compat SDK's wificompat.WifiCompat (before Android U): switches Wi-Fi through the platform
// WifiManager of the running application.
package wificompat;

import android.app.ActivityThread;
import android.net.wifi.WifiManager;

public class WifiCompat {

    @SuppressWarnings("deprecation")
    public static boolean setWifiEnabled(boolean enable) {
        return ActivityThread.currentApplication().getSystemService(WifiManager.class).setWifiEnabled(enable);
    }
}
