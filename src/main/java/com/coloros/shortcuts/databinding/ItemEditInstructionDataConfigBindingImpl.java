/*
 * Binds a trigger-area item: five ViewIds map to slots 1 to 5, and the root LinearLayout takes
 * slot 0; all six go to ItemEditInstructionDataConfigBinding in one call. The root's tag is
 * cleared, this binding is stored on the root and invalidateAll schedules the first rebind. With
 * no variables or observed fields, executeBindings only resets the dirty flag.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

/**
 * 用于 Trigger 区域的数据绑定 Model
 */
public class ItemEditInstructionDataConfigBindingImpl extends ItemEditInstructionDataConfigBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slot numbers here are the indexes the constructor casts; for example
        // ViewIds.trigger_recycler is slot 2, passed as the COUIRecyclerView.
        viewIds.put(ViewIds.trigger_title, 1);
        viewIds.put(ViewIds.trigger_recycler, 2);
        viewIds.put(ViewIds.trigger_divider, 3);
        viewIds.put(ViewIds.add_parent, 4);
        viewIds.put(ViewIds.add_name, 5);
    }

    private long dirtyFlags = -1;

    public ItemEditInstructionDataConfigBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
            includes, viewIds));
    }

    private ItemEditInstructionDataConfigBindingImpl(DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        // Each cast must match the type of the view found for that slot, or the constructor throws
        // ClassCastException; for example slot 4, ViewIds.add_parent, must be a
        // COUICardListSelectedItemLayout.
        super(bindingComponent, root, 0, (TextView) bindings[5],
            (COUICardListSelectedItemLayout) bindings[4], (LinearLayout) bindings[0],
            (View) bindings[3], (COUIRecyclerView) bindings[2], (TextView) bindings[1]);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
