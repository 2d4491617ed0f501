// Stand-in for the OEM sysapi SDK's rotation.RotationLockController (Android U): the rotation lock is the platform's
// accelerometer-rotation setting of the running application (locked when it is 0).
package rotation;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.provider.Settings;

public class RotationLockController {

    private static ContentResolver resolver() {
        return ActivityThread.currentApplication().getContentResolver();
    }

    public static boolean isRotationLocked() {
        return Settings.System.getInt(resolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public static void setRotationLocked(boolean locked) {
        Settings.System.putInt(resolver(), Settings.System.ACCELEROMETER_ROTATION, locked ? 0 : 1);
    }
}
