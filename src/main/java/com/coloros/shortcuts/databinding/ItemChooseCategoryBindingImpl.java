/*
 * Binds a category row. mapBindings fills two slots: the view with ViewIds.title as slot 1 and the
 * root FrameLayout as slot 0. The constructor passes the TextView to ItemChooseCategoryBinding and
 * keeps the frame itself. A dirty flag, set by invalidateAll and cleared by executeBindings, is
 * all the rebind cycle tracks, since nothing is bound to the views.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemChooseCategoryBindingImpl extends ItemChooseCategoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.title, 1);
    }

    private final FrameLayout frame;

    /**
     * Starts at -1; the constructor's invalidateAll then sets it to 1, so hasPendingBindings
     * reports true until the first executeBindings.
     */
    private long dirtyFlags = -1L;
    public ItemChooseCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
        
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Slot 0 is the root FrameLayout; its tag is cleared once mapBindings has used it.
     */
    private ItemChooseCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
