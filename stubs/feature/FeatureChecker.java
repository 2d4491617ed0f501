// Stand-in for the OEM feature SDK's feature.FeatureChecker: answers whether the device declares a
// named feature, from the system features the package manager reports.
package feature;

import android.content.Context;

public class FeatureChecker {

    private final Context context;

    private FeatureChecker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FeatureChecker getInstance(Context context) {
        return new FeatureChecker(context);
    }

    public static FeatureChecker from(Context context) {
        return getInstance(context);
    }

    public boolean hasFeature(String name) {
        return context.getPackageManager().hasSystemFeature(name);
    }
}
