/*
 * Implements that binding, which has no variables. mapBindings fills three slots: the card-layout
 * root in 0 and the two id-mapped text views in 1 and 2. The private constructor passes these
 * slots on by index, and the root becomes cardLayout. The dirty flag starts at -1, invalidateAll
 * sets it to 0x1 and schedules a rebind, and executeBindings sets it to 0, after which
 * hasPendingBindings returns false.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public class ItemHomeOrCompanyAddressBindingImpl extends ItemHomeOrCompanyAddressBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray idMap = new SparseIntArray();

    static {
        // These values are slot indices in the array mapBindings returns. The private constructor
        // reads slots 1 and 2 by those numbers, so both places must change together.
        idMap.put(ViewIds.home_title, 1);
        idMap.put(ViewIds.home_address_value, 2);
    }

    private long dirtyFlags = -1L;

    public ItemHomeOrCompanyAddressBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 3 /* numBindings */, includes, idMap));
    }

    private ItemHomeOrCompanyAddressBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
                bindingComponent,
                root, 0 /* localFieldCount */,
                (TextView) bindings[2],
                (COUICardListSelectedItemLayout) bindings[0],
                (TextView) bindings[1]);
        // Only the root was located by its tag, so only its tag is cleared; setRootTag then
        // attaches this binding to the root view.
        this.cardLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            // Every local field id returns false, because the base class was given a local field
            // count of zero.
            default:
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
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
