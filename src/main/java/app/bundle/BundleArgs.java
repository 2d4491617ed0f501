/*
 * Reads three launch options from a Bundle: a service id string and two boolean flags.
 */
package app.bundle;

import android.os.Bundle;

public class BundleArgs {
    public static String getServiceId(Bundle bundle) {
        // A null bundle gives an empty string; a bundle lacking the key gives null from getString.
        if (bundle != null) {
            return bundle.getString("serviceId");
        }
        return "";
    }

    public static boolean isNoBind(Bundle bundle) {
        return bundle.getBoolean("no_bind", false);
    }

    public static boolean isSilenceShow(Bundle bundle) {
        return bundle.getBoolean("silence_show", false);
    }
}
