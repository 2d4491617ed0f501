/*
 * Binds one shortcut list row: it maps a linear-layout root, an icon row, a name and a description
 * into four slots, passes the last three to the base and keeps the root. It has no variables and
 * observes nothing, so its state is a single dirty bit that invalidateAll sets and executeBindings
 * clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.CustomLinearLayout;

public class ShortcutItemBindingImpl extends ShortcutInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray idMap = new SparseIntArray();

    static {
        // The icon row, name and description are found by id at slots 1 to 3; slot 0 is the root.
        idMap.put(ViewIds.shortcut_icons, 1);
        idMap.put(ViewIds.name, 2);
        idMap.put(ViewIds.description, 3);
    }

    // views
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    /**
     * Unlike the other bindings here, this one marks the component as nullable; it is handed on to
     * mapBindings and the base as given.
     */
    public ShortcutItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 4 /* numBindings */, includes, idMap));
    }

    private ShortcutItemBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
                bindingComponent,
                root, 0 /* localFieldCount */,
                (TextView) bindings[3],
                (TextView) bindings[2],
                (CustomLinearLayout) bindings[1]);
        // The root is held only by this class; its tag is cleared after mapping, and setRootTag
        // ties the binding to the root view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
