package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

/**
 * Holds the recycler and coordinator layout of the recovered shortcut fragment layout. Both are
 * assigned once in the constructor.
 */
public abstract class FragmentRecoveredAuotShortcutLayoutBinding extends ViewDataBinding {
    @NonNull
    public final COUIPercentWidthRecyclerView recyclerView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    protected FragmentRecoveredAuotShortcutLayoutBinding(Object obj, View view, int i, COUIPercentWidthRecyclerView recyclerView, CoordinatorLayout coordinatorLayout) {
        super(obj, view, i);
        this.recyclerView = recyclerView;
        this.coordinatorLayout = coordinatorLayout;
    }
}
