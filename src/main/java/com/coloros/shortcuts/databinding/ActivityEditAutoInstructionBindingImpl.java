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
        // The app bar include sits under the root at slot 0, and its binding is placed in slot 1.
        sIncludes.setIncludes(0, new String[]{"appbar_with_divider_layout"}, new int[]{1}, new int[]{LayoutResources.appbar_with_divider_layout});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.nested_scroll_view, 2);
        sViewsWithIds.put(ViewIds.recycler_view, 3);
        sViewsWithIds.put(ViewIds.fragment_container_view, 4);
    }

    public ActivityEditAutoInstructionBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Five slots: root, included app bar binding, scroll view, recycler, fragment container.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full rebind. Bit 1 is set only by changes reported from the app bar
            // binding.
            this.mDirtyFlags = 2;
        }
        // The included app bar is invalidated too, so both bindings redraw.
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
        // Stays pending while the app bar binding has work, even if this binding is clean.
        return this.tabViewModel.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Local field id 0 is the app bar binding; other ids are ignored.
        if (i != 0) {
            return false;
        }
        return onTabStateChanged((AppbarWithDividerLayoutBinding) obj, i2);
    }

    private boolean onTabStateChanged(AppbarWithDividerLayoutBinding appbarWithDividerBinding, int i) {
        // Only change id 0 sets bit 1; all other property changes are ignored.
        if (i != 0) {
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
        ViewDataBinding.executeBindingsOn(this.tabViewModel);
    }

    private ActivityEditAutoInstructionBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 1 declares one observed local field: the app bar binding handled in onFieldChange.
        super(dataBindingComponent, view, 1, (AppbarWithDividerLayoutBinding) objArr[1], (FragmentContainerView) objArr[4], (SafeNestedScrollView) objArr[2], (COUIPercentWidthRecyclerView) objArr[3], (CoordinatorLayout) objArr[0]);
        // Registers the app bar as a child binding so its rebinds go through this one.
        setContainedBinding(this.tabViewModel);
        this.coordinatorLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
