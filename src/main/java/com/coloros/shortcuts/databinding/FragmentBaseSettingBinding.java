/*
 * Exposes one recycler view from a settings layout as a final field, fixed at construction;
 * localFieldCount passes unchanged to ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.recyclerview.widget.COUIRecyclerView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentBaseSettingBinding extends ViewDataBinding {

    public final COUIRecyclerView recyclerView;

    protected FragmentBaseSettingBinding(Object bindingComponent, View root, int localFieldCount
        , COUIRecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

}
