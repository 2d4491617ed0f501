/*
 * Binds a list screen with a loading view, a page-state view that includes a no-content layout,
 * and a recycler view, with no variables or observed fields. The included layout has its own
 * binding, and this class drives it alongside its own: invalidation, pending checks and execution
 * are each forwarded to it. The public constructor maps five slots, and the private one splits
 * them between the base class, the root and the included binding.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutNoContentBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.coloros.shortcuts.widget.TouchSelfEventRecyclerView;

public class LoadingStateBinding extends LoadingListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    private final LayoutNoContentBinding layoutNoContent;

    static {
        // Slot 2, the page-state view, contains an include of layout_no_content whose binding
        // lands in slot 3; together with the root at 0, the loading view at 1 and the recycler at
        // 4, this fills the five slots passed to mapBindings.
        sIncludes.setIncludes(2, new String[]{"layout_no_content"}, new int[]{3}, new int[]{LayoutResources.layout_no_content});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.recycler_view, 4);
    }

    public LoadingStateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.layoutNoContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Asked outside the synchronized block, so this binding's monitor is not held while
        // querying the included binding.
        return this.layoutNoContent.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.layoutNoContent);
    }

    private LoadingStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LoadingView) bindings[1], (PageStateExceptionView) bindings[2], (TouchSelfEventRecyclerView) bindings[4]);
        this.loadingView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Must be assigned before the invalidateAll call at the end of this constructor, because
        // invalidateAll calls layoutNoContent.invalidateAll and would otherwise hit null.
        this.layoutNoContent = (LayoutNoContentBinding) bindings[3];
        setContainedBinding(this.layoutNoContent);
        this.pageStateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
