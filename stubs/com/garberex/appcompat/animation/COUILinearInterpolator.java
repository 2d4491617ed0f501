// Stand-in for the COUI widget kit's COUILinearInterpolator: the kit's linear-feel curve, a cubic
// bezier (0.25, 0.1, 0.25, 1).
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUILinearInterpolator extends PathInterpolator {

    public COUILinearInterpolator() {
        super(0.25f, 0.1f, 0.25f, 1f);
    }
}
