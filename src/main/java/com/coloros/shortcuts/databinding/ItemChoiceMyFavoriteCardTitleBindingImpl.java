/*
 * Binds a layout whose only mapped view is its root TextView. mapBindings walks the tree for a
 * single slot, and the constructor hands slot 0 to the base class as textView. The dirty flag then
 * drives the usual ViewDataBinding rebind cycle. With no variables and no observed fields, a
 * rebind only clears the flag.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemChoiceMyFavoriteCardTitleBindingImpl extends ItemChoiceMyFavoriteCardTitleBinding {
    private static final IncludedLayouts includedLayouts = null;
    /**
     * No id map is needed, because the one slot is filled from the root itself.
     */
    private static final SparseIntArray viewIdMap = null;
    private long dirtyFlags;

    public ItemChoiceMyFavoriteCardTitleBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, includedLayouts, viewIdMap));
    }

    private ItemChoiceMyFavoriteCardTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[0]);
        this.dirtyFlags = -1;
        // The root is also textView, so this clears the tag mapBindings matched on before
        // setRootTag stores this binding on the root.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
