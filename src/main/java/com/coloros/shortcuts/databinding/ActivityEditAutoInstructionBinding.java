/*
 * Abstract data-binding base that keeps a coordinator root, a fragment container, a scroll view, a
 * percent-width recycler and an included app bar binding. Each is assigned once from the
 * constructor's arguments, so screens can reach the views directly.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.coloros.shortcuts.baseui.view.SafeNestedScrollView;
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

public abstract class ActivityEditAutoInstructionBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinatorLayout;
    public final FragmentContainerView fragmentContainer;
    public final SafeNestedScrollView nestedScrollView;
    /**
     * These fields are final and not checked here, so a subclass must pass each view already cast
     * from its bindings array.
     */
    public final COUIPercentWidthRecyclerView recyclerView;
    /**
     * This holds the included app bar binding, not a view model.
     */
    public final AppbarWithDividerLayoutBinding tabViewModel;

    /**
     * Parameter order differs from field order: app bar, fragment container, scroll view,
     * recycler, then the coordinator root.
     */
    protected ActivityEditAutoInstructionBinding(Object _bindingComponent, View _root, int _localFieldCount, AppbarWithDividerLayoutBinding tabViewModel, FragmentContainerView fragmentContainer, SafeNestedScrollView nestedScrollView, COUIPercentWidthRecyclerView recyclerView, CoordinatorLayout coordinatorLayout) {
        // The local field count is passed through unchanged and tells the base class how many
        // observed fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.tabViewModel = tabViewModel;
        this.fragmentContainer = fragmentContainer;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recyclerView;
        this.coordinatorLayout = coordinatorLayout;
    }
}
