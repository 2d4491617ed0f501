/*
 * Holds a recycler view and a CoordinatorLayout for a list screen; subclasses find both in the
 * layout and pass them to the constructor, which stores them in public final fields.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

/**
 * 用于显示 RecyclerView 的视图绑定 Model
 */
public abstract class ActivityChooseTriggerTaskBinding extends ViewDataBinding {
    @NonNull
    public final COUIRecyclerView recyclerView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * _localFieldCount is passed to the parent as the number of observed local fields.
     */
    protected ActivityChooseTriggerTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         COUIRecyclerView recyclerView, CoordinatorLayout coordinatorLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.coordinatorLayout = coordinatorLayout;
    }
}
