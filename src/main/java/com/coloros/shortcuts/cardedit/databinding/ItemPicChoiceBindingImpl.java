/*
 * Binds an item layout whose root view is itself the round image; there are no variables or
 * observed fields, so a rebind only clears the dirty flag. The public constructor maps the view
 * tree into a one-slot array, the private one hands that slot to the parent as roundImage, and
 * invalidateAll then schedules the first pass. executeBindings, hasPendingBindings and
 * invalidateAll share the dirty flag under the instance lock.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemPicChoiceBindingImpl extends ItemPicChoiceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    public ItemPicChoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Both static tables are null, so slot 0, the root, is the only entry filled.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIdMap));
    }
    private ItemPicChoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garberex.appcompat.imageview.COUIRoundImageView) bindings[0]
            );
        // Clears the tag mapBindings read from the root before setRootTag stores this binding on
        // it.
        this.roundImage.setTag(null);
        setRootTag(root);
        // Sets the flag to 1, so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): variable._all
    flag mapping end*/
}
