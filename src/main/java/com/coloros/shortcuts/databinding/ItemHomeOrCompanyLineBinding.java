/*
 * Passes its three constructor arguments straight to ViewDataBinding, leaving root mapping and
 * dirty-flag tracking to ItemHomeOrCompanyLineBindingImpl.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding with no exposed views.
 */
public abstract class ItemHomeOrCompanyLineBinding extends ViewDataBinding {
    /**
     * ItemHomeOrCompanyLineBindingImpl passes a local field count of 0, since it observes nothing.
     */
    protected ItemHomeOrCompanyLineBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
