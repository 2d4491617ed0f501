/*
 * Binds a LinearLayout root with a title TextView and a SlideConflictSolveRecyclerView to the
 * fields of SlideRecyclerBaseBinding. Three slots are filled: 0 the root found by its tag, 1 the
 * title, and 2 the view with id add_layout, which is cast to the recycler type. With no variables
 * or observed fields, invalidateAll only sets flag 1 and schedules a pass that clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.SlideConflictSolveRecyclerView;

public class SlideAddBinding extends SlideRecyclerBaseBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.title, 1);
        viewIdMap.put(ViewIds.add_layout, 2);
    }

    public SlideAddBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    private SlideAddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameter order is recycler (slot 2), container (slot 0), then title (slot 1).
        super(bindingComponent, root, 0, (SlideConflictSolveRecyclerView) bindings[2], (LinearLayout) bindings[0], (TextView) bindings[1]);
        this.dirtyFlags = -1;
        // The root was found through its binding tag, so that tag is cleared; slots 1 and 2 came
        // from the id table.
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observed-field count is 0, so no field change is ever accepted.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
