/*
 * Abstract binding for a tips row that exposes a round image, title and subtitle texts and a
 * container layout as public final views. ItemChoiceTipsBindingImpl fills them from the views
 * mapBindings found.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.imageview.COUIRoundImageView;

public abstract class ItemChoiceTipsBinding extends ViewDataBinding {
    public final LinearLayout containerLayout;
    public final COUIRoundImageView roundImage;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * Views arrive in parameter order, which differs from field order, so a caller must pass each
     * view in the position of its name.
     */
    protected ItemChoiceTipsBinding(Object _bindingComponent, View _root, int _localFieldCount, COUIRoundImageView roundImage, TextView subtitleView, TextView titleView, LinearLayout containerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roundImage = roundImage;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.containerLayout = containerLayout;
    }
}
