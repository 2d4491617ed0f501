// Stand-in for the OEM sysapi SDK's systemapi.TetheringManager (airplane mode on Android U and later): switches airplane
// mode through the platform ConnectivityManager of the running application.
package systemapi;

import android.app.ActivityThread;
import android.net.ConnectivityManager;

public class TetheringManager {

    public static void setAirplaneMode(boolean enable) {
        ActivityThread.currentApplication().getSystemService(ConnectivityManager.class).setAirplaneMode(enable);
    }
}
