/*
 * Binds a fragment layout of a frame root around one recycler view. mapBindings yields two slots,
 * with the root in slot 0 and the recycler view, found by id, in slot 1. There are no includes,
 * variables or observed fields, so the only state is a dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public class FragmentQuickServiceCardBindingImpl extends FragmentQuickServiceCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    /**
     * The flag starts at -1, becomes 0x1 when the constructor calls invalidateAll, and drops to 0
     * after executeBindings.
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
        // There is no include in this layout, so no IncludedLayouts table is needed.
        includedLayouts = null;
        viewIdMap = array;
    }

    public FragmentQuickServiceCardBindingImpl(@Nullable
                                                       DataBindingComponent bindingComponent, @NonNull View root) {
        // Two is the view count: the root plus the one id-mapped recycler view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    private FragmentQuickServiceCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (COUIRecyclerView) bindings[1], (FrameLayout) bindings[0]);

        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending state is only this binding's flag, since no child binding exists.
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
