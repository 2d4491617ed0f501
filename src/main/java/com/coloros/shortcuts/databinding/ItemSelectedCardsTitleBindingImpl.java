/*
 * Binds a caption layout whose root is a TextView. The one slot from mapBindings goes to the base
 * constructor, and captionView is read back here to clear its tag. There are no variables or
 * observed fields, so mDirtyFlags alone tracks work: -1 at creation, 1 after invalidateAll, and 0
 * after executeBindings.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemSelectedCardsTitleBindingImpl extends ItemSelectedCardsTitleBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // With a null map, no child view is found by id, so mapBindings needs only slot 0.
        sViewsWithIds = null;
    }

    public ItemSelectedCardsTitleBindingImpl(DataBindingComponent pBindingComponent, View root) {
        this(pBindingComponent, root, ViewDataBinding.mapBindings(pBindingComponent, root, 1
                , sIncludes, sViewsWithIds));
    }

    private ItemSelectedCardsTitleBindingImpl(DataBindingComponent pBindingComponent, View root, Object[] bindings) {
        super(pBindingComponent, root, 0, (android.widget.TextView) bindings[0]
        );
        this.captionView.setTag(null);
        setRootTag(root);
        // Scheduled last, after the root is tagged with this binding; the requested pass only
        // clears mDirtyFlags.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int pIndex, Object pLocalFieldObject, int pFieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
