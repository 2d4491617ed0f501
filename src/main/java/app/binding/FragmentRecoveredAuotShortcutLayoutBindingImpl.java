/*
 * Binds a layout made of a CoordinatorLayout root holding a percent-width recycler view, with no
 * variables or observed fields. The public constructor maps the view tree into a two-slot array,
 * using sViewsWithIds to find the recycler by id. The private constructor passes both views to the
 * base class. executeBindings has nothing to update, so a rebind only clears the dirty state set
 * by invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

public class FragmentRecoveredAuotShortcutLayoutBindingImpl extends PercentRecyclerCoordinatorBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        // Slot 1 of the mapped array is the view with id recycler_view and slot 0 is the root,
        // which is why mapBindings is asked for 2 slots.
        sViewsWithIds.put(ViewIds.recycler_view, 1);
    }

    public FragmentRecoveredAuotShortcutLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    private FragmentRecoveredAuotShortcutLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (COUIPercentWidthRecyclerView) bindings[1], (CoordinatorLayout) bindings[0]);
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
