/*
 * Binds the shortcuts page layout plus two included layouts: the collapsing app bar, exposed as
 * collapsingAppbar, and a no-content layout inside the state-exception view, held privately as
 * mboundView3. The constructor fills the fields from a six-slot mapped array, registers both
 * included bindings as contained and queues a rebind. invalidateAll, executeBindings and
 * hasPendingBindings each reach both included bindings, so the page counts as pending while either
 * child is.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutNoContentBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public class ShortcutsPageBindingImpl extends ShortcutsPageBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Binding of the no-content layout included inside the state-exception view; it has no public
     * field, but it is invalidated and executed along with this binding.
     */
    private final LayoutNoContentBinding mboundView3;
    /**
     * Value 1 is ORed in when the observed app bar binding changes; invalidateAll sets value 2.
     */
    private long mDirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the collapsingAppbar binding, the only observed field, matching the
        // count of 1 passed to the super constructor.
        switch (localFieldId) {
            case 0:
                return onCollapsingAppbarChanged((CollapsingToolbarBinding) object, fieldId);
            default:
                return false;
        }
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES = includedLayouts;
        // Index 0, the coordinator root, includes the app bar layout whose binding lands in slot
        // 4; index 2, the state-exception view, includes the no-content layout in slot 3. Slot 5
        // is the recycler view found by id, giving six slots in all.
        includedLayouts.setIncludes(0, new String[]{"collapsing_appbar_layout"}, new int[]{4}, new int[]{LayoutResources.collapsing_appbar_layout});
        INCLUDES.setIncludes(2, new String[]{"layout_no_content"}, new int[]{3}, new int[]{LayoutResources.layout_no_content});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(ViewIds.recycler_view, 5);
    }

    public ShortcutsPageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.mboundView3);
        executeBindingsOn(this.collapsingAppbar);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock; a pending child makes the whole page pending even when this
        // binding's own flags are clear.
        return this.mboundView3.hasPendingBindings() || this.collapsingAppbar.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full rebind, kept apart from value 1, which
            // onCollapsingAppbarChanged ORs in.
            this.mDirtyFlags = 2L;
        }
        // Children are invalidated first so the rebind requested below finds them pending as well.
        this.mboundView3.invalidateAll();
        this.collapsingAppbar.invalidateAll();
        requestRebind();
    }

    private boolean onCollapsingAppbarChanged(CollapsingToolbarBinding collapsingAppbar, int fieldId) {
        // Only field id 0 of the app bar binding marks this page dirty; any other id returns false
        // and leaves the flags alone.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private ShortcutsPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 0 coordinator root, 1 loading view, 2 state-exception view, 3 no-content
        // binding, 4 app bar binding, 5 recycler view; the 1 is the count of observed local
        // fields.
        super(bindingComponent, root, 1, (CollapsingToolbarBinding) bindings[4], (CoordinatorLayout) bindings[0], (LoadingView) bindings[1], (PageStateExceptionView) bindings[2], (COUIRecyclerView) bindings[5]);
        this.mDirtyFlags = -1L;
        setContainedBinding(this.collapsingAppbar);
        // Clearing the tags on these views drops the markers mapBindings used to find them.
        this.coordinatorLayout.setTag(null);
        this.loadingView.setTag(null);
        LayoutNoContentBinding emptyStateBinding = (LayoutNoContentBinding) bindings[3];
        this.mboundView3 = emptyStateBinding;
        setContainedBinding(emptyStateBinding);
        this.stateExceptionView.setTag(null);
        setRootTag(root);
        // Runs last, once every field and contained binding is set, because it cascades
        // invalidateAll to both children.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
