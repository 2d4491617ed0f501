// Stand-in for the OEM compat SDK's display.DisplayBrightness (before Android V): writes the screen brightness to the
// platform settings of the running application.
package display;

import android.app.ActivityThread;
import android.provider.Settings;

public class DisplayBrightness {

    public static void setBrightness(int brightness) {
        Settings.System.putInt(ActivityThread.currentApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
}
