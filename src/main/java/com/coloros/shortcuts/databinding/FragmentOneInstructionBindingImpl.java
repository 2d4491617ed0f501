/*
 * Binds a fragment layout in which a coordinator root holds a page-state view wrapping the
 * included no-content layout, plus a recycler view and a divider. mapBindings fills a five-slot
 * array once, and the private constructor turns it into the typed fields and the child binding.
 * Every later call keeps a single dirty flag and passes the same call on to the included binding.
 * No variables or observed fields exist, so a rebind only clears the flag and rebinds the child.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.coloros.shortcuts.widget.FadingEdgeRecyclerView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public class FragmentOneInstructionBindingImpl extends FragmentOneInstructionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    /**
     * Every bit is set at first; the constructor's invalidateAll narrows this to 0x1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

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
        // Five slots: 0 root coordinator, 1 page-state view, 2 included no-content binding, 3
        // recycler view, 4 divider.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The include sits inside the view in slot 1, and its binding goes to slot 2; only slots 3
        // and 4 are found by view id.
        includedLayouts.setIncludes(1, new String[]{"layout_no_content"}, new int[]{2}, new int[]{com.coloros.shortcuts.R.layout.layout_no_content});
        android.util.SparseIntArray array =
                new android.util.SparseIntArray();
        array.put(
                com.coloros.shortcuts.R.id.recycler_view, 3);
        array.put(
                com.coloros.shortcuts.R.id.divider_line, 4);
        viewIdMap = array;
    }

    public FragmentOneInstructionBindingImpl(@Nullable
                                                     DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private FragmentOneInstructionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super argument order differs from the slot order: the divider comes from slot 4 but
        // is passed before the page-state view from slot 1.
        super(bindingComponent, root, 0, (CoordinatorLayout) bindings[0], (View) bindings[4], (PageStateExceptionView) bindings[1], (FadingEdgeRecyclerView) bindings[3]);

        this.coordinatorLayout.setTag(null);
        this.noContentLayout = (LayoutNoContentBinding) bindings[2];
        // Links the included binding as a child, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.noContentLayout);
        this.pageStateView.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, because it calls into noContentLayout and schedules
        // the first bind.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Only reached when this binding's own flag is 0, so the included binding decides the
        // result.
        return noContentLayout.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }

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
