/*
 * Binds a LinearLayout root that includes the executed-app layout and holds a toolbar found by its
 * id. mapBindings fills a three-slot array: the root at 0, the included binding at 1 and the
 * toolbar at 2. The constructor keeps the included binding in its own field, links it as a
 * contained binding and marks the whole binding dirty. executeBindings then only clears the flags
 * and runs the included binding's pending work. No local fields are observed, so onFieldChange
 * always returns false, and only invalidateAll or the initial -1 makes this binding dirty.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutExecutedAppBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BottomSheetBindingImpl extends AbstractToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_executed_app"},
            new int[] {1},
            new int[] {com.coloros.shortcuts.LayoutResources.layout_executed_app});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.normal_bottom_sheet_toolbar, 2);
    }

    private final LinearLayout root;

    /**
     * Held here rather than in the superclass; executeBindings, hasPendingBindings and
     * invalidateAll all forward to it.
     */
    private final LayoutExecutedAppBinding executedAppBinding;

    private long dirtyFlags = -1L;
    public BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(executedAppBinding);
        
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (executedAppBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
        executedAppBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    private BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange ignores every
        // call.
        super(bindingComponent, root, 0
            , (com.garberex.appcompat.toolbar.COUIToolbar) bindings[2]
            );
        this.executedAppBinding = (LayoutExecutedAppBinding) bindings[1];
        setContainedBinding(this.executedAppBinding);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
