/*
 * Binds the app-bar layout whose root is the AppBarLayout, with a toolbar and a divider line
 * looked up by id. The public constructor maps the view tree into a three-slot array and hands it
 * to the private one, which fills the fields, tags the root and queues a first rebind. The layout
 * has no variables or observed fields, so the dirty flag only records whether a rebind is still
 * pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarToolbarDividerBinding extends AppBarToolbarBinding {
    /**
     * Nonzero while a rebind is pending; executeBindings resets it to 0 and hasPendingBindings
     * reads it.
     */
    private long dirtyFlags;
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Slot numbers in the mapped array: slot 0 holds the root, 1 the toolbar and 2 the divider
        // line.
        VIEWS_WITH_IDS.put(ViewIds.toolbar, 1);
        VIEWS_WITH_IDS.put(ViewIds.divider_line, 2);
    }

    public AppBarToolbarDividerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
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

    private AppBarToolbarDividerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 feeds dividerLine and slot 1 the toolbar, matching the ids registered in the
        // static block; the 0 means no observed fields.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[0], (View) bindings[2], (COUIToolbar) bindings[1]);
        this.dirtyFlags = -1L;
        this.appBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
