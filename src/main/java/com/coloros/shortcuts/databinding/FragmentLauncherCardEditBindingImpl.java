/*
 * Maps the launcher card edit layout into six slots, with the root ConstraintLayout at 0 and five
 * views found by id at 1 to 5, and passes them to the superclass fields. There are no variables,
 * observed fields or includes, so rebinding only sets and clears one dirty bit.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentLauncherCardEditBindingImpl extends FragmentLauncherCardEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are what the constructor reads back. ll_card at 1 becomes cardContainer,
        // iv_card_snapshot at 2 becomes cardSnapshotView and iv_aggregation_snapshot at 3 becomes
        // aggregationSnapshotView. cl_select at 4 becomes selectLayout, and tv_select at 5 becomes
        // selectText.
        sViewsWithIds.put(com.coloros.shortcuts.R.id.ll_card, 1);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.iv_card_snapshot, 2);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.iv_aggregation_snapshot, 3);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.cl_select, 4);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.tv_select, 5);
    }

    @SuppressWarnings("deprecation")
    public FragmentLauncherCardEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 covers slots 0 to 5, the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentLauncherCardEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange has nothing to match and always returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the mapping tag on the root, the only view given one here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
            protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the single dirty bit; the pass it schedules only clears it.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id without storing anything, since none are declared.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
