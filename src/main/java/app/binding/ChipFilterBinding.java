/*
 * Binds a coordinator-rooted page of seven mapped views, one of which hosts a nested no-content
 * layout, to the fields of ChipPageBaseBinding. The public constructor maps the view tree once
 * into a seven-slot array using the static include and id tables, and the private constructor
 * casts each slot to its field. With no variables and no observed fields, a rebind only clears the
 * dirty flags and runs the nested binding, so pending state is the union of this binding's flags
 * and the nested binding's.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutNoContentBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.FadingEdgeRecyclerView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.chip.COUIChipGroup;
import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout;

public class ChipFilterBinding extends ChipPageBaseBinding {
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    private final LayoutNoContentBinding mboundView2;

    static {
        // Seven slots: 0 is the root, 1 the view that hosts the include, 2 the nested binding
        // created for it, and 3 to 6 the views found by id below.
        IncludedLayouts includes = new IncludedLayouts(7);
        includedLayouts = includes;
        includes.setIncludes(1, new String[]{"layout_no_content"}, new int[]{2}, new int[]{LayoutResources.layout_no_content});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.percent_width, 3);
        viewIdMap.put(ViewIds.recycler_view, 4);
        viewIdMap.put(ViewIds.divider_line, 5);
        viewIdMap.put(ViewIds.chip_group, 6);
    }

    public ChipFilterBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap));
    }

    private ChipFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; e.g. slot 6
        // (chip_group) is passed first and slot 0 (the root) second.
        super(bindingComponent, root, 0, (COUIChipGroup) bindings[6], (CoordinatorLayout) bindings[0], (View) bindings[5], (PageStateExceptionView) bindings[1], (COUIPercentWidthFrameLayout) bindings[3], (FadingEdgeRecyclerView) bindings[4]);
        // All bits are set until invalidateAll below replaces them with 1.
        this.dirtyFlags = -1;
        this.coordinatorLayout.setTag(null);
        this.mboundView2 = (LayoutNoContentBinding) bindings[2];
        // Links the nested binding to this one so its rebinds are driven from here.
        setContainedBinding(this.mboundView2);
        this.noContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        this.mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked under the lock; the nested binding is asked outside it, so either
        // one being dirty reports a pending pass.
        if (this.mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Flags are cleared first, then the nested binding runs its pending bindings at once
        // instead of waiting for its own scheduled pass.
        ViewDataBinding.executeBindingsOn(this.mboundView2);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observed-field count passed above is 0, so no field change is ever accepted.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
