/*
 * Holds typed references to the app list fragment's views: a recycler view, a button, two plain
 * views, two relative layouts, a frame layout, an animation view and a page state view. The
 * constructor stores each argument once.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.button.COUIButton;
import com.oplus.anim.EffectiveAnimationView;

public abstract class FragmentAppListBinding extends ViewDataBinding {
    public final RelativeLayout contentLayout;
    public final EffectiveAnimationView animationView;
    public final RelativeLayout emptyLayout;
    public final View divider;
    public final View headerView;
    public final FrameLayout frameLayout;
    public final PageStateExceptionView pageStateView;
    public final COUIRecyclerView recyclerView;
    public final COUIButton actionButton;

    /**
     * The parameter order differs from the field order and must match the subclass's casts slot by
     * slot. The two View parameters, or the two RelativeLayout parameters, could be swapped
     * without a compile error.
     */
    protected FragmentAppListBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, COUIRecyclerView recyclerView, View headerView, COUIButton actionButton, RelativeLayout contentLayout, EffectiveAnimationView animationView, PageStateExceptionView pageStateView, RelativeLayout emptyLayout, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.headerView = headerView;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.animationView = animationView;
        this.pageStateView = pageStateView;
        this.emptyLayout = emptyLayout;
        this.frameLayout = frameLayout;
    }
}
