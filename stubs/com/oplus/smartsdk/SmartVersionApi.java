// Stand-in for the OEM smart-engine SDK's com.oplus.smartsdk.SmartVersionApi: tells whether the card
// engine package changed (its version code differs from the one last loaded), so it must be reloaded.
package com.oplus.smartsdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class SmartVersionApi {

    private static SmartVersionApi sInstance;

    private long mLoadedVersion = Long.MIN_VALUE;

    public static synchronized SmartVersionApi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SmartVersionApi();
        }
        return sInstance;
    }

    public synchronized boolean reloadSmartEngine(Context context) {
        long version;
        try {
            version = context.getPackageManager()
                    .getPackageInfo("com.oplus.smartengine", 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            version = -1L;
        }
        boolean changed = mLoadedVersion != Long.MIN_VALUE && mLoadedVersion != version;
        mLoadedVersion = version;
        return changed;
    }
}
