/*
 * Builds the text card edit binding from an inflated view tree. Static tables assign each
 * id-bearing view and the two included layouts a slot in a 12-entry array, and the private
 * constructor casts those slots into the final fields. No variables or expressions are bound here,
 * so the class only keeps its nested app bar and bottom button bar bindings in step. A bit mask
 * tracks pending work: invalidateAll sets it and schedules a pass, a nested binding's change adds
 * a bit, and executeBindings clears it and then runs both nested bindings.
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

public class ActivityTextCardEditBindingImpl extends ActivityTextCardEditBinding {

    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot plan for the 12 entries: 0 is the root frame, 1 the root constraint layout, 2 the
        // bottom bar binding, 3 the app bar binding, and 4 to 11 the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The app bar is included under the view in slot 0 and stored in slot 3; the bottom button
        // bar is included under slot 1 and stored in slot 2.
        sIncludes.setIncludes(0, new String[] {"appbar_layout"}, new int[] {3}, new int[] {LayoutIds.appbar_layout});
        sIncludes.setIncludes(1, new String[] {"bottom_add_button_view"}, new int[] {2}, new int[] {LayoutIds.bottom_add_button_view});
        // For example, the view with id ccv_container goes to slot 4 and becomes cardChangeView,
        // and cl_text_edit goes to slot 10 and becomes clTextEdit.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ccv_container, 4);
        sViewsWithIds.put(ViewIds.v_container, 5);
        sViewsWithIds.put(ViewIds.scrollView, 6);
        sViewsWithIds.put(ViewIds.lti_text_show, 7);
        sViewsWithIds.put(ViewIds.csv_text_color, 8);
        sViewsWithIds.put(ViewIds.csv_bg_color, 9);
        sViewsWithIds.put(ViewIds.cl_text_edit, 10);
        sViewsWithIds.put(ViewIds.lti_text_edit, 11);
    }
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Starts at -1 with all bits set; the constructor's invalidateAll call replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    public ActivityTextCardEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and fills all 12 slots for the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityTextCardEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields, one per nested binding; the casts must match the slot table, so
        // slot 7 is ltiTextShow and slot 11 is ltiTextEdit.
        super(bindingComponent, root, 2
            , (com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) bindings[3]
            , (com.coloros.shortcuts.cardedit.databinding.BottomAddButtonViewBinding) bindings[2]
            , (com.coloros.shortcuts.cardedit.view.CardChangeView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[9]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[8]
            , (com.coloros.shortcuts.cardedit.view.LimitTextInputView) bindings[11]
            , (com.coloros.shortcuts.cardedit.view.LimitTextInputView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (android.view.View) bindings[5]
            );
        // Registering both nested bindings as contained routes a rebind that either of them
        // requests through this binding.
        this.setContainedBinding(this.appbarLayout);
        this.setContainedBinding(this.bottomAddButtonView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing these tags removes the markers used to find the two root views during mapping;
        // setRootTag then links root to this binding.
        this.mboundView0.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment leaves exactly 0x4 and drops per-child bits, since the nested
                // bindings are invalidated directly afterward.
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
            // Own bits are read under the lock, then the bottom bar and the app bar are asked in
            // turn; the first true ends the check.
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
        // Nothing is stored for any id; every call reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Both nested bindings get the same owner, so all three follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        bottomAddButtonView.setLifecycleOwner(lifecycleOwner);
        appbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the app bar and 1 the bottom bar here; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onAppbarLayoutChange((com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) object, fieldId);
            case 1 :
                return onBottomAddButtonViewChange((com.coloros.shortcuts.cardedit.databinding.BottomAddButtonViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onAppbarLayoutChange(com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding AppbarLayout, int fieldId) {
        // Only a whole-binding change (BR._all) sets bit 0x1; OR keeps other bits, so 0x4 | 0x1
        // gives 0x5.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBottomAddButtonViewChange(com.coloros.shortcuts.cardedit.databinding.BottomAddButtonViewBinding BottomAddButtonView, int fieldId) {
        // Bit 0x2 stands for the bottom bar; a true return lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the children run, so a change flagged during their pass sets a bit
            // again instead of being wiped.
            mDirtyFlags = 0;
        }
        // With no expressions of its own, a pass only runs the bottom bar's pending work and then
        // the app bar's.
        executeBindingsOn(bottomAddButtonView);
        executeBindingsOn(appbarLayout);
    }
    /* flag mapping
        flag 0 (0x1L): appbarLayout
        flag 1 (0x2L): bottomAddButtonView
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
