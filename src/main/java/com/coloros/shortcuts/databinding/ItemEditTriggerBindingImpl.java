/*
 * Binds a row whose one piece of binding work is enlarging an image view's touch area. mapBindings
 * fills seven slots: the card-layout root in 0, a tagged image view in 1, and five id-mapped views
 * in 2 to 6. The private constructor casts these slots into the base class fields. executeBindings
 * reads and clears the dirty flags under the lock, then calls expandTouchArea if bit 0x1 was set.
 * Because invalidateAll always sets that bit, each call to invalidateAll repeats the expansion on
 * the next pass.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.basecard.BaseCardResources;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import app.ui.ViewUtils;

public class ItemEditTriggerBindingImpl extends ItemEditTriggerBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final COUICardListSelectedItemLayout rootLayout;
    private long mDirtyFlags = -1L;
    public ItemEditTriggerBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }
    private ItemEditTriggerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 6 fills des and slot 5 fills desGray, matching the ids in the static block.
        super(bindingComponent, root, 0
              , (ImageView) bindings[1]
              , (TextView) bindings[6]
              , (TextView) bindings[5]
              , (ImageView) bindings[2]
              , (TextView) bindings[3]
              , (LinearLayout) bindings[4]
            );
        // paddedView is not in sViewsWithIds, so mapBindings found it by its layout tag, which
        // this line clears.
        this.paddedView.setTag(null);
        this.rootLayout = (COUICardListSelectedItemLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing the flags under the lock lets the view work run outside the
            // lock without losing a concurrent invalidateAll. Example: the value 1 is copied, the
            // field becomes 0, and 1 & 0x1 is nonzero, so the expansion runs.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // All four arguments are the dp_20 dimension, converted to pixels by getDimension.
            ViewUtils.expandTouchArea(paddedView, paddedView.getResources().getDimension(BaseCardResources.dp_20), paddedView.getResources().getDimension(BaseCardResources.dp_20), paddedView.getResources().getDimension(BaseCardResources.dp_20), paddedView.getResources().getDimension(BaseCardResources.dp_20));
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.icon, 2);
        sViewsWithIds.put(ViewIds.name, 3);
        sViewsWithIds.put(ViewIds.taskLL, 4);
        sViewsWithIds.put(ViewIds.desGray, 5);
        sViewsWithIds.put(ViewIds.des, 6);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
