/*
 * Concrete binding for a layout whose root is a FrameLayout holding one COUIRecyclerView. The
 * public constructor has mapBindings collect two views into an array, and the private one passes
 * slot 1 to the superclass while keeping slot 0 as the root frame. With no variables or observed
 * fields, the dirty flag only records whether an invalidateAll has been followed by an
 * executeBindings pass.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public class FragmentBaseSettingBindingImpl extends FragmentBaseSettingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // recycler_view is mapped to slot 1, which leaves slot 0 for the root view that the
        // private constructor casts to FrameLayout.
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.recycler_view, 1);
    }

    private final FrameLayout frame;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings answers true before the first
     * executeBindings pass.
     */
    private long dirtyFlags = -1L;
    public FragmentBaseSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flag under the object's lock is the whole pass; hasPendingBindings then
            // returns false until the next invalidateAll.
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
    private FragmentBaseSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (COUIRecyclerView) bindings[1]
            );
        this.frame = (FrameLayout) bindings[0];
        // The root frame's tag is cleared once mapBindings has read it; setRootTag then ties this
        // binding to the root view, and invalidateAll sets the flag to 1 and requests the first
        // rebind.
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
