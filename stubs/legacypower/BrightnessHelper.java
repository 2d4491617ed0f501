// Stand-in for the OEM compat SDK's power-save switch imported as legacypower.BrightnessHelper (before Android U):
// switches battery saver through the platform PowerManager of the given context.
package legacypower;

import android.content.Context;
import android.os.PowerManager;

public class BrightnessHelper {

    public static boolean setPowerSaveMode(Context context, boolean enable) {
        return context.getSystemService(PowerManager.class).setPowerSaveModeEnabled(enable);
    }
}
