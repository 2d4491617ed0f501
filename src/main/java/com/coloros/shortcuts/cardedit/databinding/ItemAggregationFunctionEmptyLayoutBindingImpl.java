/*
 * Connects the empty-state layout to its views. mapBindings fills two slots, the FrameLayout root
 * at 0 and the image at 1 through sViewIdMap. The layout has no variables, so the dirty flag only
 * records whether the rebind queued by invalidateAll has run.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.cardedit.ViewIds;

public class ItemAggregationFunctionEmptyLayoutBindingImpl extends ItemAggregationFunctionEmptyLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    private long mDirtyFlags = ~0L;
    private final FrameLayout rootLayout;

    public ItemAggregationFunctionEmptyLayoutBindingImpl(DataBindingComponent bindingComponent, View view) {
        // A size of 2 covers the root at slot 0 and empty_iv at slot 1.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, INCLUDES, sViewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // this layout declares no variables
        return true;
    }

    static {
        // Static initializers run in text order, so the map created above already exists here.
        // This block finishes before any instance, so mapBindings always sees the entry.
        sViewIdMap.put(ViewIds.empty_iv, 1);
    }

    private ItemAggregationFunctionEmptyLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // If the view with id empty_iv is not an ImageView, this cast throws a ClassCastException.
        super(bindingComponent, view, 0, (ImageView)bindings[1]);
        this.rootLayout = (FrameLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(view);
        // Sets the flag to 1 and queues a rebind, which executeBindings answers by clearing the
        // flag.
        this.invalidateAll();
    }
}
