// Stand-in for the OEM statistics (DRS) SDK's com.oplus.drs.statistics.record.ContentProviderRecorder:
// recording through the statistics service's provider is supported when that provider is installed.
package com.oplus.drs.statistics.record;

import android.content.Context;

public class ContentProviderRecorder {

    private static final String AUTHORITY = "com.oplus.statistics.provider";

    public static boolean isSupport(Context context) {
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }
}
