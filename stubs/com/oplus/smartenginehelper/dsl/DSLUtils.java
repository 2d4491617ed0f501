// Stand-in for the OEM smart-engine helper's com.oplus.smartenginehelper.dsl.DSLUtils: the version
// code of the installed card engine package, -1 when it is not installed.
package com.oplus.smartenginehelper.dsl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DSLUtils {

    public static long getEngineVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.oplus.smartengine", 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }
}
