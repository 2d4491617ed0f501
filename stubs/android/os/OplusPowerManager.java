// Stand-in for the OEM framework's android.os.OplusPowerManager: reads and writes through the
// platform PowerManager and Settings of the running application.
package android.os;

import android.app.ActivityThread;
import android.content.Context;
import android.provider.Settings;

public class OplusPowerManager {

    public int getMinimumScreenBrightnessSetting() {
        PowerManager pm = pm();
        return pm == null ? 0 : pm.getMinimumScreenBrightnessSetting();
    }

    public int getMaximumScreenBrightnessSetting() {
        PowerManager pm = pm();
        return pm == null ? 255 : pm.getMaximumScreenBrightnessSetting();
    }

    public boolean setPowerSaveModeEnabled(boolean enabled) {
        PowerManager pm = pm();
        return pm != null && pm.setPowerSaveModeEnabled(enabled);
    }

    private static PowerManager pm() {
        Context context = ActivityThread.currentApplication();
        return context == null ? null : context.getSystemService(PowerManager.class);
    }
}
