// Stand-in for the OEM wrapper SDK's com.oplus.wrapper.view.RotationPolicy: rotation is supported
// when the device has an accelerometer.
package com.oplus.wrapper.view;

import android.content.Context;
import android.content.pm.PackageManager;

public class RotationPolicy {

    public static boolean isRotationSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }
}
