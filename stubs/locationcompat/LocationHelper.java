// Stand-in for the OEM compat SDK's locationcompat.LocationHelper (before Android U): switches location for a user id
// through the platform LocationManager of the given context.
package locationcompat;

import android.content.Context;
import android.location.LocationManager;
import android.os.UserHandle;

public class LocationHelper {

    public static void setLocationEnabled(Context context, boolean enable, int userId) {
        context.getSystemService(LocationManager.class).setLocationEnabledForUser(enable, UserHandle.of(userId));
    }
}
