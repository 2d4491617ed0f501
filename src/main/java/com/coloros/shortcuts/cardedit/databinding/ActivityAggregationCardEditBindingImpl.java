/*
 * Binds a card edit screen that has two included layouts and no variables of its own. The static
 * tables tell mapBindings which views to collect into a twelve-slot array and where the included
 * layouts go. The private constructor hands the slots to the parent fields, marks both included
 * bindings as contained and calls invalidateAll. Dirty state lives in mDirtyFlags and is guarded
 * by this binding's lock: bit 0x4 marks a full invalidation, while 0x1 and 0x2 mark changes in the
 * app bar and bottom bar bindings. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also forward to both included bindings.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.library.baseAdapters.BR;
import com.coloros.shortcuts.cardedit.ViewIds;
import com.coloros.shortcuts.cardedit.LayoutIds;

public class ActivityAggregationCardEditBindingImpl extends ActivityAggregationCardEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Holds twelve entries, matching the array size passed to mapBindings. setIncludes(0, ...)
        // puts appbar_layout, contained in the root at slot 0, into slot 3. setIncludes(1, ...)
        // puts bottom_add_button_view, contained in slot 1, into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_layout"},
            new int[] {3},
            new int[] {LayoutIds.appbar_layout});
        sIncludes.setIncludes(1, 
            new String[] {"bottom_add_button_view"},
            new int[] {2},
            new int[] {LayoutIds.bottom_add_button_view});
        sViewsWithIds = new SparseIntArray();
        // Views matched by id fill slots 4 to 11. Slots 0 to 3 are the root, the container and the
        // two includes.
        sViewsWithIds.put(ViewIds.aggregation_card_image_cv, 4);
        sViewsWithIds.put(ViewIds.v_container, 5);
        sViewsWithIds.put(ViewIds.scrollView, 6);
        sViewsWithIds.put(ViewIds.edit_aggregation_function, 7);
        sViewsWithIds.put(ViewIds.tv_edit_function, 8);
        sViewsWithIds.put(ViewIds.more, 9);
        sViewsWithIds.put(ViewIds.csv_text_color, 10);
        sViewsWithIds.put(ViewIds.csv_bg_color, 11);
    }
    /**
     * The root FrameLayout from slot 0 is kept in this class, not in the parent.
     */
    @NonNull
    private final FrameLayout rootLayout;

    public ActivityAggregationCardEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityAggregationCardEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 covers the included bindings, which are ids 0 and 1 in
        // onFieldChange. Slots reach fields by cast, not by id name: aggregationCardImage gets
        // slot 9 (id more), cardChangeView gets slot 4 (aggregation_card_image_cv),
        // selectedItemLayout gets slot 7 and functionTitleText gets slot 8.
        super(bindingComponent, root, 2
            , (com.coloros.shortcuts.cardedit.view.CardChangeView) bindings[4]
            , (com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) bindings[3]
            , (app.cardedit.binding.ButtonBarBinding) bindings[2]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[11]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[10]
            , (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[5]
            );
        // Makes this binding the container of each included binding.
        setContainedBinding(this.appbarLayout);
        setContainedBinding(this.bottomAddButtonView);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears tags only on the root and on the container at slot 1. The views matched by id
        // keep theirs.
        this.rootLayout.setTag(null);
        this.cardContainer.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones dirty value with 0x4 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any pending 0x1 or 0x2 bit is replaced. Both included
            // bindings are invalidated next, then one rebind is requested.
            mDirtyFlags = 4;
        }
        bottomAddButtonView.invalidateAll();
        appbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks this binding's own flags first, under the lock. The nested checks run outside the
        // lock and stop at the first one with pending work.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 and 1 are the app bar and the bottom bar; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onAppbarChanged((com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) object, fieldId);
            case 1 :
                return onBottomButtonChanged((app.cardedit.binding.ButtonBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onAppbarChanged(AppbarLayoutBinding AppbarLayout, int fieldId) {
        // Only BR._all changes set a bit. Any other field id returns false and causes no
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBottomButtonChanged(app.cardedit.binding.ButtonBarBinding BottomButton, int fieldId) {
        // For example, with flags at 0, a BR._all change from the bottom bar ORs in 0x2, giving 2.
        // hasPendingBindings then returns true until executeBindings runs.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // After the parent stores the owner, the same owner is passed to both included bindings.
        this.bottomAddButtonView.setLifecycleOwner(lifecycleOwner);
        this.appbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags before the nested bindings execute, bottom bar first and then app
            // bar, so a bit set while they run is not erased. This binding has no views of its own
            // to update.
            mDirtyFlags = 0;
        }
        executeBindingsOn(bottomAddButtonView);
        executeBindingsOn(appbarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
