// Stand-in for the COUI widget kit's COUINavigationMenuView: the row of item views inside a navigation
// bar, a horizontal LinearLayout with the kit's item height and item layout type (0: default).
package com.garberex.appcompat.widget.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class COUINavigationMenuView extends LinearLayout {

    private int mItemHeight;
    private int mItemLayoutType;

    public COUINavigationMenuView(Context context) {
        this(context, null);
    }

    public COUINavigationMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUINavigationMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        requestLayout();
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        requestLayout();
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    public void setItemLayoutType(int type) {
        mItemLayoutType = type;
        requestLayout();
    }

    public int getItemLayoutType() {
        return mItemLayoutType;
    }
}
