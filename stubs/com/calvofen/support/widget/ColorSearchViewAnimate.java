// Stand-in for the oldest widget kit's ColorSearchViewAnimate: the COUI kit's COUISearchViewAnimate.
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.searchview.COUISearchViewAnimate;

public class ColorSearchViewAnimate extends COUISearchViewAnimate {

    public interface OnStateChangeListener extends COUISearchViewAnimate.OnStateChangeListener {
    }

    public ColorSearchViewAnimate(Context context) {
        super(context);
    }

    public ColorSearchViewAnimate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSearchViewAnimate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
