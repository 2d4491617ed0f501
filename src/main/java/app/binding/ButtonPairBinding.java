/*
 * Binds a layout whose root is a ConstraintLayout holding two buttons. The public constructor
 * walks the view tree once with mapBindings, and the private constructor casts the collected views
 * into the base fields. With no variables or observed fields, the only state is a dirty flag:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.button.COUIButton;

public class ButtonPairBinding extends ButtonPairBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 of the bindings array is the root and the two ids map to slots 1 and 2, which is
        // why mapBindings is asked for 3 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.tv_add_to_mine, 1);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.tv_add_to_desktop, 2);
    }

    /**
     * Starting at -1 counts as pending until the first executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    public ButtonPairBinding(DataBindingComponent pBindingComponent, View root) {
        this(pBindingComponent, root, ViewDataBinding.mapBindings(pBindingComponent, root, 3
                , sIncludes, sViewsWithIds));
    }

    private ButtonPairBinding(DataBindingComponent pBindingComponent, View root, Object[] bindings) {
        // The order is crossed: slot 2 (tv_add_to_desktop) becomes firstButton and slot 1
        // (tv_add_to_mine) becomes secondButton.
        super(pBindingComponent, root, 0, (ConstraintLayout) bindings[0]
                , (COUIButton) bindings[2], (COUIButton) bindings[1]
        );
        // This drops the layout tag that mapBindings read, and setRootTag then stores this binding
        // on the root view so the library can find it from there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int pIndex, Object pLocalFieldObject, int pFieldId) {
        // With no observed fields, no change ever asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
