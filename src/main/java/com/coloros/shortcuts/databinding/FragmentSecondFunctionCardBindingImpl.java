/*
 * Binds a fragment layout whose constraint-layout root holds a loading view, a page-state view
 * wrapping the included no-content layout, and a recycler view. mapBindings fills five slots once,
 * and the private constructor casts them into the base fields, the private root field and the
 * child binding. A single dirty flag is kept, and each invalidate, pending check, lifecycle-owner
 * change and execution is also passed to the included binding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public class FragmentSecondFunctionCardBindingImpl extends FragmentSecondFunctionCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    /**
     * Starts with every bit set; the constructor's invalidateAll leaves 0x1, and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private final LayoutNoContentBinding noContentLayout;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(noContentLayout);
    }

    static {
        // Five slots: 0 root constraint layout, 1 loading view, 2 page-state view, 3 included
        // no-content binding, 4 recycler view.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Here the include sits in the view at slot 2, so its binding is stored in slot 3; this
        // differs from the layouts where the page-state view is slot 1.
        includedLayouts.setIncludes(2, new String[]{"layout_no_content"}, new int[]{3}, new int[]{com.coloros.shortcuts.R.layout.layout_no_content});
        android.util.SparseIntArray array =
                new android.util.SparseIntArray();
        array.put(
                com.coloros.shortcuts.R.id.recycler_view, 4);
        viewIdMap = array;
    }

    public FragmentSecondFunctionCardBindingImpl(@Nullable
                                                         DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private FragmentSecondFunctionCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is not a base-class field, so it is kept in the private rootLayout
        // field below.
        super(bindingComponent, root, 0, (LoadingView) bindings[1], (PageStateExceptionView) bindings[2], (COUIRecyclerView) bindings[4]);

        this.loadingView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noContentLayout = (LayoutNoContentBinding) bindings[3];
        // Links the included binding as a child, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.noContentLayout);
        this.pageStateView.setTag(null);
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
        // Reached only when this binding's own flag is 0; a dirty no-content binding still makes
        // the result true.
        return noContentLayout.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }

        // The included binding is invalidated as well, so its views refresh in the same pass as
        // this binding.
        noContentLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.noContentLayout.setLifecycleOwner(lifecycleOwner);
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
