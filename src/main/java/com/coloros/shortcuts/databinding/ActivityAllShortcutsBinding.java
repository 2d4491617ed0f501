/*
 * Base binding for a tabbed screen, exposing five views that the generated subclass looks up once
 * and passes in by constructor order.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Tab screen: a toolbar and tabs in an app bar, above a view pager, all inside a coordinator
 * layout.
 */
public abstract class ActivityAllShortcutsBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final COUITabLayout tabLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final COUIToolbar toolbar;
    public final COUIViewPager2 viewPager;

    /**
     * Parameter order, not layout order, decides where each view lands: the subclass passes its
     * slots 2, 4, 0, 3 and 1 in this order, the coordinator layout being the root.
     */
    protected ActivityAllShortcutsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, COUITabLayout tabLayout, CoordinatorLayout coordinatorLayout, COUIToolbar toolbar, COUIViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.tabLayout = tabLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}
