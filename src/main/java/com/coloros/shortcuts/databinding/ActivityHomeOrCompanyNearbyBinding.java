/*
 * Exposes one recycler view to subclasses, which find it in the layout and pass it, with the
 * observed-field count, to the constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public abstract class ActivityHomeOrCompanyNearbyBinding extends ViewDataBinding {
    public final COUIRecyclerView recyclerView;

    protected ActivityHomeOrCompanyNearbyBinding(Object _bindingComponent, View _root, int _localFieldCount, COUIRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
