package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class LayoutExecutedAppWithoutLineBinding extends ViewDataBinding {
    public final LinearLayout containerLayout;
    public final ImageView iconView;
    public final TextView nameText;
    public final COUICardListSelectedItemLayout selectedItemLayout;

    /**
     * Parameters arrive as icon, name, selected item layout, then container. This differs from
     * field order, so subclasses must match it when casting slots.
     */
    protected LayoutExecutedAppWithoutLineBinding(Object obj, View view, int i, ImageView imageView, TextView textView, COUICardListSelectedItemLayout cOUICardListSelectedItemLayout, LinearLayout linearLayout) {
        super(obj, view, i);
        this.iconView = imageView;
        this.nameText = textView;
        this.selectedItemLayout = cOUICardListSelectedItemLayout;
        this.containerLayout = linearLayout;
    }
}
