// Stand-in for the COUI widget kit's COUINavigationView: a bottom navigation bar, Material's
// BottomNavigationView, with the kit's item-selected listener type.
package com.garberex.appcompat.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class COUINavigationView extends BottomNavigationView {

    public interface OnNavigationItemSelectedListener extends BottomNavigationView.OnNavigationItemSelectedListener {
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
