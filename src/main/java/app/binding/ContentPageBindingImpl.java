/*
 * Fills ContentPageBinding from four mapped slots: the root CoordinatorLayout in slot 0, the
 * recycler in slot 1, the finish button in slot 2 and the included app bar's binding in slot 3. It
 * has no variables, so its own state is one dirty bit. Invalidation, the pending check and
 * execution are each passed on to the app bar binding, so both update in one pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding;
import com.garberex.appcompat.button.COUIButton;

/**
 * Binding for layout activity_edit_one_instruction: the root and 2 views found by their binding_N
 * tags, and the included appbar_with_divider_layout. It has no variables.
 */
public class ContentPageBindingImpl extends ContentPageBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // The four slots cover three views plus the include. The include sits under the root,
        // index 0, and its binding goes to slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"appbar_with_divider_layout"}, new int[] {3},
                new int[] {com.coloros.shortcuts.R.layout.appbar_with_divider_layout});
    }

    private final CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1;

    public ContentPageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContentPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (COUIRecyclerView) bindings[1]
                , (COUIButton) bindings[2]
                , (AppbarWithDividerLayoutBinding) bindings[3]);
        // Makes this binding the app bar's container, so the app bar's rebind requests are routed
        // through this binding.
        setContainedBinding(this.appBar);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.finishButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The app bar is marked dirty before the rebind request, so the coming pass also rebinds
        // it.
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included app bar still has work.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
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
        // Clears its own bit first, then runs the app bar's pending bindings in the same pass.
        executeBindingsOn(appBar);
    }
}
