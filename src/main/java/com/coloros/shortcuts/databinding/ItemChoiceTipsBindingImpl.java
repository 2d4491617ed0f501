/*
 * Maps a tips row's views by framework ids into five slots, passes slots 1 to 4 to
 * ItemChoiceTipsBinding and keeps slot 0, the root LinearLayout, for itself. The dirty flag starts
 * at -1, is set to 1 by invalidateAll in the constructor and is cleared by executeBindings. Since
 * no view takes a bound value, a rebind changes no view.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemChoiceTipsBindingImpl extends ItemChoiceTipsBinding {
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Each framework id maps to a slot index in the bindings array; for example
        // android.R.id.summary lands in slot 3, which the constructor passes as subtitleView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(android.R.id.icon, 1);
        sViewsWithIds.put(android.R.id.title, 2);
        sViewsWithIds.put(android.R.id.summary, 3);
        sViewsWithIds.put(android.R.id.widget_frame, 4);
    }


    public ItemChoiceTipsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 for the root plus the four ids above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private ItemChoiceTipsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's order, so slot 3 (subtitle) is passed before slot 2
        // (title).
        super(bindingComponent, root, 0
                , (com.garberex.appcompat.imageview.COUIRoundImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
                );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
