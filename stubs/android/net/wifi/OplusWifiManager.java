// Stand-in for the OEM framework's android.net.wifi.OplusWifiManager. The car-key distance
// detection list comes from the car-connection service, which this machine lacks: the list is
// read from a JSON setting of that name, so it holds what was written there.
package android.net.wifi;

import android.content.Context;
import android.provider.Settings;

public class OplusWifiManager {

    private final Context mContext;

    public OplusWifiManager(Context context) {
        mContext = context;
    }

    public String getCarDistanceDetectionDevices(int state) {
        return Settings.Global.getString(mContext.getContentResolver(),
                "car_distance_detection_devices_" + state);
    }
}
