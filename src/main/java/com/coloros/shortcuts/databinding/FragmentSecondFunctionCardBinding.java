/*
 * Declares typed handles for a fragment layout holding a loading view, a page-state view and a
 * recycler view. The subclass fills each final field once from its mapped view array and passes
 * the component, root and observed-field count to ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public abstract class FragmentSecondFunctionCardBinding extends ViewDataBinding {
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final PageStateExceptionView pageStateView;
    @NonNull
    public final COUIRecyclerView recyclerView;

    protected FragmentSecondFunctionCardBinding(Object _bindingComponent, View _root, int _localFieldCount, LoadingView loadingView, PageStateExceptionView pageStateView, COUIRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
        this.pageStateView = pageStateView;
        this.recyclerView = recyclerView;
    }
}
