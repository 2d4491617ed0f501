/*
 * Concrete binding for the tip item layout, with no variables or observable fields. The public
 * constructor finds the views through mapBindings, then the private one casts and stores them and
 * marks everything dirty. Because no expressions are bound, a rebind only clears dirtyFlags, and
 * setVariable and onFieldChange ignore their input.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.R;
import com.garberex.appcompat.tips.def.COUIDefaultTopTips;

public class ItemDingtalkOfflineTipBindingImpl extends ItemDingtalkOfflineTipBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        // Sends the tips view to slot 1 of the mapped array; the root layout lands in slot 0,
        // matching the casts in the private constructor.
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.ding_talk_offline_tips, 1);
    }

    /**
     * Starts at -1, which is non-zero, so a fresh binding reports pending bindings until
     * executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public ItemDingtalkOfflineTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Two slots, one for the root and one for the tips view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, includedLayouts, viewIndexMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so running the bindings only resets the flags to zero.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private ItemDingtalkOfflineTipBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0, (COUIDefaultTopTips) objects[1], (LinearLayout) objects[0]);
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        // Sets dirtyFlags to 1 and requests a rebind, so the first pass clears it.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
