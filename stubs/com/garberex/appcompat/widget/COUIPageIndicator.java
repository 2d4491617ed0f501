// Stand-in for the COUI widget kit's widget.COUIPageIndicator (the older package of the same
// indicator): dots that follow a pager, as indicator.COUIPageIndicator.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIPageIndicator extends com.garberex.appcompat.indicator.COUIPageIndicator {

    public COUIPageIndicator(Context context) {
        super(context);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
