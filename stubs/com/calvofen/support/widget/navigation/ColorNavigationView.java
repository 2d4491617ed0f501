// Stand-in for the oldest widget kit's ColorNavigationView: the COUI kit's COUINavigationView (a
// Material BottomNavigationView).
package com.calvofen.support.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;

public class ColorNavigationView extends COUINavigationView {

    public interface OnNavigationItemSelectedListener extends COUINavigationView.OnNavigationItemSelectedListener {
    }

    public ColorNavigationView(Context context) {
        super(context);
    }

    public ColorNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
