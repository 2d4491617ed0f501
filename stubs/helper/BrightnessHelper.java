// Stand-in for the OEM compat SDK's helper.BrightnessHelper (before Android U): the brightness range from the
// platform PowerManager, or from the framework's brightness configuration.
package helper;

import android.content.res.Resources;
import android.os.PowerManager;

public class BrightnessHelper {

    private static int frameworkInteger(String name, int def) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "integer", "android");
        return id == 0 ? def : resources.getInteger(id);
    }

    public static int getMinBrightnessFromConfig() {
        return frameworkInteger("config_screenBrightnessSettingMinimum", PowerManager.BRIGHTNESS_OFF);
    }

    public static int getMaxBrightnessFromConfig() {
        return frameworkInteger("config_screenBrightnessSettingMaximum", PowerManager.BRIGHTNESS_ON);
    }

    public static int getMinBrightness(PowerManager powerManager) {
        return powerManager.getMinimumScreenBrightnessSetting();
    }

    public static int getMaxBrightness(PowerManager powerManager) {
        return powerManager.getMaximumScreenBrightnessSetting();
    }

    public static int getDefaultBrightness(PowerManager powerManager) {
        return powerManager.getDefaultScreenBrightnessSetting();
    }
}
