// Stand-in for the COUI widget kit's COUIMoveEaseInterpolator: the curve for moving views, cubic
// bezier (0.3, 0, 0.1, 1).
package com.garberex.appcompat.animation;

import android.view.animation.PathInterpolator;

public class COUIMoveEaseInterpolator extends PathInterpolator {

    public COUIMoveEaseInterpolator() {
        super(0.3f, 0f, 0.1f, 1f);
    }
}
