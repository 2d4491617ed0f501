// Stand-in for the COUI widget kit's copy of Material's NavigationBarView: Material's own class, with
// the kit's item-selected listener type (a Material listener).
package com.garberex.appcompat.material.navigation;

import android.content.Context;
import android.util.AttributeSet;

public abstract class NavigationBarView extends com.google.android.material.navigation.NavigationBarView {

    public interface OnItemSelectedListener
            extends com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
