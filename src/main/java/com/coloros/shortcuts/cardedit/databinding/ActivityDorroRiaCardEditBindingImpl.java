/*
 * Builds the card-edit binding from an inflated view tree. The static tables tell the base class
 * which view ids and included layouts belong in which slot of a 12-entry array, and the private
 * constructor casts each slot into its final field. The screen binds no variables or expressions
 * of its own; its only work is keeping the two included bindings, app bar and bottom button bar,
 * in step with it. A bit mask records pending work: invalidateAll sets it and schedules a rebind,
 * field changes from a nested binding add a bit, and executeBindings clears it and runs both
 * nested bindings.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.library.baseAdapters.BR;
import com.coloros.shortcuts.cardedit.LayoutIds;
import com.coloros.shortcuts.cardedit.ViewIds;

public class ActivityDorroRiaCardEditBindingImpl extends ActivityDorroRiaCardEditBinding {

    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot plan for the 12 entries: slot 0 is the root frame, slot 1 the root constraint
        // layout, slots 2 and 3 the two included bindings, and slots 4 to 11 the views in
        // sViewsWithIds below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The app bar is included inside the view in slot 0 and its binding lands in slot 3; the
        // next line includes the bottom button bar inside slot 1 and stores it in slot 2.
        sIncludes.setIncludes(0, new String[] {"appbar_layout"}, new int[] {3}, new int[] {LayoutIds.appbar_layout});
        sIncludes.setIncludes(1, new String[] {"bottom_add_button_view"}, new int[] {2}, new int[] {LayoutIds.bottom_add_button_view});
        // Maps a view id to its slot; for example the view with id csv_bg_color goes to slot 11
        // and is later cast to csvBgColor, while edit_quick_function goes to slot 7 and becomes
        // editDorroRia.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ccv_container, 4);
        sViewsWithIds.put(ViewIds.v_container, 5);
        sViewsWithIds.put(ViewIds.scrollView, 6);
        sViewsWithIds.put(ViewIds.edit_quick_function, 7);
        sViewsWithIds.put(ViewIds.tv_edit_function, 8);
        sViewsWithIds.put(ViewIds.more, 9);
        sViewsWithIds.put(ViewIds.csv_text_color, 10);
        sViewsWithIds.put(ViewIds.csv_bg_color, 11);
    }
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Starts at -1 with every bit set; the constructor's invalidateAll call replaces it with 0x4
     * before construction ends.
     */
    private long mDirtyFlags = -1L;
    public ActivityDorroRiaCardEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and fills the 12-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityDorroRiaCardEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, one per nested binding, matching the two
        // cases handled in onFieldChange.
        super(bindingComponent, root, 2
            , (com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) bindings[3]
            , (com.coloros.shortcuts.cardedit.databinding.BottomAddButtonViewBinding) bindings[2]
            , (com.coloros.shortcuts.cardedit.view.CardChangeView) bindings[4]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[11]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[10]
            , (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[5]
            );
        // Registering both nested bindings as contained routes a rebind that either of them
        // requests through this binding.
        this.setContainedBinding(this.appbarLayout);
        this.setContainedBinding(this.bottomAddButtonView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tags on the root frame and root layout removes the markers used to find
        // them during mapping; setRootTag then links root to this binding.
        this.mboundView0.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit and schedules the first pass, so the views get bound once
        // even if nothing else ever changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment leaves exactly 0x4 and drops any per-child bits, because the nested
        // bindings are invalidated directly right after.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        bottomAddButtonView.invalidateAll();
        appbarLayout.invalidateAll();
        // Schedules executeBindings for a later pass rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are read under the lock; the nested bindings are asked outside it, bottom
            // bar first, and the first true ends the check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bottomAddButtonView.hasPendingBindings()) {
            return true;
        }
        if (appbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any id; the method reports true whatever id or value is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarding the owner to both nested bindings makes all three follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        bottomAddButtonView.setLifecycleOwner(lifecycleOwner);
        appbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the app bar and 1 the bottom bar here; any other id is not handled and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onAppbarLayoutChange((com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) object, fieldId);
            case 1 :
                return onBottomAddButtonViewChange((com.coloros.shortcuts.cardedit.databinding.BottomAddButtonViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onAppbarLayoutChange(com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding AppbarLayout, int fieldId) {
        // Only BR._all marks the slot dirty; other ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 stands for the app bar; OR keeps bits already set, so 0x4 | 0x1
                    // gives 0x5.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBottomAddButtonViewChange(com.coloros.shortcuts.cardedit.databinding.BottomAddButtonViewBinding BottomAddButtonView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 stands for the bottom bar; returning true lets the base class
                    // schedule a rebind for this change.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change flagged while they execute
            // sets a bit again instead of being wiped afterward.
            mDirtyFlags = 0;
        }
        // With no expressions of its own, a pass here only runs each nested binding's pending
        // work, bottom bar before app bar.
        executeBindingsOn(bottomAddButtonView);
        executeBindingsOn(appbarLayout);
    }
    /* flag mapping
        flag 0 (0x1L): appbarLayout
        flag 1 (0x2L): bottomAddButtonView
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
