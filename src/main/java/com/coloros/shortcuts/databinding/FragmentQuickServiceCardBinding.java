/*
 * Declares two typed handles for a fragment layout: a frame-layout root and the recycler view
 * inside it. The subclass sets both once from the views it has mapped.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public abstract class FragmentQuickServiceCardBinding extends ViewDataBinding {
    @NonNull
    public final COUIRecyclerView recyclerView;
    @NonNull
    public final FrameLayout rootLayout;
    protected FragmentQuickServiceCardBinding(Object _bindingComponent, View _root, int _localFieldCount, COUIRecyclerView recyclerView, FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }
}
