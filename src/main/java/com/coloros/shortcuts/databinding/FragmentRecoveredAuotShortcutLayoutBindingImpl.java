/*
 * Binds a fragment layout in which a coordinator root holds a percent-width recycler view.
 * mapBindings fills two slots, with the coordinator root at 0 and the recycler view, found by id,
 * at 1, and the constructor passes them to the base fields in the opposite order. No include,
 * variable or observed field exists, so the class only tracks one dirty flag between invalidateAll
 * and executeBindings.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

public class FragmentRecoveredAuotShortcutLayoutBindingImpl extends FragmentRecoveredAuotShortcutLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    /**
     * Every bit is set at first; after construction the value is 0x1, and a completed bind leaves
     * it at 0.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    static {
        android.util.SparseIntArray array =
                new android.util.SparseIntArray();
        array.put(
                com.coloros.shortcuts.R.id.recycler_view, 1);
        // Null because the layout contains no include.
        includedLayouts = null;
        viewIdMap = array;
    }

    public FragmentRecoveredAuotShortcutLayoutBindingImpl(@Nullable
                                                                  DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    private FragmentRecoveredAuotShortcutLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes into recyclerView and slot 0 into coordinatorLayout, following the parameter
        // order of the base constructor.
        super(bindingComponent, root, 0, (COUIPercentWidthRecyclerView) bindings[1], (CoordinatorLayout) bindings[0]);

        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Schedules the first bind once the root tag links the root view to this binding.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending only while the dirty flag is nonzero.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
