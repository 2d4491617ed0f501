/*
 * Abstract binding base that keeps two views of an aggregation set item, a LinearLayout and a
 * TextView label, as final fields set once by the constructor a subclass calls.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemAggregationSetBinding extends ViewDataBinding {
    public final LinearLayout contentLl;

    public final TextView label;

    protected ItemAggregationSetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentLl, TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLl = contentLl;
        this.label = label;
    }
}
