/*
 * Abstract data-binding base that keeps four views of an instruction list fragment as final public
 * fields: a CoordinatorLayout root, a divider View, a PageStateExceptionView named noContent and a
 * FadingEdgeRecyclerView.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.coloros.shortcuts.widget.FadingEdgeRecyclerView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public abstract class FragmentAutoInstructionBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    @NonNull
    public final View dividerLine;
    @NonNull
    public final PageStateExceptionView noContent;
    @NonNull
    public final FadingEdgeRecyclerView recyclerView;

    protected FragmentAutoInstructionBinding(Object bindingComponent, View root, int localFieldCount, CoordinatorLayout rootLayout, View dividerLine, PageStateExceptionView noContent, FadingEdgeRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.dividerLine = dividerLine;
        this.noContent = noContent;
        this.recyclerView = recyclerView;
    }
}
