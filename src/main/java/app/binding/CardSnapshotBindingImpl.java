/*
 * Finds the five views with ids in the snapshot layout, plus its ConstraintLayout root, and passes
 * them to the parent binding. Construction maps the tree, casts each slot, tags the root and calls
 * invalidateAll. With no variables, each later binding pass just resets the dirty flag under the
 * instance lock, and hasPendingBindings reads that flag under the same lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloros.shortcuts.ViewIds;
import com.google.android.material.imageview.ShapeableImageView;

public class CardSnapshotBindingImpl extends CardSnapshotBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;
    public CardSnapshotBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 plus the five ids in the static table.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CardSnapshotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are not in slot order: selectLayout comes from slot 4 (cl_select), while
        // cardLayout comes from slot 1 (ll_card), to match the parent constructor's parameter
        // order.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[4], (ShapeableImageView) bindings[3], (ShapeableImageView) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so the first executeBindings runs after
        // construction and clears the flag.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // The check sits inside the lock so it sees the value last written by invalidateAll or
        // executeBindings on another thread.
        synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ll_card, 1);
        sViewsWithIds.put(ViewIds.iv_card_snapshot, 2);
        sViewsWithIds.put(ViewIds.iv_aggregation_snapshot, 3);
        sViewsWithIds.put(ViewIds.cl_select, 4);
        sViewsWithIds.put(ViewIds.tv_select, 5);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
