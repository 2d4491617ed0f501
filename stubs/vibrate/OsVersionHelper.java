// Stand-in for the OEM compat SDK's OS-version reader used before Android T: the OEM OS version,
// read from the system property that carries it (0 where the property is absent).
package vibrate;

import android.os.SystemProperties;

public class OsVersionHelper {

    public static int version() {
        return SystemProperties.getInt("ro.build.version.oplus.osversion", 0);
    }
}
