// Stand-in for the COUI widget kit's COUIPageIndicator2 (the kit's second page indicator): dots that
// follow a pager, as COUIPageIndicator.
package com.garberex.appcompat.indicator;

import android.content.Context;
import android.util.AttributeSet;

public class COUIPageIndicator2 extends COUIPageIndicator {

    public COUIPageIndicator2(Context context) {
        super(context);
    }

    public COUIPageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPageIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
