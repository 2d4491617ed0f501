/*
 * Holds six views of the main screen for subclasses to find and pass in: the CoordinatorLayout, a
 * ViewPager2, three navigation views and a bottom tool menu. Each is public and final, set once by
 * the constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinatorLayout;
    public final ViewPager2 viewpager;
    public final COUINavigationView navigationTop;
    public final COUINavigationView navigationMiddle;
    public final COUINavigationView navigationBottom;
    public final ConstraintLayout bottomToolMenu;

    /**
     * The parameters come in a different order from the field declarations; each is assigned by
     * name, so a subclass must pass views in this parameter order, not field order.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bottomToolMenu, COUINavigationView navigationTop, COUINavigationView navigationMiddle, COUINavigationView navigationBottom, CoordinatorLayout coordinatorLayout, ViewPager2 viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomToolMenu = bottomToolMenu;
        this.navigationTop = navigationTop;
        this.navigationMiddle = navigationMiddle;
        this.navigationBottom = navigationBottom;
        this.coordinatorLayout = coordinatorLayout;
        this.viewpager = viewpager;
    }
}
