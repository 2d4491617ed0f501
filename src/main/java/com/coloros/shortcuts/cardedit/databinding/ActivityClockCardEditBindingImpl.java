/*
 * Binds a clock card edit screen that includes an app bar layout and a bottom button bar and
 * declares no variables. mapBindings fills a nine-slot array from the static include and id
 * tables. The private constructor casts the slots to the parent's fields, links both included
 * bindings to this one, clears two tags and invalidates everything. mDirtyFlags is read and
 * written under this binding's lock; it records a full invalidation as 0x4 and changes reported by
 * the app bar or bottom bar as 0x1 or 0x2. executeBindings clears it and then runs both included
 * bindings.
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

public class ActivityClockCardEditBindingImpl extends ActivityClockCardEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The nine slots are: slot 0 the root FrameLayout; slot 1 the container, which holds the
        // bottom bar include in slot 2; slot 3 the app bar include, held by the root; and slots 4
        // to 8 the views matched by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_layout"},
            new int[] {3},
            new int[] {LayoutIds.appbar_layout});
        sIncludes.setIncludes(1, 
            new String[] {"bottom_add_button_view"},
            new int[] {2},
            new int[] {LayoutIds.bottom_add_button_view});
        sViewsWithIds = new SparseIntArray();
        // In this layout the background color view takes slot 7 and the text color view takes slot
        // 8.
        sViewsWithIds.put(ViewIds.ccv_container, 4);
        sViewsWithIds.put(ViewIds.v_container, 5);
        sViewsWithIds.put(ViewIds.scrollView, 6);
        sViewsWithIds.put(ViewIds.csv_bg_color, 7);
        sViewsWithIds.put(ViewIds.csv_text_color, 8);
    }
    @NonNull
    private final FrameLayout rootLayout;

    public ActivityClockCardEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityClockCardEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves ids 0 and 1 for the app bar and bottom bar bindings
        // used in onFieldChange.
        super(bindingComponent, root, 2
            , (com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) bindings[3]
            , (app.cardedit.binding.ButtonBarBinding) bindings[2]
            , (com.coloros.shortcuts.cardedit.view.CardChangeView) bindings[4]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[7]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (android.view.View) bindings[5]
            );
        // Each included binding records this one as its container.
        setContainedBinding(this.appbarLayout);
        setContainedBinding(this.bottomAddButtonView);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears tags only on the root and the container.
        this.container.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Changes mDirtyFlags from its initial all-ones value to 0x4 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any 0x1 or 0x2 bit is replaced. Both included bindings
            // are invalidated right after.
            mDirtyFlags = 4;
        }
        bottomAddButtonView.invalidateAll();
        appbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags first; each nested binding is asked only if those flags
        // are 0.
        synchronized(this) {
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
        // Reports every variable id as set; nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown local field id falls through to false, which asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onAppbarChanged((com.coloros.shortcuts.cardedit.databinding.AppbarLayoutBinding) object, fieldId);
            case 1 :
                return onBottomButtonChanged((app.cardedit.binding.ButtonBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onAppbarChanged(AppbarLayoutBinding AppbarLayout, int fieldId) {
        // Only BR._all counts. A change with any other field id returns false and leaves the flags
        // untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBottomButtonChanged(app.cardedit.binding.ButtonBarBinding BottomButton, int fieldId) {
        // Bit 0x2 marks the bottom bar. With flags at 0x1 after an app bar change, this gives 0x3.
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
        // The owner is stored on this binding first, then passed to the bottom bar and app bar
        // bindings.
        super.setLifecycleOwner(lifecycleOwner);
        this.bottomAddButtonView.setLifecycleOwner(lifecycleOwner);
        this.appbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // Clears the flags before the included bindings run, so a bit they set while running is
        // kept for the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(bottomAddButtonView);
        executeBindingsOn(appbarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
