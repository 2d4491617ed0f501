// Stand-in for the OEM framework's com.oplus.os.OplusBuild: the OEM OS version, read from the
// system properties that carry it (0 where the property is absent).
package com.oplus.os;

import android.os.SystemProperties;

public class OplusBuild {

    public static int getOplusOSVERSION() {
        return SystemProperties.getInt("ro.build.version.oplus.osversion", 0);
    }

    public static class VERSION {
        public static final int SDK_VERSION = SystemProperties.getInt("ro.build.version.oplus.api", 0);
        public static final int SDK_SUB_VERSION = SystemProperties.getInt("ro.build.version.oplus.sub_api", 0);
    }
}
