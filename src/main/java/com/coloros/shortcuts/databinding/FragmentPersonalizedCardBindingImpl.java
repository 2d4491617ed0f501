/*
 * Binds a fragment layout made of a frame root and one recycler view. mapBindings fills a two-slot
 * array: slot 0 is the root, and slot 1 is the recycler view found by id. With no include,
 * variable or observed field, state is reduced to a single dirty flag that invalidateAll sets and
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

public class FragmentPersonalizedCardBindingImpl extends FragmentPersonalizedCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    /**
     * Every bit is set until the constructor's invalidateAll narrows the value to 0x1;
     * executeBindings resets it to 0.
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
        // Null because this layout has no include, so mapBindings has no child bindings to create.
        includedLayouts = null;
        viewIdMap = array;
    }

    public FragmentPersonalizedCardBindingImpl(@Nullable
                                                       DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    private FragmentPersonalizedCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (COUIRecyclerView) bindings[1], (FrameLayout) bindings[0]);

        // Clears the root view's tag once the view has been located; setRootTag then stores this
        // binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no child binding, pending state is only this binding's own flag.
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
