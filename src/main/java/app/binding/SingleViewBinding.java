/*
 * Binds a layout given as an array of root views, whose only mapped view is the TextView field of
 * PrivacyPolicyDataPlatformBinding. With both tables null, mapping finds that view by its binding
 * tag alone and fills a single slot. No variables or observed fields exist, so a rebind only
 * clears the dirty flags set by invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleViewBinding extends PrivacyPolicyDataPlatformBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private long dirtyFlags;

    public SingleViewBinding(DataBindingComponent bindingComponent, View[] viewRoot) {
        this(bindingComponent, viewRoot, ViewDataBinding.mapBindings(bindingComponent, viewRoot, 1, includedLayouts, viewIdMap));
    }

    private SingleViewBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root becomes the binding's root view, while the root tag below is set on every
        // root in the array.
        super(bindingComponent, roots[0], 0, (TextView) bindings[0]);
        this.dirtyFlags = -1;
        // Clears the binding tag that mapping used to find the TextView.
        this.textView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
