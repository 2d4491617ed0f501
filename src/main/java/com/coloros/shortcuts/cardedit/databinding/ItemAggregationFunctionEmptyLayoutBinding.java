/*
 * Exposes the empty-state image of an aggregation function list as a field; a subclass finds the
 * view in the inflated layout and hands it to the constructor.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemAggregationFunctionEmptyLayoutBinding extends ViewDataBinding {
    public final ImageView emptyIv;

    protected ItemAggregationFunctionEmptyLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageView emptyIv) {
        super(bindingComponent, root, localFieldCount);
        this.emptyIv = emptyIv;
    }
}
