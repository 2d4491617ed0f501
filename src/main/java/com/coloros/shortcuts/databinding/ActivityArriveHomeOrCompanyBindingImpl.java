/*
 * Binds a screen whose CoordinatorLayout root holds one recycler view. The public constructor maps
 * the tree into a two-slot array, with slot 0 the root and slot 1 the view with id recycler_view.
 * The private constructor hands slot 1 to the parent, keeps the root, tags it and calls
 * invalidateAll to schedule a first pass. With no variables, the dirty flag alone tracks pending
 * work.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.ViewIds;

public class ActivityArriveHomeOrCompanyBindingImpl extends ActivityArriveHomeOrCompanyBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final CoordinatorLayout coordinatorLayout;
    /**
     * Starts with all bits set; invalidateAll in the constructor sets it to 1, and executeBindings
     * resets it to 0.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(ViewIds.recycler_view, 1);
    }

    public ActivityArriveHomeOrCompanyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityArriveHomeOrCompanyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (COUIRecyclerView) bindings[1]);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clears the tag mapBindings read from the root before setRootTag stores this binding on
        // it.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
