/*
 * Binds the W600dp variant of the aggregation card image layout. The constructor maps the
 * LinearLayout root, the card view and the description from the view tree and hands the latter two
 * to the base class. With no variables or expressions, the only state is a dirty flag that
 * invalidateAll sets and executeBindings clears, each under the instance lock.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garberex.appcompat.cardview.COUICardView;
import com.coloros.shortcuts.cardedit.ViewIds;

public class ItemAggregationCardImageBindingW600dpImpl extends ItemAggregationCardImageBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Uses the same ids and slots as ItemAggregationCardImageBindingImpl: the card view at 1, the
        // description at 2 and the LinearLayout root at 0, so the size is 3.
        viewIdMap.put(ViewIds.aggregation_card_image_container, 1);
        viewIdMap.put(ViewIds.aggregation_card_image_des_tv, 2);
    }

    private final LinearLayout rootLayout;

    /**
     * All bits are set, so hasPendingBindings answers true from the start; the constructor's
     * invalidateAll then narrows the value to the one bit.
     */
    private long mDirtyFlags = -1;

    public ItemAggregationCardImageBindingW600dpImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 3-slot array from the root using viewIdMap, and the private
        // constructor below casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private ItemAggregationCardImageBindingW600dpImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (COUICardView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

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
            if (mDirtyFlags != 0) {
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
        synchronized (this) {
            // Clearing to 0 is all a rebind does; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
