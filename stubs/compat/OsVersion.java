// Stand-in for the OEM compat SDK's compat.OsVersion: tells whether the OS carries the newer OEM
// framework, from the system property that names its ROM version.
package compat;

import android.os.SystemProperties;

public class OsVersion {

    public static boolean isOplus() {
        return !SystemProperties.get("ro.build.version.oplusrom", "").isEmpty();
    }
}
