/*
 * Binds the edit screen, whose CoordinatorLayout root includes an app-bar layout with its own
 * binding, plus a nested scroll view, a recycler view and a fragment container found by id. The
 * included binding is this binding's only observed local field: its changes set a dirty bit here.
 * invalidateAll, hasPendingBindings and executeBindings each forward to it as well. The private
 * constructor links it with setContainedBinding, tags the root and schedules the first pass.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.baseui.view.SafeNestedScrollView;
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

public class ActivityEditAutoInstructionBindingImpl extends ActivityEditAutoInstructionBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // The root, slot 0, includes appbar_with_divider_layout, whose binding goes to slot 1; the
        // ids below fill slots 2 to 4.
        sIncludes.setIncludes(0, new String[]{"appbar_with_divider_layout"}, new int[]{1}, new int[]{LayoutResources.appbar_with_divider_layout});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.nested_scroll_view, 2);
        sViewsWithIds.put(ViewIds.recycler_view, 3);
        sViewsWithIds.put(ViewIds.fragment_container_view, 4);
    }

    public ActivityEditAutoInstructionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) marks everything dirty; bit 0 is set by onTabStateChanged.
            this.mDirtyFlags = 2;
        }
        // The included binding is invalidated too, so both rebind on the next pass.
        this.tabViewModel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.tabViewModel.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding, the only one counted by the 1 passed in the
        // constructor.
        if (localFieldId != 0) {
            return false;
        }
        return onTabStateChanged((AppbarWithDividerLayoutBinding) object, fieldId);
    }

    private boolean onTabStateChanged(AppbarWithDividerLayoutBinding appbarWithDividerBinding, int fieldId) {
        // Only fieldId 0 marks this binding dirty; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Runs any pending work of the included binding after clearing this binding's flags.
        ViewDataBinding.executeBindingsOn(this.tabViewModel);
    }

    private ActivityEditAutoInstructionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (AppbarWithDividerLayoutBinding) bindings[1], (FragmentContainerView) bindings[4], (SafeNestedScrollView) bindings[2], (COUIPercentWidthRecyclerView) bindings[3], (CoordinatorLayout) bindings[0]);
        setContainedBinding(this.tabViewModel);
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
