/*
 * Binds a layout with a ConstraintLayout root, an ImageView and a TextView, and holds no
 * variables. The public constructor has mapBindings fill a three-slot array: the root goes in slot
 * 0, and the two views found by id go in slots 1 and 2. The private constructor hands those two
 * views to the base class and keeps the root itself. The dirty flag is -1 at creation, 1 after
 * invalidateAll and 0 once executeBindings runs, and hasPendingBindings checks only that flag.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemEditOneInstructionHeadBindingImpl extends ItemEditOneInstructionHeadBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indices cast in the private constructor: slot 1
        // becomes the ImageView argument and slot 2 the TextView.
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.icon, 1);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.name, 2);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1;

    public ItemEditOneInstructionHeadBindingImpl(DataBindingComponent pBindingComponent, View root) {
        this(pBindingComponent, root, ViewDataBinding.mapBindings(pBindingComponent, root, 3
                , sIncludes, sViewsWithIds));
    }

    private ItemEditOneInstructionHeadBindingImpl(DataBindingComponent pBindingComponent, View root, Object[] bindings) {
        super(pBindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to place the root in slot 0, so the view's tag is
        // free again.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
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
