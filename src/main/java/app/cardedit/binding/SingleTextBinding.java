/*
 * Binds a layout whose root is a single TextView and which has no variables and no views mapped by
 * id, so mapBindings fills a one-slot array with just the root. The dirty flag then records
 * whether the rebind queued at construction has run.
 */
package app.cardedit.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

public class SingleTextBinding extends TitleTextBinding {

    private static final IncludedLayouts includes = null;

    /**
     * Left null because no view is looked up by id; only the root, in slot 0, is collected.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = null;
    }

    private long mDirtyFlags = -1;

    public SingleTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewIdMap));
    }

    private SingleTextBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[0]
        );
        // The root in slot 0 is the text view, so its mapping tag is cleared before setRootTag
        // records this binding on it.
        this.titleText.setTag(null);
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
