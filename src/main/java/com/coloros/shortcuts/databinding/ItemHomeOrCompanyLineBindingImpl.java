/*
 * Binds a layout that is a single root view, with no mapped ids or variables. mapBindings fills
 * one slot with the root, and the private constructor keeps it in rootView. The base constructor
 * receives only the component, the root and a local field count of 0. The dirty flag starts at -1,
 * becomes 1 through invalidateAll, which also requests a rebind, and returns to 0 in
 * executeBindings.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemHomeOrCompanyLineBindingImpl extends ItemHomeOrCompanyLineBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final View rootView;
    private long mDirtyFlags = -1;

    public ItemHomeOrCompanyLineBindingImpl(DataBindingComponent pBindingComponent, View root) {
        this(pBindingComponent, root, ViewDataBinding.mapBindings(pBindingComponent, root, 1
                , sIncludes, sViewsWithIds));
    }

    private ItemHomeOrCompanyLineBindingImpl(DataBindingComponent pBindingComponent, View root, Object[] bindings) {
        super(pBindingComponent, root, 0
        );
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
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
            // There are no included child bindings, so this flag alone decides the answer.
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
        // No local fields were registered, so there is never a field change to report.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
