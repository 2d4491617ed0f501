// Stand-in for the COUI widget kit's COUICollapsingToolbarLayout (placed by the kit in Material's
// appbar package): Material's CollapsingToolbarLayout.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

public class COUICollapsingToolbarLayout extends CollapsingToolbarLayout {

    public COUICollapsingToolbarLayout(Context context) {
        super(context);
    }

    public COUICollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
