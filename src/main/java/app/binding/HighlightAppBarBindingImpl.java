/*
 * The public constructor maps the inflated tree into a five-slot array, and the private
 * constructor hands those views to the superclass. It then clears the root's binding tag, stores
 * this binding on the root and marks it dirty. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the object lock; executeBindings only clears it, since
 * nothing is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.ViewIds;

/**
 * Binds the highlight app bar layout: an AppBarLayout root with a toolbar, a divider line, the head
 * container and the round-rect view. With no variables or includes, it only tracks its own dirty
 * flag.
 */
public class HighlightAppBarBindingImpl extends HighlightAppBarBinding {
    /**
     * Starts as all ones, so the binding reports pending work until the constructor's
     * invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4; slot 0 is the root, which gives the count of 5 passed to mapBindings.
        sViewsWithIds.put(ViewIds.toolbar, 1);
        sViewsWithIds.put(ViewIds.divider_line, 2);
        sViewsWithIds.put(R.id.head_container, 3);
        sViewsWithIds.put(R.id.roundRect, 4);
    }

    public HighlightAppBarBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private HighlightAppBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: the root is the app bar, slot 2 is the
        // divider and slot 1 is the toolbar. The divider and both head views are typed View, so a
        // swap among them would still compile.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[0]
                , (android.view.View) bindings[2]
                , (com.garberex.appcompat.toolbar.COUIToolbar) bindings[1]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[4]
                );
        // appBarLayout was assigned from slot 0, the root, by the superclass constructor.
        this.appBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set.
        return true;
    }
}
