/*
 * Centers each visible item's icon horizontally within its item when the device is in portrait
 * orientation, then leaves all measuring to the inherited navigation menu view.
 */
package com.garberex.appcompat.widget.navigation;

import a.a.a.a_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garberex.appcompat.util.COUIOrientationUtil;

public class COUITabNavigationMenuView extends COUINavigationMenuView {
    public COUITabNavigationMenuView(Context context) {
        this(context, null);
    }

    public COUITabNavigationMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public COUITabNavigationMenuView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // com.garberex.appcompat.widget.navigation.COUINavigationMenuView
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (COUIOrientationUtil.isPortrait(getContext())) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                // Gone children are skipped. Each visible child must hold a view with the icon id,
                // and that view's layout params must be RelativeLayout params or the cast throws.
                if (childAt.getVisibility() != View.GONE) {
                    ((RelativeLayout.LayoutParams) childAt.findViewById(
                            a_2.h.icon).getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                }
            }
        }
        // This runs after the rules are added, so the current measure pass already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
