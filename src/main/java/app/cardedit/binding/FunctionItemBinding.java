/*
 * Binds one function item layout that has no variables, so the only work is resolving views and
 * tracking a dirty flag. mapBindings collects the LinearLayout root into slot 0 and five views
 * found by id into slots 1 to 5 of a six-slot array. The private constructor casts them into
 * FunctionIconBinding's fields and keeps the root itself in mboundView0. invalidateAll,
 * hasPendingBindings and executeBindings set, read and clear that flag under the instance lock.
 */
package app.cardedit.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.cardedit.ViewIds;

public class FunctionItemBinding extends FunctionIconBinding {

    private static final IncludedLayouts includes = null;

    /**
     * Maps view ids to array slots; the slot values must stay below the size 6 passed to
     * mapBindings, and 0 is reserved for the root.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.container_icon_add_delete, 1);
        viewIdMap.put(ViewIds.function_icon_parent, 2);
        viewIdMap.put(ViewIds.function_icon, 3);
        viewIdMap.put(ViewIds.imageView_icon_add, 4);
        viewIdMap.put(ViewIds.function_name, 5);
    }

    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1;

    public FunctionItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }

    private FunctionItemBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[5]
                , (ImageView) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root is cast to LinearLayout, so the layout's root must be one or construction
        // throws ClassCastException; its mapping tag is then cleared.
        this.mboundView0.setTag(null);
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
