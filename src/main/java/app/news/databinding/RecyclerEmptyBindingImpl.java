/*
 * Binds a layout whose ConstraintLayout root holds a recycler view and an empty-state text view.
 * The public constructor fills a three-slot array: the root at 0, recycler_view at 1 and tv_empty
 * at 2. The private constructor passes slots 1 and 2 to RecyclerEmptyBindingBase, keeps the root,
 * clears its tag and schedules a binding pass that only resets the dirty flag.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.textview.COUITextView;

import app.resource.ViewIds;

public class RecyclerEmptyBindingImpl extends RecyclerEmptyBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These two ids decide which view the base class receives as recyclerView and which as
     * emptyText.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 makes hasPendingBindings true until the first pass runs.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(ViewIds.recycler_view, 1);
        sViewsWithIds.put(ViewIds.tv_empty, 2);
    }

    public RecyclerEmptyBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size 3 counts the root plus the two id-mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Queues executeBindings for later instead of running it immediately.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, consistent with the local field count of 0 passed up.
        return false;
    }

    private RecyclerEmptyBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 must be the recycler view and slot 2 the text view, or these casts throw
        // ClassCastException.
        super(bindingComponent, view, 0, (COUIRecyclerView) bindings[1], (COUITextView) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view for later lookup.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
