// Stand-in for the COUI widget kit's ShadowUtils: gives a view the elevation of a shadow level.
package com.garberex.appcompat.uiutil;

import android.view.View;

public class ShadowUtils {

    private static final float[] LEVEL_ELEVATION_DP = {0f, 2f, 4f, 8f, 16f};

    public static void setElevationToView(View view, int level) {
        int index = Math.max(0, Math.min(level, LEVEL_ELEVATION_DP.length - 1));
        view.setElevation(LEVEL_ELEVATION_DP[index] * view.getResources().getDisplayMetrics().density);
    }
}
