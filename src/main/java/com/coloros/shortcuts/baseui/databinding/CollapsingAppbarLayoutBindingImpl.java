/*
 * Binds a three-view layout that has no variables and no observed fields. The constructor collects
 * the views into a three-slot array, hands them to the parent fields and schedules one rebind. A
 * rebind only clears the dirty flag, because executeBindings has no view updates to make.
 */
package com.coloros.shortcuts.baseui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;

public class CollapsingAppbarLayoutBindingImpl extends CollapsingAppbarLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view found by id to the array slot it fills. Slot 0 is the root app bar, which
        // has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.collapsingToolbarLayout, 1);
        sViewsWithIds.put(ViewIds.toolbar, 2);
    }

    public CollapsingAppbarLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses three slots: the root plus the two id entries above, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CollapsingAppbarLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.COUICollapsableAppBarLayout) bindings[0]
            , (com.google.android.material.appbar.COUICollapsingToolbarLayout) bindings[1]
            , (com.garberex.appcompat.toolbar.COUIToolbar) bindings[2]
            );
        // Clears the root's tag after mapping. setRootTag then stores this binding on the root so
        // it can be looked up from that view.
        this.collapsableAppBarLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones dirty value with 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 marks the whole binding dirty. requestRebind schedules executeBindings,
            // which resets the flag to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are zero local fields, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
