/*
 * Exposes the screen's recycler view to subclasses, which locate it in the layout and pass it to
 * the constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

abstract public class ActivityArriveHomeOrCompanyBinding extends ViewDataBinding {
    public final COUIRecyclerView recyclerView;


    /**
     * pIndex goes to the parent as its count of observed local fields.
     */
    protected ActivityArriveHomeOrCompanyBinding(Object pBindingComponent, View root, int pIndex, COUIRecyclerView recyclerView) {
        super(pBindingComponent, root, pIndex);

        this.recyclerView = recyclerView;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
