/*
 * Binds the all-shortcuts screen: a CoordinatorLayout root plus an app bar, toolbar, tab layout
 * and ViewPager2 found by id. mapBindings fills a five-slot array, and the private constructor
 * casts each slot into the parent's view fields, tags the root and schedules a first pass. With no
 * variables or observed fields, the dirty flag is the only state: invalidateAll raises it,
 * executeBindings clears it and hasPendingBindings reads it, each under the instance lock.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.viewpager.COUIViewPager2;

public class ActivityAllShortcutsBindingImpl extends ActivityAllShortcutsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id gets the slot its view lands in; for example, the view with id viewpager goes to
        // index 1 and is cast to COUIViewPager2 below, while slot 0 is left for the root.
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.viewpager, 1);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.appBarLayout, 2);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.toolbar, 3);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.color_tab_layout, 4);
    }

    /**
     * -1 marks all bits dirty until invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;

    public ActivityAllShortcutsBindingImpl(DataBindingComponent pBindingComponent, View root) {
        this(pBindingComponent, root, ViewDataBinding.mapBindings(pBindingComponent, root, 5
                , sIncludes, sViewsWithIds));
    }

    private ActivityAllShortcutsBindingImpl(DataBindingComponent pBindingComponent, View root, Object[] bindings) {
        super(pBindingComponent, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[2]
                , (COUITabLayout) bindings[4], (CoordinatorLayout) bindings[0]
                , (COUIToolbar) bindings[3], (COUIViewPager2) bindings[1]
        );
        this.coordinatorLayout.setTag(null);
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
        // Nothing is observed, so no change here can trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
