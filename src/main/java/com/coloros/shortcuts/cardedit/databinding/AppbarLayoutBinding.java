/*
 * Gives direct, final references to the app bar and its toolbar. A subclass finds both views and
 * passes them to the protected constructor, which sets each one once.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AppbarLayoutBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final COUIToolbar toolbar;

    /**
     * The app bar root comes before the toolbar in the parameter order.
     */
    protected AppbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBarLayout, COUIToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
    }
}
