/*
 * Binds a layout whose root is a single TextView, with no variables. There is no id map, so
 * mapBindings fills only slot 0, the root, in a one-slot array. invalidateAll sets the dirty flag
 * to 1 and asks for a rebind, executeBindings clears it under the lock, and hasPendingBindings
 * reports whether it is nonzero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * 用于显示文字的数据视图绑定 Model
 */
public class ItemHighlightDetailBindingImpl extends ItemHighlightDetailBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because no child view needs an id lookup; the root is the only bound view.
     */
    private static final SparseIntArray viewIds = null;

    private long dirtyFlags = -1;

    public ItemHighlightDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,
            includes, viewIds));
    }

    private ItemHighlightDetailBindingImpl(DataBindingComponent bindingComponent, View root,
                         Object[] bindings) {
        // The root view is itself the text view, so slot 0 goes to the parent as textView.
        super(bindingComponent, root, 0, (TextView) bindings[0]);
        // Clears the plain tag on the root text view before setRootTag links it to this binding.
        this.textView.setTag(null);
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
        // Nothing observable is watched, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flag under the lock, which makes hasPendingBindings return
            // false until the next invalidateAll.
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
