// Stand-in for the COUI widget kit's COUIVersionUtil: the version code of the OEM OS the device runs.
// A device without that OS reports 0 (unknown), as the kit does when its version property is absent.
package com.garberex.appcompat.version;

public class COUIVersionUtil {

    public static int getOSVersionCode() {
        return 0;
    }
}
