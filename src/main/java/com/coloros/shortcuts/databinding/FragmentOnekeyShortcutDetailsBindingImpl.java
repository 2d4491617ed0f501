/*
 * Binds a shortcut-details layout whose frame root holds a constraint layout containing the
 * included bottom launch-button layout, a recycler view, a divider, a parent row and an add
 * button. mapBindings fills a seven-slot array, and the private constructor casts the slots into
 * fields and links the included binding as a child. Unlike the no-content fragments, one local
 * field is declared for the included binding, and a change to it sets its own bit in the dirty
 * flags. Invalidation, pending checks, lifecycle owner and execution are all passed on to the
 * included binding.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.button.COUIButton;

public class FragmentOnekeyShortcutDetailsBindingImpl extends FragmentOnekeyShortcutDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    /**
     * Bit 0x2 means everything is invalid and is set by invalidateAll; bit 0x1 records a change
     * reported for local field 0. The starting -1 sets both until the constructor narrows the
     * value to 0x2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout frameLayout;

    @NonNull
    private final ConstraintLayout contentLayout;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }

            ViewDataBinding.executeBindingsOn(this.addToLaunchButton);

    }

    static {
        // Seven slots: 0 frame root, 1 content constraint layout, 2 included launch-button
        // binding, 3 recycler view, 4 parent row, 5 divider, 6 add button.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        // The include is inside the view in slot 1, and its binding is stored in slot 2.
        includedLayouts.setIncludes(1, new String[]{"bottom_add_to_launch_button_view"}, new int[]{2}, new int[]{com.coloros.shortcuts.R.layout.bottom_add_to_launch_button_view});
        SparseIntArray array =
                new SparseIntArray();
        array.put(
                com.coloros.shortcuts.R.id.recycler_view, 3);
        array.put(
                com.coloros.shortcuts.R.id.add_to_me_parent, 4);
        array.put(
                com.coloros.shortcuts.R.id.shortcut_detail_divider, 5);
        array.put(
                com.coloros.shortcuts.R.id.btn_add, 6);
        viewIdMap = array;
    }

    public FragmentOnekeyShortcutDetailsBindingImpl(@Nullable
                                                            DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private FragmentOnekeyShortcutDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0, which onFieldChange maps to the included
        // launch-button binding.
        super(bindingComponent, root, 1, (LinearLayout) bindings[4], (BottomAddToLaunchButtonViewBinding) bindings[2], (COUIButton) bindings[6], (RecyclerView) bindings[3], (View) bindings[5]);

        // Links the included binding as a child before the fields below are read, so its rebind
        // requests go through this binding.
        setContainedBinding(this.addToLaunchButton);

        // The root and content layouts are kept privately, since the base class exposes no field
        // for them.
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return addToLaunchButton.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2 instead of 0x1, because 0x1 is kept for changes on field 0.
            mDirtyFlags = 0x2L;
        }

            this.addToLaunchButton.invalidateAll();

        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.addToLaunchButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only local field; any other id returns false and leaves the flags
        // unchanged.
        switch (localFieldId) {
            case 0 :
                return onLaunchButtonChanged((BottomAddToLaunchButtonViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onLaunchButtonChanged(BottomAddToLaunchButtonViewBinding bottomAddToLaunchButtonViewBinding, int fieldId) {
        // Only field id 0 counts here; any other id returns false. For example, flags of 0x2
        // become 0x3 after a field-0 change, and executeBindings later clears both bits.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
