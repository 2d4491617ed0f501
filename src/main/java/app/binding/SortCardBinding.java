package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;

/**
 * Binds a LinearLayout root holding the more_second_layout include and a recycler view. The
 * include is watched as local field 0.
 */
public class SortCardBinding extends SlideListBinding {
    /**
     * Bit 0x1 tracks changes reported by the included binding, and bit 0x2 a full rebind. -1 sets
     * both.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);

        // The include is a direct child of the root (slot 0), and its binding is stored at slot 1.
        sIncludes.setIncludes(0, new String[]{"more_second_layout"}, new int[]{1}, new int[]{ LayoutResources.more_second_layout });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.sort_card_rv, 2);
    }


    public SortCardBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private SortCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0, which onFieldChange maps to the
        // included binding.
        super(bindingComponent, root, 1
                , (PageItemBinding) bindings[1]
                , (com.coloros.shortcuts.widget.SlideConflictSolveRecyclerView) bindings[2]
                );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes moreSecondLayout a child of this binding, so its rebind requests are routed
        // through this one.
        setContainedBinding(this.moreSecondLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(moreSecondLayout);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses 2 rather than 1 because bit 0x1 belongs to the included binding's field.
                mDirtyFlags = 2;
        }
        moreSecondLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (moreSecondLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the only observed field; any other id falls through to false.
                return onChildChanged((PageItemBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole included binding changed
    private boolean onChildChanged(PageItemBinding childBinding, int childField) {
        switch (childField) {
            case 0 :
                synchronized(this) {
                    // Sets the included binding's bit. Returning true lets the base class schedule
                    // a rebind.
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        // Other child field ids are not acted on.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
