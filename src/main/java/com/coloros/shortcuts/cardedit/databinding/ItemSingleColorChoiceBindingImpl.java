/*
 * Binds a single-colour choice item from three views: the ConstraintLayout root in slot 0, and the
 * selection view and circle view located by id. The public constructor collects them through the
 * static id map, and the private one passes two up to the parent and keeps the root; invalidateAll
 * then schedules the first pass. No variables or observed fields exist, so executeBindings only
 * clears the dirty flag that hasPendingBindings reads.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.cardedit.ViewIds;
import com.coloros.shortcuts.cardedit.view.SingleColorCircleView;

public class ItemSingleColorChoiceBindingImpl extends ItemSingleColorChoiceBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Slot numbers here decide the casts below: index 1 becomes selectView and index 2
        // colorCircleView.
        viewIdMap.put(ViewIds.v_select, 1);
        viewIdMap.put(ViewIds.single_color_circle_view, 2);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll lowers it to 1.
     */
    private long mDirtyFlags = -1;

    public ItemSingleColorChoiceBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private ItemSingleColorChoiceBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (SingleColorCircleView) bindings[2]
                , (View) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
