/*
 * Binds the expansion-time layout. Twenty-eight views found by resource id go into slots 1 to 28,
 * with the root LinearLayout in slot 0, and are handed to the superclass as fields. There are no
 * variables, observed fields or included layouts. Rebinding therefore only resets the single dirty
 * bit and never touches a view.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentExpansionTimeBindingImpl extends FragmentExpansionTimeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;
    static {
        // There are no include tags, so mapBindings has no child bindings to create.
        sIncludes = null;
        // Each id's slot number is the index the constructor reads back. For example, time_point
        // maps to slot 3, which is cast to TextView and passed as the twenty-second superclass
        // argument. time_repeat maps to slot 26 and is the last card view passed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.R.id.multiply_times, 1);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timePointAnima, 2);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.time_point, 3);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.time_point_checkbox, 4);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timePointDivider, 5);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timePointParent, 6);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timePointBtDivider, 7);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.pick_time, 8);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.time_gap, 9);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.time_gap_checkbox, 10);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timeGapParent, 11);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timeGapDivider, 12);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.pickStartTime, 13);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.startTimeIv, 14);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timeGapDesParent, 15);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timeGapDes, 16);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.startTimeTv, 17);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.startTimeClose, 18);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timeGapBtDivider, 19);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.pickEndTime, 20);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.endTimeIv, 21);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.endTimeTv, 22);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timeGapEndDesParent, 23);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.timeGapEndDes, 24);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.endTimeClose, 25);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.time_repeat, 26);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.reaptTitle, 27);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.repeatWayDes, 28);
    }

    @SuppressWarnings("deprecation")
    public FragmentExpansionTimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is one more than the highest slot number, 28, because slot 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentExpansionTimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing here is observed, which is why onFieldChange never
        // matches a case. The argument order follows the superclass constructor's parameters, not
        // the slot numbers. Editing either list must keep each cast aligned with the view type in
        // the layout, or construction fails with a cast error.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.divider.MaterialDivider) bindings[19]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (com.google.android.material.divider.MaterialDivider) bindings[12]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (com.garberex.appcompat.cardview.COUICardView) bindings[2]
            , (com.google.android.material.divider.MaterialDivider) bindings[7]
            , (android.widget.RadioButton) bindings[4]
            , (com.google.android.material.divider.MaterialDivider) bindings[5]
            , (androidx.recyclerview.widget.COUIRecyclerView) bindings[6]
            , (com.garberex.appcompat.cardview.COUICardView) bindings[26]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root is the only view whose mapping tag is cleared here.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-set initial flags with the lone bit 0x1 and schedules one pass, which
        // only clears it.
        invalidateAll();
    }

    @Override
            protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty: with no local fields registered, every change notification returns
        // false.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. Any non-zero value keeps hasPendingBindings true until
                // executeBindings runs.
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
        // Every variable id is reported as accepted, though nothing is stored, since no variables
        // exist.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so the pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
