/*
 * Binds a layout whose only view is its root TextView and which has no variables. The public
 * constructor lets mapBindings fill one slot from the root. The private constructor passes that
 * view to the base as textView, clears its tag, tags the root with this binding and calls
 * invalidateAll. A rebind only zeroes mDirtyFlags, so hasPendingBindings turns false after one
 * pass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemFunctionFirstPostionTitleBindingImpl extends LabelTextBinding  {

    /**
     * Both are null, so mapBindings finds no views by id or include; the only slot, 0, is the
     * root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemFunctionFirstPostionTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemFunctionFirstPostionTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.textView.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules executeBindings rather than running it here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
