/*
 * Declares typed handles for a fragment layout whose coordinator root holds a percent-width
 * recycler view. The subclass supplies both views once, after mapping the inflated tree.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

public abstract class FragmentRecoveredAuotShortcutLayoutBinding extends ViewDataBinding {
    @NonNull
    public final COUIPercentWidthRecyclerView recyclerView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    /**
     * The recycler view is passed before the coordinator, although the coordinator is slot 0 in
     * the mapped array.
     */
    protected FragmentRecoveredAuotShortcutLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, COUIPercentWidthRecyclerView recyclerView, CoordinatorLayout coordinatorLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.coordinatorLayout = coordinatorLayout;
    }
}
