/*
 * Declares a binding whose only view field is a TextView; the constructor forwards the first three
 * arguments to ViewDataBinding and stores the view.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemFunctionTitleBinding extends ViewDataBinding {
    public final TextView titleText;

    protected ItemFunctionTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
}
