package com.coloros.shortcuts.databinding;

import android.view.View;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityChoiceBindingImpl extends ActivityChoiceBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
            new String[] {"layout_no_content"},
            new int[] {2},
            new int[] {LayoutResources.layout_no_content});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.root, 3);
        sViewsWithIds.put(ViewIds.loading, 4);
        sViewsWithIds.put(ViewIds.loadingView, 5);
        sViewsWithIds.put(ViewIds.recycler_view, 6);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout2;
    private final app.binding.LayoutNoContentBinding noContentBinding;

    public ActivityChoiceBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[4]
            , (com.oplus.anim.EffectiveAnimationView) bindings[5]
            , (com.coloros.shortcuts.widget.PageStateExceptionNestedScrollView) bindings[1]
            , (androidx.recyclerview.widget.COUIRecyclerView) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.rootLayout2 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.noContentBinding = (app.binding.LayoutNoContentBinding) bindings[2];
        setContainedBinding(this.noContentBinding);
        this.pageState.setTag(null);
        setRootTag(root);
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
