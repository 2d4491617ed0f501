// Stand-in for the COUI widget kit's COUIVersionUtil: the version code of the OEM OS the device runs,
// read from the system property that carries it (0, unknown, where the property is absent).
package com.garberex.appcompat.version;

import com.oplus.os.OplusBuild;

public class COUIVersionUtil {

    public static int getOSVersionCode() {
        return OplusBuild.getOplusOSVERSION();
    }
}
