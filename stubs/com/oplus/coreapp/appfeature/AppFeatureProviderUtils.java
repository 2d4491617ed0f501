// Stand-in for the OEM app-feature SDK com.oplus.coreapp.appfeature.AppFeatureProviderUtils: reads
// an integer feature; the features are kept in the global settings of that name.
package com.oplus.coreapp.appfeature;

import android.content.ContentResolver;
import android.provider.Settings;

public class AppFeatureProviderUtils {

    public static int c(ContentResolver resolver, String feature, int def) {
        return Settings.Global.getInt(resolver, feature, def);
    }
}
