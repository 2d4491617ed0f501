/*
 * Binds a FrameLayout root holding an included gray app bar and a CustomOverScrollRecycleView to
 * the fields of OverScrollBaseBinding. The view tree is mapped once into three slots: 0 the root,
 * 1 the included toolbar binding, 2 the recycler found by id. Local field 0 is handled as the
 * included toolbar: a whole-object change there sets bit 1 of the dirty flags, while invalidateAll
 * sets bit 2, and executeBindings clears both and runs the toolbar's pending bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.CustomOverScrollRecycleView;

public class GrayAppbarRecyclerBinding extends OverScrollBaseBinding {
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    static {
        IncludedLayouts includes = new IncludedLayouts(3);
        includedLayouts = includes;
        includes.setIncludes(0, new String[]{"gray_appbar_with_divider_layout"}, new int[]{1}, new int[]{LayoutResources.gray_appbar_with_divider_layout});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.recycler_view, 2);
    }

    public GrayAppbarRecyclerBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    private GrayAppbarRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The observed-field count is 1, which reserves local field 0 for the toolbar handled in
        // onFieldChange.
        super(bindingComponent, root, 1, (ToolbarBinding) bindings[1], (CustomOverScrollRecycleView) bindings[2], (FrameLayout) bindings[0]);
        this.dirtyFlags = -1;
        setContainedBinding(this.includedToolbar);
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full invalidate and stays apart from bit 1, which records toolbar
            // changes; e.g. a toolbar change after this leaves the flags at 3.
            this.dirtyFlags = 2;
        }
        this.includedToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.includedToolbar);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local field id other than 0 is not tracked here and is rejected.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeToolbar((ToolbarBinding) object, fieldId);
    }

    private boolean onChangeToolbar(ToolbarBinding ToolbarBinding, int fieldId) {
        // Only field id 0, a change of the whole toolbar object, dirties this binding; returning
        // true lets the library schedule a rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
