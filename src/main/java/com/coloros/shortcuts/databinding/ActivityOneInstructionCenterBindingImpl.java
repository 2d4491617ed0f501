/*
 * Concrete binding for the one-instruction center layout. The static tables tell mapBindings that
 * slot 0 is the coordinator root, slot 1 the included app bar layout and slot 2 the list, and the
 * private constructor casts those slots into the parent's fields. A two-bit dirty mask drives
 * rebinding: bit 0x1 marks an app bar change reported through onFieldChange, and bit 0x2 marks a
 * full invalidation. executeBindings clears the mask and forwards the work to the app bar binding.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.shortcuts.R;

public class ActivityOneInstructionCenterBindingImpl extends ActivityOneInstructionCenterBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    static {
        // Three slots in total; the include sits under slot 0 (the root) and lands in slot 1.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_with_divider_layout"},
            new int[] {1},
            new int[] {R.layout.appbar_with_divider_layout});
        sViewsWithIds = new SparseIntArray();
        // The list has an id but no binding expression, so it is mapped by id into slot 2.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    public ActivityOneInstructionCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));

    }
    private ActivityOneInstructionCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives one observable slot, used for the app bar as local field id 0.
        super(bindingComponent, root, 1
            , (com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding) bindings[1]
            , (androidx.recyclerview.widget.ColorRecyclerView) bindings[2]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag left on the root after mapping; setRootTag then attaches this binding to
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a full invalidation replaces any pending
                // app bar bit with bit 0x2.
                mDirtyFlags = 0x2L;
        }
        // The included app bar is invalidated too, so its own views rebind along with this one.
        appbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested app bar also counts as pending for this binding.
        if (appbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the app bar, is observed; any other id reports no change.
                return onChangeAppbar((com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppbar(com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding Appbar, int fieldId) {
        // Only field id 0 marks the app bar dirty; other property ids are ignored and return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is read and cleared under the lock, so changes that arrive during the pass
            // set fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        // This layout has no expressions of its own; the only work is running the nested app bar's
        // bindings.
        executeBindingsOn(appbar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, yet every id is reported as set.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appbar
        flag 1 (0x2L): null
    flag mapping end*/
}
