/*
 * Binds the discovery layout to its views. The constructor maps the inflated views into a six-slot
 * array, hands them to the superclass fields, and attaches the collapsing_appbar_layout and
 * layout_no_content includes as child bindings. The class has no variables or expressions of its
 * own. Its dirty flags only pass invalidation, pending checks, the lifecycle owner and rebind
 * passes on to those two child bindings.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDiscoveryBindingImpl extends FragmentDiscoveryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final com.coloros.shortcuts.databinding.LayoutNoContentBinding mboundView3;
    private long mDirtyFlags = -1L;
    static {
        // Six slots: the root at 0, two tagged views at 1 and 2, the included bindings at 3 and 4,
        // and the recycler view at 5. setIncludes(0, ...) places the app-bar include inside slot 0
        // with its binding in slot 4. setIncludes(2, ...) places the no-content include inside the
        // view at slot 2 with its binding in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"collapsing_appbar_layout"},
            new int[] {4},
            new int[] {com.coloros.shortcuts.R.layout.collapsing_appbar_layout});
        sIncludes.setIncludes(2, 
            new String[] {"layout_no_content"},
            new int[] {3},
            new int[] {com.coloros.shortcuts.R.layout.layout_no_content});
        sViewsWithIds = new SparseIntArray();
        // Only the recycler view is found by its resource id. It lands in slot 5 and goes straight
        // to the superclass, with no tag cleared afterwards.
        sViewsWithIds.put(com.coloros.shortcuts.R.id.recycler_view, 5);
    }

    @SuppressWarnings("deprecation")
    public FragmentDiscoveryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentDiscoveryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument 1 reserves one observed local field, slot 0, which the app-bar binding
        // uses; onFieldChange dispatches on that same slot.
        super(bindingComponent, root, 1
            , (com.coloros.shortcuts.databinding.CollapsingAppbarLayoutBinding) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.coloros.shortcuts.widget.LoadingView) bindings[1]
            , (com.coloros.shortcuts.widget.PageStateExceptionView) bindings[2]
            , (androidx.recyclerview.widget.COUIRecyclerView) bindings[5]
            );
        setContainedBinding(this.appBar);
        // Clears the tags the mapping step used to find these views, so those tags are free for
        // other code.
        this.mboundView0.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView3 = (com.coloros.shortcuts.databinding.LayoutNoContentBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        this.mPageState.setTag(null);
        setRootTag(root);
        // Starting from -1L every bit is dirty. invalidateAll narrows that to 0x2 and schedules
        // the first rebind, which also flushes both included bindings.
        invalidateAll();
    }

    @Override
            protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((com.coloros.shortcuts.databinding.CollapsingAppbarLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAppBar(com.coloros.shortcuts.databinding.CollapsingAppbarLayoutBinding AppBar, int fieldId) {
        switch (fieldId) {
            case com.coloros.shortcuts.BR._all: {
                synchronized(this) {
                        // Any change reported by the app-bar binding sets bit 0x1, so
                        // hasPendingBindings reports true until the next executeBindings clears
                        // it.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included bindings are invalidated before requestRebind so the coming pass finds work
        // in them too.
        mboundView3.invalidateAll();
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first under the lock; the included bindings are asked only when
        // this binding has nothing pending.
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared here, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on to both included bindings so any LiveData they observe follows the same
        // lifecycle.
        mboundView3.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions of its own, the pass is just clearing the flags and then running
            // each included binding's pending work: no-content first, then the app bar.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView3);
        executeBindingsOn(appBar);
    }
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): null
    flag mapping end*/
}
