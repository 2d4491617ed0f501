/*
 * Binds a layout with two recycler views and an included "more second" layout, and declares no
 * variables of its own; its only job is keeping the included child binding in step. The public
 * constructor lets mapBindings fill a four-slot array from the view tree, and the private one
 * hands those slots to the superclass and registers the child. A dirty mask records whether the
 * child changed or a full refresh was asked for. executeBindings clears that mask and then runs
 * the child's bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.SlideConflictSolveRecyclerView;

public class DoubleListBinding extends DualListBinding {
    /**
     * The root view in slot 0 contains the include, whose binding lands in slot 1; slots 2 and 3
     * come from the id table below.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        sIncludes.setIncludes(0, new String[]{"more_second_layout"}, new int[]{1}, new int[]{LayoutResources.more_second_layout});
        sViewsWithIds.put(ViewIds.add_layout, 2);
        sViewsWithIds.put(ViewIds.add_layout_2, 3);
    }

    public DoubleListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DoubleListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (SlideConflictSolveRecyclerView) bindings[2], (SlideConflictSolveRecyclerView) bindings[3], (PageItemBinding) bindings[1], (LinearLayout) bindings[0]);
        // Registers the child binding held in timeSlot under this binding, so its rebind requests
        // go through this one and its pending work counts here too.
        setContainedBinding(this.timeSlot);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; a whole-object notification on it (field id 0) sets bit
        // 1 and returns true to ask for a rebind, and anything else is declined.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeMoreSecond((PageItemBinding) object, fieldId);
    }

    private boolean onChangeMoreSecond(PageItemBinding pageItemBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.timeSlot);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.timeSlot.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The initial -1 (all bits set) is replaced here with bit 2 during construction; the
            // child is invalidated as well, so both refresh on the next pass.
            this.dirtyFlags = 2;
        }
        this.timeSlot.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
