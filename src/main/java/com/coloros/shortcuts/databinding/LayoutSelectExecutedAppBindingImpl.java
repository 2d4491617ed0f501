/*
 * Binds a layout whose root is a single TextView, kept privately in textView after mapBindings
 * returns its one slot. There are no variables and no observed fields, so the binding's work is
 * the dirtyFlags cycle. The constructor sets the flag to -1, invalidateAll sets it to 1 with a
 * rebind request, and executeBindings sets it to 0; hasPendingBindings is true for any nonzero
 * value.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutSelectExecutedAppBindingImpl extends LayoutSelectExecutedAppBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    /**
     * With no initializer, it is 0 until the constructor sets -1.
     */
    private long dirtyFlags;
    private final TextView textView;

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public LayoutSelectExecutedAppBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private LayoutSelectExecutedAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        this.textView = (TextView) bindings[0];
        // The local copy only shortens the call. Clearing the tag drops the marker mapBindings
        // used, before setRootTag stores this binding on the root.
        TextView textView = this.textView;
        textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
