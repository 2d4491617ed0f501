// Stand-in for the COUI widget kit's widget.navigation.COUINavigationView (the older package of the
// same bar): a bottomnavigation.COUINavigationView.
package com.garberex.appcompat.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;

public class COUINavigationView extends com.garberex.appcompat.bottomnavigation.COUINavigationView {

    public interface OnNavigationItemSelectedListener
            extends com.garberex.appcompat.bottomnavigation.COUINavigationView.OnNavigationItemSelectedListener {
    }

    public COUINavigationView(Context context) {
        super(context);
    }

    public COUINavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUINavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
