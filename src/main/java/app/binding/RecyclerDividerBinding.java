/*
 * Binds a list page whose CoordinatorLayout root holds a page state view, a fading-edge recycler
 * view and a divider line. The page state view contains an included empty-content layout with its
 * own binding. mapBindings fills five slots, with the nested binding in slot 2, and the
 * constructor links that binding as a child. Each lifecycle call is then passed on to the child:
 * invalidateAll marks both dirty, executeBindings runs the child's bindings after clearing its own
 * flag, and hasPendingBindings is true if either is dirty.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutNoContentBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;

public class RecyclerDividerBinding extends FadingListBinding {
    private long mDirtyFlags = -1L;
    @NonNull
    private final LayoutNoContentBinding mboundView1;

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 5 is the slot count and must match the size given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);

        // The include sits in the view at slot 1, and its binding lands in slot 2.
        sIncludes.setIncludes(1, new String[]{"layout_no_content"}, new int[]{2}, new int[]{ LayoutResources.layout_no_content });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.recycler_view, 3);
        sViewsWithIds.put(ViewIds.divider_line, 4);
    }


    public RecyclerDividerBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private RecyclerDividerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself and becomes coordinatorLayout. Argument order follows the superclass
        // constructor.
        super(bindingComponent, root, 0
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.view.View) bindings[4]
                , (com.coloros.shortcuts.widget.PageStateExceptionView) bindings[1]
                , (com.coloros.shortcuts.widget.FadingEdgeRecyclerView) bindings[3]
                );
        // There is no separate root field here, so the root's tag is cleared through coordinatorLayout.
        this.coordinatorLayout.setTag(null);
        this.mboundView1 = (LayoutNoContentBinding) bindings[2];
        setContainedBinding(this.mboundView1);
        // pageStateView carries a tag so mapBindings could find the include inside it; the tag is
        // cleared once the slot has been read.
        this.pageStateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The child is contained, so its pending work runs here rather than on its own schedule.
        androidx.databinding.ViewDataBinding.executeBindingsOn(mboundView1);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
