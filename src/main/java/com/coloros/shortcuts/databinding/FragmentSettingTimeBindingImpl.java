/*
 * Builds the time setting binding. mapBindings places the root linear layout in slot 0 and eleven
 * id-mapped views in slots 1 to 11, and the private constructor hands them to the base fields by
 * position. With no variables or observed fields, the dirty flag only records a pending pass,
 * which executeBindings clears.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentSettingTimeBindingImpl extends FragmentSettingTimeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every child view is found by id, and the slot numbers here are the indices the
        // constructor reads back.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.R.id.oppo_time_picker_24_hours, 1);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.weekParent, 2);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.title, 3);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.weekDes, 4);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.week1, 5);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.week2, 6);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.week3, 7);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.week4, 8);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.week5, 9);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.week6, 10);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.week7, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public FragmentSettingTimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root at 0 plus the id-mapped views at 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSettingTimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not read in ascending order: the title comes from slot 3, the description from
        // slot 4 and the parent from slot 2, to match the base constructor's parameter order.
        // Swapping slots 3 and 4 would go unnoticed, since both hold TextViews.
        super(bindingComponent, root, 0
            , (com.garberex.appcompat.picker.COUITimeLimitPicker) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.coloros.shortcuts.widget.DailyView) bindings[5]
            , (com.coloros.shortcuts.widget.DailyView) bindings[6]
            , (com.coloros.shortcuts.widget.DailyView) bindings[7]
            , (com.coloros.shortcuts.widget.DailyView) bindings[8]
            , (com.coloros.shortcuts.widget.DailyView) bindings[9]
            , (com.coloros.shortcuts.widget.DailyView) bindings[10]
            , (com.coloros.shortcuts.widget.DailyView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[2]
            );
        // The root has no public field, so it is kept privately in this binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; setting it makes hasPendingBindings true until the
                // scheduled pass runs.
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
        // Accepts any id without storing it, since no variable fields exist here.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field was registered for observation, so no change callback ever sets a flag.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass consists only of clearing the flag under the lock.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
