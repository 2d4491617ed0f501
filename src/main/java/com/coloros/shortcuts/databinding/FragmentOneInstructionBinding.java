/*
 * Declares typed handles for a fragment layout made of a coordinator root, a divider, a page-state
 * view and a fading-edge recycler view. The subclass fills each final field once, from the array
 * of views it has mapped, and passes the component, root and observed-field count on to
 * ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.FadingEdgeRecyclerView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public abstract class FragmentOneInstructionBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final View dividerLine;
    @NonNull
    public final PageStateExceptionView pageStateView;
    @NonNull
    public final FadingEdgeRecyclerView recyclerView;

    protected FragmentOneInstructionBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorLayout, View dividerLine, PageStateExceptionView pageStateView, FadingEdgeRecyclerView recyclerView) {
        // _localFieldCount tells the base class how many observable fields the subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.dividerLine = dividerLine;
        this.pageStateView = pageStateView;
        this.recyclerView = recyclerView;
    }
}
