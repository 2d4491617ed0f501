/*
 * Binds a fragment layout whose coordinator root holds a page-state view wrapping the included
 * no-content layout, plus a chip group, divider, percent-width frame and fading-edge recycler
 * view. The public constructor has mapBindings walk the inflated tree once into a seven-slot
 * array. The private constructor casts those slots into the typed fields and links the included
 * binding as a child. Invalidation, pending checks, lifecycle owner and execution are each passed
 * on to the included binding after this binding's own flag is handled, so the empty-state layout
 * refreshes together with the fragment.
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
import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout;
import com.google.android.material.chip.ChipGroup;

public class FragmentMyFastCardBindingImpl extends FragmentMyFastCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    /**
     * Starts at -1, with every bit set, so a half-built binding already counts as pending; the
     * constructor's invalidateAll then narrows it to 0x1, and executeBindings clears it to 0.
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
        // Seven slots, matching the count given to mapBindings: 0 is the root coordinator, 1 the
        // page-state view, 2 the included no-content binding, and 3 to 6 the views found by id
        // below.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The view in slot 1 holds the layout_no_content include, and that include's binding lands
        // in slot 2; slots 0 to 2 therefore have no entry in the id map.
        includedLayouts.setIncludes(1, new String[]{"layout_no_content"}, new int[]{2}, new int[]{com.coloros.shortcuts.R.layout.layout_no_content});
        android.util.SparseIntArray array =
                new android.util.SparseIntArray();
        array.put(
                com.coloros.shortcuts.R.id.percent_width, 3);
        array.put(
                com.coloros.shortcuts.R.id.recycler_view, 4);
        array.put(
                com.coloros.shortcuts.R.id.divider_line, 5);
        array.put(
                com.coloros.shortcuts.R.id.chip_group, 6);
        viewIdMap = array;
    }

    public FragmentMyFastCardBindingImpl(@Nullable
                                                 DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private FragmentMyFastCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange has no
        // case to handle; each cast must match its slot number from the static block, e.g. slot 6
        // is the chip group.
        super(bindingComponent, root, 0, (ChipGroup) bindings[6], (CoordinatorLayout) bindings[0], (View) bindings[5], (PageStateExceptionView) bindings[1], (COUIPercentWidthFrameLayout) bindings[3], (FadingEdgeRecyclerView) bindings[4]);

        this.coordinatorLayout.setTag(null);
        this.noContentLayout = (LayoutNoContentBinding) bindings[2];
        // Makes the included binding a child of this one, so its rebind requests go through this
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
        // The own flag is checked first under the lock; if it is 0, the answer comes from the
        // included binding, so a dirty child alone still reports true.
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
        // Passed on so the included layout observes with the same lifecycle as the fragment.
        this.noContentLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable
    Object variable) {
        return true;
    }
}
