/*
 * Exposes the views of one layout as public final fields of a data-binding base class; a concrete
 * subclass maps the layout, passes each view to this constructor once, and callers then reach the
 * views directly without looking them up by id.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.button.COUIButton;
import com.oplus.anim.EffectiveAnimationView;

/**
 * Empty-page view: an animation, a title and description, and an action button.
 */
public abstract class LayoutNoContentBinding extends ViewDataBinding {
    @NonNull
    public final COUIButton actionButton;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final EffectiveAnimationView animationView;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Views are passed by position, and descriptionText and titleText share a type, so swapping
     * them still compiles but binds each to the other's view.
     */
    protected LayoutNoContentBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , COUIButton actionButton
            , TextView descriptionText
            , EffectiveAnimationView animationView
            , RelativeLayout rootLayout
            , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.animationView = animationView;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
