package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

/**
 * Binds a layout with no variables and no includes, so it only exposes its views.
 */
public class FragmentPersonalizedCardBindingImpl extends FragmentPersonalizedCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    /**
     * All bits set: the binding is pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    static {
        // Two slots: 0 is the root frame and 1 is the recycler found by id. There is no include,
        // so includedLayouts stays null.
        android.util.SparseIntArray array =
                new android.util.SparseIntArray();
        array.put(
                com.coloros.shortcuts.R.id.recycler_view, 1);
        includedLayouts = null;
        viewIdMap = array;
    }

    public FragmentPersonalizedCardBindingImpl(@Nullable
                                                       DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(
                dataBindingComponent, view, 2, includedLayouts, viewIdMap));
    }

    private FragmentPersonalizedCardBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The casts read the slots filled by mapBindings.
        super(dataBindingComponent, view, 0, (COUIRecyclerView) objArr[1], (FrameLayout) objArr[0]);

        // Clears the layout's binding tag so the view's tag can be reused.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nothing is nested, so only this binding's own flags count.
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
    protected boolean onFieldChange(int i, Object o, int i2) {
        // No local fields are observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object o) {
        return true;
    }
}
