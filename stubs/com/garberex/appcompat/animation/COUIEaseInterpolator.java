// Stand-in for the COUI widget kit's COUIEaseInterpolator: an ease curve, cubic bezier (0.3, 0, 0.1, 1).
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIEaseInterpolator extends PathInterpolator {

    public COUIEaseInterpolator() {
        super(0.3f, 0f, 0.1f, 1f);
    }
}
