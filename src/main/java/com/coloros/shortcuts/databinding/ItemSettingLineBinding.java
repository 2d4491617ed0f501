package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding that adds no fields. Subclasses get only what ViewDataBinding holds.
 */
abstract public class ItemSettingLineBinding extends ViewDataBinding {

    protected ItemSettingLineBinding(Object pBindingComponent, View root, int pIndex) {
        super(pBindingComponent, root, pIndex);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
