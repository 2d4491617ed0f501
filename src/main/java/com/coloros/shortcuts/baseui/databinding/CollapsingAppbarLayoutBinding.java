/*
 * Holds final references to a collapsing app bar, its collapsing toolbar layout and the toolbar
 * inside it. A subclass supplies these views from its mapped view array.
 */
package com.coloros.shortcuts.baseui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.COUICollapsableAppBarLayout;
import com.google.android.material.appbar.COUICollapsingToolbarLayout;

public abstract class CollapsingAppbarLayoutBinding extends ViewDataBinding {
    @NonNull
    public final COUICollapsableAppBarLayout collapsableAppBarLayout;
    @NonNull
    public final COUICollapsingToolbarLayout collapsingToolbarLayout;
    @NonNull
    public final COUIToolbar toolbar;

    /**
     * Stores the three views as given. The subclass passes its mapped slots 0, 1 and 2 in that
     * order.
     */
    protected CollapsingAppbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, COUICollapsableAppBarLayout collapsableAppBarLayout, COUICollapsingToolbarLayout collapsingToolbarLayout, COUIToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsableAppBarLayout = collapsableAppBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.toolbar = toolbar;
    }
}
