// Stand-in for the OEM framework's android.hardware.display.OplusosDisplayManager: brightness
// written to the platform settings of the running application.
package android.hardware.display;

import android.app.ActivityThread;
import android.content.Context;
import android.provider.Settings;

public class OplusosDisplayManager {

    public void setTemporaryBrightness(int displayId, int brightness) {
        Context context = ActivityThread.currentApplication();
        if (context != null) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    public void setAutoBrightnessAdj(int adjustment) {
        Context context = ActivityThread.currentApplication();
        if (context != null) {
            Settings.System.putInt(context.getContentResolver(), "screen_auto_brightness_adj", adjustment);
        }
    }
}
