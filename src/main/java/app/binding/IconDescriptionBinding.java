/*
 * Binds a layout that shows an icon, a name and a description, with no variables to push into it.
 * The static map gives each view id a slot in the array that mapBindings fills from the root. The
 * constructor hands slots 1 to 3 to the parent and keeps slot 0 as the root LinearLayout. The
 * dirty flag is set by invalidateAll, cleared by executeBindings and read by hasPendingBindings,
 * and it is the only state here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;

/**
 * 用于显示图标、名称和描述的视图绑定 Model
 */
public class IconDescriptionBinding extends IconTextBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0 is the root view, so the three listed ids take slots 1 to 3, which is why mapBindings
     * is asked for 4 slots.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.icon, 1);
        viewIds.put(ViewIds.name, 2);
        viewIds.put(ViewIds.description, 3);
    }

    private final LinearLayout root;
    /**
     * Starts at -1 with every bit set, so the binding counts as pending even before the
     * constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1;

    public IconDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
            includes, viewIds));
    }

    private IconDescriptionBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // The parent takes its arguments in its own order, not slot order: the description (slot
        // 3) comes before the icon (slot 1) and the name (slot 2).
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[1],
            (TextView) bindings[2]);
        this.root = (LinearLayout) bindings[0];
        // Clears the plain tag on the root view before setRootTag links the root view to this
        // binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only dirty bit this binding uses, and requestRebind then schedules
            // executeBindings.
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
        // No observable fields are tracked, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flag is taken and cleared under the same lock that invalidateAll uses, so a
            // rebind consumes any invalidation made before it, and no view is changed here.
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
