/*
 * Binds a row whose icon and name views are found through ViewIds and placed in slots 1 and 2,
 * with the root ConstraintLayout in slot 0. The constructor hands the icon and name to the base
 * class, clears the root's tag and calls invalidateAll, which schedules a rebind through
 * requestRebind. executeBindings then only resets the dirty flag, since no value flows into the
 * views.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;

/**
 * 用于显示名称的视图绑定 Model
 */
public class ItemChooseTriggerTaskBindingImpl extends ItemChooseTriggerTaskBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * ViewIds.name fills slot 2, which becomes the base class's label.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.icon, 1);
        viewIds.put(ViewIds.name, 2);
    }

    private final ConstraintLayout root;
    private long dirtyFlags = -1;

    public ItemChooseTriggerTaskBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two ids registered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
            includes, viewIds));
    }

    private ItemChooseTriggerTaskBindingImpl(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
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
        // Swaps the flags to zero under the lock, so an invalidateAll that lands afterward leaves
        // 1 for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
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
