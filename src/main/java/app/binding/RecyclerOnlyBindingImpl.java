/*
 * Binds a layout made of a single COUIRecyclerView that is also the root. No ids need mapping, so
 * mapBindings fills a one-slot array holding only the root. As in the other bindings, the dirty
 * flag only tracks whether the queued empty rebind has run yet.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public class RecyclerOnlyBindingImpl extends RecyclerOnlyBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Null because the root is the only bound view and it sits in slot 0 of the mapped array.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    private long dirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public RecyclerOnlyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private RecyclerOnlyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (COUIRecyclerView) bindings[0]);
        // All bits set until invalidateAll replaces them with 1 and calls requestRebind.
        this.dirtyFlags = -1L;
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
