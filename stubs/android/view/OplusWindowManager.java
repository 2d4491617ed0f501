// Stand-in for the OEM framework's android.view.OplusWindowManager: the rotation lock, kept in the
// platform setting accelerometer_rotation (locked = 0).
package android.view;

import android.app.ActivityThread;
import android.content.Context;
import android.provider.Settings;

public class OplusWindowManager {

    public boolean isRotationLocked() {
        Context context = ActivityThread.currentApplication();
        return context != null && Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public void setRotationLock(boolean locked) {
        Context context = ActivityThread.currentApplication();
        if (context != null) {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, locked ? 0 : 1);
        }
    }
}
