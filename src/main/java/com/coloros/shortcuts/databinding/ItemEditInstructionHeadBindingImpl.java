/*
 * Binds an instruction header. ViewIds.shortcut_icons fills slot 1 as the content layout,
 * ViewIds.name fills slot 2 as the title, and the root ConstraintLayout in slot 0 stays with this
 * class. The constructor clears the root tag, records the binding and invalidates. Each rebind
 * then only resets the dirty flag, since no bound values exist.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.CustomLinearLayout;

public class ItemEditInstructionHeadBindingImpl extends ItemEditInstructionHeadBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Guarded by the instance lock in invalidateAll, hasPendingBindings and executeBindings; in
     * Java, a plain long write is not atomic on its own.
     */
    private long mDirtyFlags = -1;
    /**
     * Kept locally because ItemEditInstructionHeadBinding holds only the title and content views.
     */
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(ViewIds.shortcut_icons, 1);
        sViewsWithIds.put(ViewIds.name, 2);
    }

    public ItemEditInstructionHeadBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id and ignores the value; there is no variable to store.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    private ItemEditInstructionHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 comes first because the base constructor takes the title before the content
        // layout.
        super(bindingComponent, root, 0, (TextView) bindings[2], (CustomLinearLayout) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
