/*
 * Binds a layout whose root is a single TextView, with no variables and no observed fields.
 * mapBindings returns one slot, the root, which the private constructor keeps privately. The
 * constructor then registers this binding on the root and schedules a first pass. mDirtyFlags
 * starts at -1, becomes 1 in invalidateAll and 0 in executeBindings, and hasPendingBindings is
 * true for any nonzero value.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemLocationServiceTipsBindingImpl extends ItemLocationServiceTipsBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView text;
    private long mDirtyFlags = -1L;
    public ItemLocationServiceTipsBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,
                sIncludes, sViewsWithIds));
    }
    private ItemLocationServiceTipsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
              );
        this.text = (TextView) bindings[0];
        // Clears the tag mapBindings read to find this view; setRootTag then stores this binding
        // on the root for later lookup.
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
