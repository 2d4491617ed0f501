/*
 * Binds a layout that has nothing but a ConstraintLayout root: mapBindings collects a single view,
 * the root, and the base stores it. A dirty flag records whether a rebind is due. invalidateAll
 * raises it and executeBindings clears it, and no variable or field change ever raises it again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConstraintOnlyBinding extends ConstraintBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // With no id-mapped views, mapBindings is asked for just 1 slot, index 0, which holds the
        // root.
        sViewsWithIds = null;
    }

    public ConstraintOnlyBinding(DataBindingComponent pBindingComponent, View root) {
        this(pBindingComponent, root, ViewDataBinding.mapBindings(pBindingComponent, root, 1
                , sIncludes, sViewsWithIds));
    }

    private ConstraintOnlyBinding(DataBindingComponent pBindingComponent, View root, Object[] bindings) {
        super(pBindingComponent, root, 0, (ConstraintLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings returns true
        // until that pass runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is written into views; the pass only clears the flag under the instance lock
        // that the other methods also take.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int pIndex, Object pLocalFieldObject, int pFieldId) {
        // Returning false means no field change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
