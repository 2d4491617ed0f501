/*
 * Concrete binding for the choice item. mapBindings fills eight slots, slot 0 being the root card
 * list layout and slots 1 to 7 the views named in the id table, and the private constructor casts
 * them into the superclass fields. Nothing is bound from data, so executeBindings only clears the
 * flag that invalidateAll sets.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.Barrier;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.checkbox.COUICheckBox;

public class ItemChoiceBindingImpl extends ItemChoiceBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigned in the static block at the end of the class; static initialization finishes before
     * any constructor runs, so mapBindings never sees it unset.
     */
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;

    public ItemChoiceBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemChoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot order differs from parameter order: barrierLayout is slot 3, bigIcon 2, rootLayout
        // 0, checkBox 6, endBarrierLayout 5, name 4, radioButton 7 and smallIcon 1.
        super(bindingComponent, root, 0
                , (Barrier) bindings[3]
                , (ImageView) bindings[2]
                , (COUICardListSelectedItemLayout) bindings[0]
                , (COUICheckBox) bindings[6]
                , (Barrier) bindings[5]
                , (TextView) bindings[4]
                , (AppCompatRadioButton) bindings[7]
                , (ImageView) bindings[1]
        );
        // rootLayout holds slot 0, so this clears the root's tag before setRootTag ties the
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
                // Zeroing the flag under the lock is the whole pass; hasPendingBindings reports
                // false after it until invalidateAll runs again.
                dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.small_icon, 1);
        sViewsWithIds.put(ViewIds.big_icon, 2);
        sViewsWithIds.put(ViewIds.barrier_layout, 3);
        sViewsWithIds.put(ViewIds.name, 4);
        sViewsWithIds.put(ViewIds.end_barrier_layout, 5);
        sViewsWithIds.put(ViewIds.checkbox, 6);
        sViewsWithIds.put(ViewIds.radio_button, 7);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
