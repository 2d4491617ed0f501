/*
 * Holds typed references to the app search screen's views. They are an app bar, a search bar, two
 * recycler views, two plain views, two relative layouts, two frame layouts, an animation view and
 * a page state view. All twelve fields are final and set once by the constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.searchview.COUISearchBar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.anim.EffectiveAnimationView;

public abstract class ActivitySearchAppBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final RelativeLayout bottomLayout;
    public final EffectiveAnimationView animationView;
    public final View divider;
    public final View dividerLine;
    public final RelativeLayout emptyLayout;
    public final FrameLayout frameContainer;
    public final PageStateExceptionView pageStateView;
    public final COUIRecyclerView recyclerView;
    public final COUISearchBar searchBar;
    public final FrameLayout searchContainer;
    public final COUIRecyclerView searchRecyclerView;

    /**
     * Several parameters share a type: two View, two recycler views, two RelativeLayout and two
     * FrameLayout. Swapping a pair would still compile but bind the wrong view, so this order must
     * stay in step with the subclass's casts.
     */
    protected ActivitySearchAppBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBarLayout, View divider, FrameLayout frameContainer, COUIRecyclerView recyclerView, View dividerLine, RelativeLayout bottomLayout, EffectiveAnimationView animationView, PageStateExceptionView pageStateView, RelativeLayout emptyLayout, COUIRecyclerView searchRecyclerView, FrameLayout searchContainer, COUISearchBar searchBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.divider = divider;
        this.frameContainer = frameContainer;
        this.recyclerView = recyclerView;
        this.dividerLine = dividerLine;
        this.bottomLayout = bottomLayout;
        this.animationView = animationView;
        this.pageStateView = pageStateView;
        this.emptyLayout = emptyLayout;
        this.searchRecyclerView = searchRecyclerView;
        this.searchContainer = searchContainer;
        this.searchBar = searchBar;
    }
}
