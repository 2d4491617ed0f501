/*
 * Fills the all-shortcuts binding from a six-slot array. Slot 0 is the root FrameLayout, slots 1
 * and 2 are tagged views, slot 3 is the binding of a layout included inside slot 2, and slots 4
 * and 5 come from the id table. The included binding is tracked as a child, so invalidateAll,
 * hasPendingBindings and executeBindings each pass through to it after handling this binding's own
 * flag.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.coloros.shortcuts.widget.ViewPagerRecyclerView;

public class FragmentAllshortcutsBindingImpl extends FragmentAllshortcutsBinding {
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    private final FrameLayout mboundView0;
    private final LayoutNoContentBinding mboundView3;

    static {
        IncludedLayouts includes = new IncludedLayouts(6);
        includedLayouts = includes;
        // The view in slot 2 includes layout_no_content, and that include's binding is placed in
        // slot 3.
        includes.setIncludes(2, new String[]{"layout_no_content"}, new int[]{3}, new int[]{LayoutResources.layout_no_content});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.recycler_view, 4);
        viewIdMap.put(ViewIds.divider_line, 5);
    }

    public FragmentAllshortcutsBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includedLayouts, viewIdMap));
    }

    private FragmentAllshortcutsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[5], (LoadingView) bindings[1], (PageStateExceptionView) bindings[2], (ViewPagerRecyclerView) bindings[4]);
        // The field has no initializer, so it starts at 0. Setting it to -1 here makes the binding
        // pending before invalidateAll narrows the flag to 1.
        this.dirtyFlags = -1;
        // Slots 1 and 2 were found by their binding tags, so each tag is cleared once its view is
        // held; noContent below gets the same treatment.
        this.loadingView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LayoutNoContentBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        this.noContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        this.mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Even with this binding's flag at 0, pending work in the included layout keeps the answer
        // true.
        if (this.mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.mboundView3);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
