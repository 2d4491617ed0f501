// Stand-in for the OEM compat SDK's legacyrotation.LegacyRotationLockController (before Android U): the rotation lock
// is the platform's accelerometer-rotation setting of the running application (locked when it is 0).
package legacyrotation;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class LegacyRotationLockController {

    private static Context app() {
        return ActivityThread.currentApplication();
    }

    public static boolean isRotationSupported() {
        return app().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    public static boolean isRotationLocked() {
        return Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public static void setRotationLocked(boolean locked) {
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, locked ? 0 : 1);
    }
}
