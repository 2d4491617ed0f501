/*
 * Binds one app list item: it maps the card root and its icon, name and description views into
 * four slots, passes three of them to the base and keeps the card root itself. With no variables
 * and no observed fields, the single dirty bit only records that a rebind was requested, and
 * executeBindings just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public class AppItemBindingImpl extends AbstractAppItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray idMap = new SparseIntArray();

    static {
        // Icon, name and description take slots 1 to 3; slot 0 is the card root, which has no id
        // entry, and no layouts are included.
        idMap.put(ViewIds.icon, 1);
        idMap.put(ViewIds.name, 2);
        idMap.put(ViewIds.des, 3);
    }

    // views
    private final COUICardListSelectedItemLayout cardLayout;

    /**
     * Starts at -1, so the binding reads as pending even before invalidateAll narrows it to the
     * single bit 0x1.
     */
    private long dirtyFlags = -1L;

    public AppItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 4 /* numBindings */, includes, idMap));
    }

    private AppItemBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
                bindingComponent,
                root, 0 /* localFieldCount */,
                (TextView) bindings[3],
                (ImageView) bindings[1],
                (TextView) bindings[2]);
        // The card root is held here, not by the base, and its tag is cleared after mapping;
        // setRootTag then lets the binding be looked up from the root view.
        this.cardLayout = (COUICardListSelectedItemLayout) bindings[0];
        this.cardLayout.setTag(null);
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
