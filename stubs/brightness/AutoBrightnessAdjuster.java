// Stand-in for the OEM sysapi SDK's brightness.AutoBrightnessAdjuster (Android U): writes the auto-brightness
// adjustment to the platform settings of the running application.
package brightness;

import android.app.ActivityThread;
import android.provider.Settings;

public class AutoBrightnessAdjuster {

    public static void setAdjustment(int adjustment) {
        Settings.System.putInt(ActivityThread.currentApplication().getContentResolver(), "screen_auto_brightness_adj",
                adjustment);
    }
}
