// Stand-in for the COUI widget kit's ResponsiveUIFeature: the fold state of the device. A device with
// no hinge is UNKNOWN; on one with a hinge, a window 600dp wide or more counts as unfolded.
package com.garberex.component.responsiveui;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garberex.component.responsiveui.status.FoldingState;

public class ResponsiveUIFeature {

    public static FoldingState getFoldingState(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)) {
            return FoldingState.UNKNOWN;
        }
        int widthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        return widthDp >= 600 ? FoldingState.UNFOLD : FoldingState.FOLD;
    }
}
