// Stand-in for the COUI widget kit's widget.COUISearchViewAnimate (the older package of the same
// search box): a searchview.COUISearchViewAnimate.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUISearchViewAnimate extends com.garberex.appcompat.searchview.COUISearchViewAnimate {

    public interface OnStateChangeListener
            extends com.garberex.appcompat.searchview.COUISearchViewAnimate.OnStateChangeListener {
    }

    public COUISearchViewAnimate(Context context) {
        super(context);
    }

    public COUISearchViewAnimate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISearchViewAnimate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
