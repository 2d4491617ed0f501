/*
 * Fills the app search binding from a fourteen-slot array. Slot 0 is the root CoordinatorLayout,
 * slot 1 is a tagged view that holds an included layout, slot 2 is that layout's binding, and
 * slots 3 to 13 come from the id table. The included binding is registered as a child, and each
 * step of the rebind cycle reaches it: invalidateAll invalidates it, hasPendingBindings asks it,
 * and executeBindings runs it after clearing this binding's own flag.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;

public class ActivitySearchAppBindingImpl extends ActivitySearchAppBinding {
    private long mDirtyFlags = -1L;
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final LayoutNoContentBinding mboundView1;

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to the slot count of 14 that mapBindings is given. The entry says the view in slot
        // 1 includes layout_no_content, whose binding lands in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);

        sIncludes.setIncludes(1, new String[]{"layout_no_content"}, new int[]{2}, new int[]{ LayoutResources.layout_no_content });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.content_data_recycler_view, 3);
        sViewsWithIds.put(ViewIds.container_searchView_below_toolbar, 4);
        sViewsWithIds.put(ViewIds.background_mask_searchView_below_toolbar, 5);
        sViewsWithIds.put(ViewIds.root, 6);
        sViewsWithIds.put(ViewIds.loading, 7);
        sViewsWithIds.put(ViewIds.loadingView, 8);
        sViewsWithIds.put(ViewIds.resultContainer, 9);
        sViewsWithIds.put(ViewIds.divider, 10);
        sViewsWithIds.put(ViewIds.resultList, 11);
        sViewsWithIds.put(ViewIds.abl_toolbar_options, 12);
        sViewsWithIds.put(ViewIds.searchView, 13);
    }


    public ActivitySearchAppBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14,
                sIncludes, sViewsWithIds));
    }

    private ActivitySearchAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by id, not in order. For example, slot 12 (abl_toolbar_options) becomes
        // appBarLayout, slot 6 (root) becomes searchContainer, slot 13 (searchView) becomes
        // searchBar, and the tagged slot 1 becomes pageStateView.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[12]
                , (android.view.View) bindings[5]
                , (android.widget.FrameLayout) bindings[4]
                , (androidx.recyclerview.widget.COUIRecyclerView) bindings[3]
                , (android.view.View) bindings[10]
                , (android.widget.RelativeLayout) bindings[7]
                , (com.oplus.anim.EffectiveAnimationView) bindings[8]
                , (com.coloros.shortcuts.widget.PageStateExceptionView) bindings[1]
                , (android.widget.RelativeLayout) bindings[9]
                , (androidx.recyclerview.widget.COUIRecyclerView) bindings[11]
                , (android.widget.FrameLayout) bindings[6]
                , (com.garberex.appcompat.searchview.COUISearchBar) bindings[13]
                );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LayoutNoContentBinding) bindings[2];
        // Marks the included binding as contained by this one, so its rebind requests go through
        // this binding instead of being scheduled on their own.
        setContainedBinding(this.mboundView1);
        // Slot 1 was found by its binding tag rather than an id, so that tag is cleared once the
        // view is held.
        this.pageStateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(mboundView1);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        // Marks the included layout dirty too; without this, a full invalidation would leave its
        // bindings untouched.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work while the included binding still has some, even when this binding's
        // own flag is 0.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
