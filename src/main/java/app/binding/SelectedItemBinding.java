/*
 * Binds a selected-item card layout whose root and five child views (icon, name, taskLL, desGray
 * and des) are mapped by id and passed to InfoBinding. There are no includes and no observed
 * fields, so the local field count is 0, onFieldChange always declines, and executeBindings only
 * clears the dirty flag. invalidateAll sets that flag, so hasPendingBindings stays true until the
 * pass runs.
 */
package app.binding;

import android.view.View;

import com.coloros.shortcuts.ViewIds;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SelectedItemBinding extends InfoBinding  {

    /**
     * The layout has no includes, so mapBindings looks only at sViewsWithIds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.icon, 1);
        sViewsWithIds.put(ViewIds.name, 2);
        sViewsWithIds.put(ViewIds.taskLL, 3);
        sViewsWithIds.put(ViewIds.desGray, 4);
        sViewsWithIds.put(ViewIds.des, 5);
    }
    // views
    private final com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout itemLayout;

    public SelectedItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 the root card layout, 1 to 5 the views keyed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SelectedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are not in slot order: des (5) and desGray (4) come before icon (1), name (2)
        // and taskLL (3).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.itemLayout = (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[0];
        this.itemLayout.setTag(null);
        setRootTag(root);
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
        // With no observed objects there is never a change to record.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to a variable, so the pass only resets the flag that invalidateAll
            // set.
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
