/*
 * Holds final references to an app row's icon, name text, selected-item layout and containing
 * LinearLayout, set once by a subclass through the protected constructor, which takes them in a
 * different order from the field declarations.
 */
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
     * Subclasses pass views by position, so they must follow this parameter order.
     */
    protected LayoutExecutedAppWithoutLineBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, TextView nameText, COUICardListSelectedItemLayout selectedItemLayout, LinearLayout containerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameText = nameText;
        this.selectedItemLayout = selectedItemLayout;
        this.containerLayout = containerLayout;
    }
}
