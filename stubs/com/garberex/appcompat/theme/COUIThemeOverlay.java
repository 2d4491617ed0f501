// Stand-in for the COUI widget kit's COUIThemeOverlay: applies the kit's theme overlays to an
// activity. The app's own themes already carry every COUI attribute, so no overlay is added.
package com.garberex.appcompat.theme;

import android.content.Context;

public class COUIThemeOverlay {

    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
    }
}
