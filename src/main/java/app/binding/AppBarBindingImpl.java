/*
 * Binds a layout whose CoordinatorLayout root includes the appbar-with-divider layout and holds a
 * fragment container view. The static tables tell mapBindings where each view goes in the bindings
 * array: the include sits under view 0 and fills slot 1, and the view with the
 * fragment_container_view id fills slot 2. The private constructor hands those views to the
 * superclass, links the included binding, tags the root and marks everything dirty. Later,
 * executeBindings clears the dirty bits and pushes the rebind down to the included binding. The
 * layout has no variables, so the only state tracked is dirtyFlags, which is always read or
 * written under this object's lock.
 */
package app.binding;

import com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AppBarBindingImpl extends AbstractAppbarFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_with_divider_layout"},
            new int[] {1},
            new int[] {com.coloros.shortcuts.LayoutResources.appbar_with_divider_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.fragment_container_view, 2);
    }

    private final CoordinatorLayout root;

    /**
     * Starts at -1 (every bit set) so hasPendingBindings reports true before the first
     * executeBindings; bit 0x1 marks a change in the included binding and bit 0x2 marks
     * invalidateAll.
     */
    private long dirtyFlags = -1L;
    public AppBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Reached for local field 0, the included divider binding; only its field id 0 sets bit 0x1
     * and returns true so a rebind is requested, and any other id returns false.
     */
    private boolean onDividerLayoutChanged(AppbarWithDividerLayoutBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(dividerLayoutBinding);
        
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (dividerLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        dividerLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDividerLayoutChanged((AppbarWithDividerLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * The 1 passed up registers one local field, which onFieldChange receives as id 0.
     */
    private AppBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppbarWithDividerLayoutBinding) bindings[1]
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            );
        setContainedBinding(this.dividerLayoutBinding);
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
