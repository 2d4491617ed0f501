/*
 * Binds a list screen from two views: the CoordinatorLayout root in slot 0 and the view with id
 * recycler_view in slot 1. The private constructor hands both to the parent, tags the root and
 * calls invalidateAll so a first pass is scheduled. There are no variables or observed fields; the
 * dirty flag, read and written under the instance lock, is all the state.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.ViewIds;

/**
 * 用于显示列表页面的 RecyclerView 的视图绑定 Model
 */
public class ActivityChooseTriggerTaskBindingImpl extends ActivityChooseTriggerTaskBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.recycler_view, 1);
    }

    /**
     * -1 sets every bit; the constructor's invalidateAll lowers it to 1.
     */
    private long dirtyFlags = -1;

    public ActivityChooseTriggerTaskBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
            includes, viewIds));
    }

    private ActivityChooseTriggerTaskBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, 0, (COUIRecyclerView) bindings[1],
            (CoordinatorLayout) bindings[0]);
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and zeroed in one locked step, so a concurrent invalidateAll
            // lands either before the read or after the reset.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
