/*
 * Abstract binding for an instruction header that exposes a title TextView and a
 * CustomLinearLayout content area; ItemEditInstructionHeadBindingImpl passes them from its mapped
 * slots 2 and 1.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.CustomLinearLayout;

public abstract class ItemEditInstructionHeadBinding extends ViewDataBinding {
    public final CustomLinearLayout contentLayout;
    public final TextView titleView;

    protected ItemEditInstructionHeadBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, CustomLinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.contentLayout = contentLayout;
    }
}
