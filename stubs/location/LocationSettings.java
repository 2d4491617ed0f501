// Stand-in for the OEM sysapi SDK's location.LocationSettings (Android U and later): switches location for a user
// through the platform LocationManager of the running application.
package location;

import android.app.ActivityThread;
import android.location.LocationManager;
import android.os.UserHandle;

public class LocationSettings {

    public static void setLocationEnabled(boolean enable, UserHandle user) {
        ActivityThread.currentApplication().getSystemService(LocationManager.class)
                .setLocationEnabledForUser(enable, user);
    }
}
