/*
 * Base binding for a list screen with a loading animation, page-state view, recycler view and
 * content frame. The generated subclass maps each from its bindings array, and this constructor
 * stores them once as public finals.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.PageStateExceptionNestedScrollView;
import com.oplus.anim.EffectiveAnimationView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityChoiceBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final EffectiveAnimationView loadingAnimation;
    public final PageStateExceptionNestedScrollView pageState;
    public final COUIRecyclerView recyclerView;
    public final FrameLayout contentFrame;

    /**
     * The subclass casts slots 4, 5, 1, 6 and 3 into these parameters in order, so reordering them
     * here breaks its casts.
     */
    protected ActivityChoiceBinding(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout rootLayout
        , EffectiveAnimationView loadingAnimation
        , PageStateExceptionNestedScrollView pageState
        , COUIRecyclerView recyclerView
        , FrameLayout contentFrame
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.loadingAnimation = loadingAnimation;
        this.pageState = pageState;
        this.recyclerView = recyclerView;
        this.contentFrame = contentFrame;
    }

}
