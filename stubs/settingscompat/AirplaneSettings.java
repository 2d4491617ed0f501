// Stand-in for the OEM compat SDK's settingscompat.AirplaneSettings (airplane mode before Android U): switches airplane
// mode through the platform ConnectivityManager of the given context.
package settingscompat;

import android.content.Context;
import android.net.ConnectivityManager;

public class AirplaneSettings {

    public static void setAirplaneMode(Context context, boolean enable) {
        context.getSystemService(ConnectivityManager.class).setAirplaneMode(enable);
    }
}
