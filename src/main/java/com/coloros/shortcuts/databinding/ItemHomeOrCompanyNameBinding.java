/*
 * Declares a binding with no view fields; the constructor passes pIndex to ViewDataBinding as the
 * local field count.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemHomeOrCompanyNameBinding extends ViewDataBinding {


    protected ItemHomeOrCompanyNameBinding(Object pBindingComponent, View root, int pIndex) {
        super(pBindingComponent, root, pIndex);
    }
}
