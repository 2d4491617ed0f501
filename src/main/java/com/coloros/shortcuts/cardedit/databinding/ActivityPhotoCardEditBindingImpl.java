/*
 * Builds the photo card edit binding from an inflated view tree. Two static tables assign each
 * id-bearing view and each included layout a slot in a 14-entry array, and the private constructor
 * casts the slots into the final fields. No variables or expressions are bound here; the class
 * only keeps its two nested bindings, bottom button bar and app bar, in step. A bit mask tracks
 * pending work: invalidateAll sets it and schedules a pass, field changes from a nested binding
 * add a bit, and executeBindings clears it and then runs both nested bindings.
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

public class ActivityPhotoCardEditBindingImpl extends ActivityPhotoCardEditBinding {

    @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot plan for the 14 entries: 0 is the root frame, 1 the root constraint layout, 2 the
        // bottom bar binding, 3 the app bar binding, and 4 to 13 the ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The app bar is included under the view in slot 0 and stored in slot 3; the bottom button
        // bar is included under slot 1 and stored in slot 2.
        sIncludes.setIncludes(0, new String[] {"appbar_layout"}, new int[] {3}, new int[] {LayoutIds.appbar_layout});
        sIncludes.setIncludes(1, new String[] {"bottom_add_button_view"}, new int[] {2}, new int[] {LayoutIds.bottom_add_button_view});
        sViewsWithIds = new SparseIntArray();
        // For example, the view with id lti_text_edit goes to slot 13 and is later cast to
        // ltiTextEdit, while lti_text_show goes to slot 9 and becomes ltiTextShow.
        sViewsWithIds.put(ViewIds.photo_card_image_cv, 4);
        sViewsWithIds.put(ViewIds.v_container, 5);
        sViewsWithIds.put(ViewIds.scrollView, 6);
        sViewsWithIds.put(ViewIds.photo_card_select_layout, 7);
        sViewsWithIds.put(ViewIds.photo_card_select_iv, 8);
        sViewsWithIds.put(ViewIds.lti_text_show, 9);
        sViewsWithIds.put(ViewIds.csv_text_color, 10);
        sViewsWithIds.put(ViewIds.csv_bg_color, 11);
        sViewsWithIds.put(ViewIds.cl_text_edit, 12);
        sViewsWithIds.put(ViewIds.lti_text_edit, 13);
    }
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Starts at -1 with all bits set; the constructor's invalidateAll call replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    public ActivityPhotoCardEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the tree under root once and fills all 14 slots for the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityPhotoCardEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields, one per nested binding; each cast must match the slot table, so
        // slot 12 becomes clTextEdit and slot 1 becomes rootLayout.
        super(bindingComponent, root, 2
            , (com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) bindings[3]
            , (com.coloros.shortcuts.cardedit.databinding.BottomAddButtonViewBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[11]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[10]
            , (com.coloros.shortcuts.cardedit.view.LimitTextInputView) bindings[13]
            , (com.coloros.shortcuts.cardedit.view.LimitTextInputView) bindings[9]
            , (com.coloros.shortcuts.cardedit.view.CardChangeView) bindings[4]
            , (com.garberex.appcompat.imageview.COUIRoundImageView) bindings[8]
            , (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (android.view.View) bindings[5]
            );
        // Registering both nested bindings as contained routes a rebind that either of them
        // requests through this binding.
        this.setContainedBinding(this.appbarLayout);
        this.setContainedBinding(this.bottomAddButtonView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing these tags removes the markers used to locate the two root views during
        // mapping; setRootTag then links root to this binding.
        this.mboundView0.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment leaves exactly 0x4 and drops per-child bits, because the nested
                // bindings are invalidated directly next.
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
            // Own bits are checked under the lock, then the bottom bar, then the app bar; the
            // first one with pending work ends the check.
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
        // Nothing is stored; any id and value give true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The same owner reaches both nested bindings, so all three share one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        bottomAddButtonView.setLifecycleOwner(lifecycleOwner);
        appbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unlike the other two card-edit bindings, local field 0 is the bottom bar and 1 the app
        // bar here, and the dirty bits follow that order.
        switch (localFieldId) {
            case 0 :
                return onBottomAddButtonViewChange((com.coloros.shortcuts.cardedit.databinding.BottomAddButtonViewBinding) object, fieldId);
            case 1 :
                return onAppbarLayoutChange((com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onBottomAddButtonViewChange(com.coloros.shortcuts.cardedit.databinding.BottomAddButtonViewBinding BottomAddButtonView, int fieldId) {
        // Only a whole-binding change (BR._all) sets the bit. Any other field id is ignored
        // and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 stands for the bottom bar in this class; OR keeps other bits, so 0x4
                    // | 0x1 gives 0x5.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onAppbarLayoutChange(com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding AppbarLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 stands for the app bar; a true return lets the base class schedule a
                    // rebind.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the children run, so anything flagged during their pass sets a bit
            // again rather than being lost.
            mDirtyFlags = 0;
        }
        // With no expressions of its own, a pass only runs the bottom bar's pending work and then
        // the app bar's.
        executeBindingsOn(bottomAddButtonView);
        executeBindingsOn(appbarLayout);
    }
    /* flag mapping
        flag 0 (0x1L): bottomAddButtonView
        flag 1 (0x2L): appbarLayout
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
