/*
 * Binds a two-card discovery menu. mapBindings fills nine slots, the root in slot 0 and eight
 * ViewIds in slots 1 to 8, and the constructor reorders them into the base class's parameter
 * order. It then clears the root's tag, stores this binding on the root and invalidates. The first
 * frame therefore runs executeBindings, which only zeroes the dirty flag.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.shortcuts.ViewIds;

public class ItemDiscoveryMenuBindingImpl extends ItemDiscoveryMenuBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigned in the static block at the end of the class; static initializers run when the class
     * loads, so the map is filled before any constructor calls mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;
    public ItemDiscoveryMenuBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemDiscoveryMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Card 1 uses slots 1 to 4 and card 2 uses slots 5 to 8; for example description2 is slot
        // 8 and image1 is slot 2.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[5], (LinearLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[8], (ImageView) bindings[2], (ImageView) bindings[6], (TextView) bindings[3], (TextView) bindings[7]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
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
        sViewsWithIds.put(ViewIds.card1, 1);
        sViewsWithIds.put(ViewIds.image1, 2);
        sViewsWithIds.put(ViewIds.title1, 3);
        sViewsWithIds.put(ViewIds.description1, 4);
        sViewsWithIds.put(ViewIds.card2, 5);
        sViewsWithIds.put(ViewIds.image2, 6);
        sViewsWithIds.put(ViewIds.title2, 7);
        sViewsWithIds.put(ViewIds.description2, 8);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
