/*
 * Implements that row binding, which has no variables. mapBindings fills four slots: the root
 * LinearLayout in 0 and three id-mapped views in 1 to 3. The private constructor casts slot 2 to
 * the image, slot 3 to the text view, slot 1 to the card layout and slot 0 to the container. The
 * flag starts at -1, invalidateAll sets it to 1 and schedules a rebind, and executeBindings sets
 * it back to 0.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public class ItemExecutedAppBindingImpl extends ItemExecutedAppBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        // The local variable and viewIdMap refer to the same object, so entries added through
        // either name go into one map.
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.app_info_parent, 1);
        viewIdMap.put(ViewIds.app_icon, 2);
        viewIdMap.put(ViewIds.app_info, 3);
    }

    public ItemExecutedAppBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includedLayouts, viewIdMap));
    }

    private ItemExecutedAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[3], (COUICardListSelectedItemLayout) bindings[1], (LinearLayout) bindings[0]);
        // The field has no initializer; this line sets it to -1, and invalidateAll then overwrites
        // it with 1.
        this.dirtyFlags = -1;
        this.containerLayout.setTag(null);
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
