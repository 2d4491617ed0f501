/*
 * Binds a LinearLayout page with an image, a title and a summary found by their ids, with no
 * includes or variables. mapBindings fills four slots, with the root at 0 and the three mapped
 * views at 1 to 3. The private constructor hands slots 1 to 3 to
 * ItemViewPagerMultiplePageGuidesBinding and keeps the root itself. Construction ends with
 * invalidateAll, so the binding starts with a pending rebind, and executeBindings only clears the
 * flag because no values are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemViewPagerMultiplePageGuidesBindingImpl extends ItemViewPagerMultiplePageGuidesBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.image, 1);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.page_title, 2);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.summary, 3);
    }

    /**
     * Kept here because the superclass has no field for the root view.
     */
    private final LinearLayout root;

    private long dirtyFlags = -1L;
    public ItemViewPagerMultiplePageGuidesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
    private ItemViewPagerMultiplePageGuidesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Run last so the rebind it requests comes only once all views are stored and the root is
        // tagged.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
