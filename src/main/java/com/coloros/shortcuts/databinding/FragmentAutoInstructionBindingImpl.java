/*
 * Binds a CoordinatorLayout root that holds a page-state view with an included empty layout, a
 * recycler and a divider. mapBindings fills five slots: the root at 0, the include's parent at 1,
 * the include at 2, the recycler at 3 and the divider at 4. The constructor hands these to the
 * superclass, registers the include, then invalidates. With no variables, a rebind only clears the
 * flag and runs the included binding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentAutoInstructionBindingImpl extends FragmentAutoInstructionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The count must match the 5 passed to mapBindings, or the slot indexes below overflow the
        // array.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include inside the view at slot 1 stores its binding at slot 2.
        sIncludes.setIncludes(1,
            new String[] {"layout_no_content"},
            new int[] {2},
            new int[] {LayoutResources.layout_no_content});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.recycler_view, 3);
        sViewsWithIds.put(ViewIds.divider_line, 4);
    }
    private final com.coloros.shortcuts.databinding.LayoutNoContentBinding noContentBinding;

    public FragmentAutoInstructionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentAutoInstructionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root itself, fills rootLayout, so the root is public here rather than
        // private.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (com.coloros.shortcuts.widget.PageStateExceptionView) bindings[1]
            , (com.coloros.shortcuts.widget.FadingEdgeRecyclerView) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.noContentBinding = (com.coloros.shortcuts.databinding.LayoutNoContentBinding) bindings[2];
        setContainedBinding(this.noContentBinding);
        // Slot 1 holds the include, and its tag was only needed to locate it.
        this.noContent.setTag(null);
        setRootTag(root);
        // Comes after noContentBinding is assigned, since invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        noContentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked outside this lock, so the two locks are never held together.
        if (noContentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The included empty layout rebinds in the same pass.
        executeBindingsOn(noContentBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
