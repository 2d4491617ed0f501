/*
 * Builds the small function cell's binding from 4 slots found by their binding_N tags. The root at
 * slot 0 doubles as parentLayout, and the icon, the name and the delete mark fill slots 1 to 3, so
 * no separate root field is kept. After that only a dirty flag changes, set by invalidateAll and
 * cleared by executeBindings.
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
 * Binding for layout item_aggregation_function_small_edit: the root and 3 views found by their binding_N tags.
 * It has no variables.
 */
public class ItemAggregationFunctionSmallEditBindingImpl extends ItemAggregationFunctionSmallEditBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * -1 sets every bit, so hasPendingBindings is true until the first executeBindings;
     * invalidateAll narrows the value to 1.
     */
    private long mDirtyFlags = -1;

    public ItemAggregationFunctionSmallEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemAggregationFunctionSmallEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (ImageView) bindings[3]);
        // parentLayout is the root, so clearing its tag here also clears the root's tag before
        // setRootTag attaches this binding to it.
        this.parentLayout.setTag(null);
        this.functionIconIv.setTag(null);
        this.nameText.setTag(null);
        this.functionDeleteIv.setTag(null);
        setRootTag(root);
        // This runs last, so the rebind it requests finds every field set.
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
