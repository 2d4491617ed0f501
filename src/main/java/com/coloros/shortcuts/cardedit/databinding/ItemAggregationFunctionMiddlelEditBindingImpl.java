/*
 * Builds the middle-size function cell's binding. The public constructor maps 5 slots, with the
 * root at 0 and the four child views at 1 to 4, and the private one casts them into the base
 * fields. After that only a dirty flag changes, set by invalidateAll and cleared by
 * executeBindings under the instance lock.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout item_aggregation_function_middlel_edit: the root and 4 views found by their binding_N tags.
 * It has no variables.
 */
public class ItemAggregationFunctionMiddlelEditBindingImpl extends ItemAggregationFunctionMiddlelEditBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so mapBindings places each view only by the index in its binding_N tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout mboundView0;
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 1, so pending
     * work shows from the start.
     */
    private long mDirtyFlags = -1;

    public ItemAggregationFunctionMiddlelEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemAggregationFunctionMiddlelEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (ImageView) bindings[4]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root and each mapped child have their tags cleared after mapping, so the binding_N
        // markers do not stay on the views.
        this.mboundView0.setTag(null);
        this.firstIcon.setTag(null);
        this.functionIconIv.setTag(null);
        this.functionNameText.setTag(null);
        this.functionDeleteIv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings take.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
