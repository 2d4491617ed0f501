/*
 * Binds the screen for picking a favorite card: it maps a root, a loading view, a page-state view
 * holding an included no-content layout, and a recycler into five slots. The no-content binding is
 * owned as a contained binding, so invalidateAll, hasPendingBindings and executeBindings each
 * forward to it after handling this binding's own single dirty bit. There are no variables or
 * observed fields.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutNoContentBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.coloros.shortcuts.widget.TouchSelfEventRecyclerView;

public class FragmentChoiceMyFavoriteCardBindingImpl extends FragmentChoiceMyFavoriteCardBinding {

    /**
     * The no-content layout sits inside the view at slot 2, the page-state view, and its binding
     * is stored in slot 3.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
    @Nullable
    private static final SparseIntArray idMap;

    static {
        includes.setIncludes(2,
                new String[]{"layout_no_content"},
                new int[]{3},
                new int[]{LayoutResources.layout_no_content});
        // Only the recycler is found by id, at slot 4; slots 0 to 2 are the root, the loading view
        // and the page-state view.
        idMap = new SparseIntArray();
        idMap.put(ViewIds.recycler_view, 4);
    }

    // views
    private final ConstraintLayout rootLayout;
    @NonNull
    private final LayoutNoContentBinding noContentBinding;

    private long dirtyFlags = -1L;

    public FragmentChoiceMyFavoriteCardBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 5 /* numBindings */, includes, idMap));
    }

    private FragmentChoiceMyFavoriteCardBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
                bindingComponent,
                root, 0 /* localFieldCount */,
                (LoadingView) bindings[1],
                (PageStateExceptionView) bindings[2],
                (TouchSelfEventRecyclerView) bindings[4]);
        // The three views that have no id entry get their tags cleared; the root stays in this
        // class, while the loading and page-state views live in the base.
        this.loadingView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noContentBinding = (LayoutNoContentBinding) bindings[3];
        setContainedBinding(this.noContentBinding);
        this.pageStateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        noContentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, even when this binding's own
        // flag is clear.
        if (noContentBinding.hasPendingBindings()) {
            return true;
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
        executeBindingsOn(noContentBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
