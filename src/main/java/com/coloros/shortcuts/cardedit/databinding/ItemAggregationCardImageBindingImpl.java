/*
 * Connects an aggregation card image item to its views. The static id map tells mapBindings which
 * slot each view fills, and the private constructor casts those slots into the base class fields.
 * The dirty-flag methods keep the binding lifecycle running, with nothing to bind.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garberex.appcompat.cardview.COUICardView;
import com.coloros.shortcuts.cardedit.ViewIds;

public class ItemAggregationCardImageBindingImpl extends ItemAggregationCardImageBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Slot 1 is the card view and slot 2 is its description. Slot 0 is the LinearLayout root,
        // hence a size of 3. ItemAggregationCardImageBindingW600dpImpl uses the same ids and slots.
        viewIdMap.put(ViewIds.aggregation_card_image_container, 1);
        viewIdMap.put(ViewIds.aggregation_card_image_des_tv, 2);
    }

    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set. invalidateAll in the constructor narrows it to bit 0, and
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public ItemAggregationCardImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size of 3 covers slot 0 for the root and slots 1 and 2 from viewIdMap; a layout
        // change that adds a mapped view needs a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private ItemAggregationCardImageBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (COUICardView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared here, and setRootTag then records this binding on the root
        // view so it can be looked up from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);

        // This schedules the first rebind; because executeBindings sets no view, that pass only
        // resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is still due. It is read under the same lock that
            // invalidateAll and executeBindings write under.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
