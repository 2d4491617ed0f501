/*
 * Fills the app list binding from an eleven-slot array. Slot 0 is the root LinearLayout, slot 1 is
 * a tagged page state view holding an included layout, slot 2 is that layout's binding, and slots
 * 3 to 10 come from the id table. Each step of the rebind cycle reaches the included binding as
 * well: invalidateAll invalidates it, hasPendingBindings asks it, and executeBindings runs its
 * pending bindings after clearing this binding's flag.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;

public class FragmentAppListBindingImpl extends FragmentAppListBinding {
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final LayoutNoContentBinding mboundView1;

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven entries, one per slot; the include entry puts the layout_no_content binding from
        // inside slot 1 into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);

        sIncludes.setIncludes(1, new String[]{"layout_no_content"}, new int[]{2}, new int[]{ LayoutResources.layout_no_content });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.content_data_recycler_view, 3);
        sViewsWithIds.put(ViewIds.root, 4);
        sViewsWithIds.put(ViewIds.loading, 5);
        sViewsWithIds.put(ViewIds.loadingView, 6);
        sViewsWithIds.put(ViewIds.resultContainer, 7);
        sViewsWithIds.put(ViewIds.divider, 8);
        sViewsWithIds.put(ViewIds.app_divider, 9);
        sViewsWithIds.put(ViewIds.finish_bt, 10);
    }


    public FragmentAppListBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds));
    }

    private FragmentAppListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the id table: slot 9 (app_divider) becomes divider, slot 8 (divider)
        // becomes headerView, slot 4 (root) becomes frameLayout, slot 10 (finish_bt) becomes
        // actionButton and slot 5 (loading) becomes contentLayout.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[9]
                , (androidx.recyclerview.widget.COUIRecyclerView) bindings[3]
                , (android.view.View) bindings[8]
                , (com.garberex.appcompat.button.COUIButton) bindings[10]
                , (android.widget.RelativeLayout) bindings[5]
                , (com.oplus.anim.EffectiveAnimationView) bindings[6]
                , (com.coloros.shortcuts.widget.PageStateExceptionView) bindings[1]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.FrameLayout) bindings[4]
                );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LayoutNoContentBinding) bindings[2];
        // Marks the included binding as contained, so its own rebind requests go up to this
        // binding rather than being scheduled separately.
        setContainedBinding(this.mboundView1);
        this.pageStateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the included layout's bindings in the same pass, after this binding's flag is
        // cleared.
        androidx.databinding.ViewDataBinding.executeBindingsOn(mboundView1);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts here too, even when this binding's own flag
        // is 0.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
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
