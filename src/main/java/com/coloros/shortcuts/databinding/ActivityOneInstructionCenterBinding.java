/*
 * Abstract data-binding holder for the one-instruction center screen. It exposes the included app
 * bar's own binding and the list view as final fields, which a subclass fills once from its mapped
 * views.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ColorRecyclerView;

public abstract class ActivityOneInstructionCenterBinding extends ViewDataBinding {

    @NonNull
    public final AppbarWithDividerLayoutBinding appbar;

    @NonNull
    public final ColorRecyclerView recyclerView;

    protected ActivityOneInstructionCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, AppbarWithDividerLayoutBinding appbar, ColorRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        // setContainedBinding links the nested app bar binding to this binding as its container.
        setContainedBinding(this.appbar);
        this.recyclerView = recyclerView;
    }
}
