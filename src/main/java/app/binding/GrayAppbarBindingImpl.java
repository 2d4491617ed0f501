/*
 * Binds an app bar with a divider: it maps an app-bar-layout root, a toolbar and a divider line
 * into three slots and passes them to the base. It observes nothing and has no variables, so its
 * only state is a dirty bit that invalidateAll sets and executeBindings clears.
 */
package app.binding;

import com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public class GrayAppbarBindingImpl extends AppbarWithDividerLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray idMap = new SparseIntArray();

    static {
        // Toolbar and divider take slots 1 and 2 by id; slot 0 is the root app bar layout.
        idMap.put(com.coloros.shortcuts.ViewIds.toolbar, 1);
        idMap.put(com.coloros.shortcuts.ViewIds.divider_line, 2);
    }

    private long dirtyFlags = -1L;

    public GrayAppbarBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 3 /* numBindings */, includes, idMap));
    }

    private GrayAppbarBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Base parameters run root, divider, toolbar, so the slots are passed as 0, 2, 1; the
        // root's tag is then cleared through the base's appBarLayout field.
        super(
                bindingComponent,
                root, 0 /* localFieldCount */,
                (AppBarLayout) bindings[0],
                (View) bindings[2],
                (COUIToolbar) bindings[1]);
        this.appBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending while the bit is set, from construction until the first executeBindings.
     */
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
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            default:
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
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
