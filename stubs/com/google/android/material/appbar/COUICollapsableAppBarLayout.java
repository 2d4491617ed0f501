// Stand-in for the COUI widget kit's COUICollapsableAppBarLayout (placed by the kit in Material's
// appbar package): an app bar that collapses its large title as the page scrolls, Material's
// AppBarLayout.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

public class COUICollapsableAppBarLayout extends AppBarLayout {

    public COUICollapsableAppBarLayout(Context context) {
        super(context);
    }

    public COUICollapsableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICollapsableAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
