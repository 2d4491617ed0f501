// Stand-in for the OEM framework's com.oplus.flexiblewindow.FlexibleWindowManager: a flexible
// (floating) window suits large, wide screens; the extra bundle travels in the activity options.
package com.oplus.flexiblewindow;

import android.app.ActivityOptions;
import android.content.res.Configuration;
import android.os.Bundle;

public class FlexibleWindowManager {

    private static final FlexibleWindowManager INSTANCE = new FlexibleWindowManager();

    public static FlexibleWindowManager getInstance() {
        return INSTANCE;
    }

    public static boolean isFlexibleActivitySuitable(Configuration configuration) {
        return configuration != null && configuration.smallestScreenWidthDp >= 600;
    }

    public Bundle setExtraBundle(ActivityOptions options, Bundle extra) {
        Bundle bundle = options.toBundle();
        if (extra != null) {
            bundle.putAll(extra);
        }
        return bundle;
    }
}
