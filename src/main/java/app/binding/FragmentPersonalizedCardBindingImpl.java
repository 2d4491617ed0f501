/*
 * Binds a FrameLayout root holding one recycler view found by its id, with no includes or
 * variables. mapBindings fills two slots, with the root at 0 and recycler_view at 1. The
 * constructor passes them to the superclass recycler first, then frame. After tagging the root it
 * marks itself dirty, and executeBindings only clears that flag because no view values are set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public class FragmentPersonalizedCardBindingImpl extends AbstractRecyclerFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.recycler_view, 1);
    }

    private long dirtyFlags = -1L;
    public FragmentPersonalizedCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count must be one more than the highest index in sViewsWithIds, here 1, so that the
        // recycler view has a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
        
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    private FragmentPersonalizedCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the recycler view before the frame, the reverse of their slot
        // order, so the indexes must not be swapped when editing this call.
        super(bindingComponent, root, 0
            , (COUIRecyclerView) bindings[1]
            , (FrameLayout) bindings[0]
            );
        // frameLayout is set by the super call, so its tag can only be cleared after that call.
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
