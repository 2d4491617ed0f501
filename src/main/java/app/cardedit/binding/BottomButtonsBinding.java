/*
 * Binds the bottom button bar layout, which has no data variables. The public constructor has
 * mapBindings collect the root and five views found by id into a six-slot array, and the private
 * one casts each slot into the matching ButtonBarBinding argument. The dirty flag is the only
 * state: invalidateAll sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reads it, each under the instance lock.
 */
package app.cardedit.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.button.COUILoadingButton;
import com.coloros.shortcuts.cardedit.ViewIds;

public class BottomButtonsBinding extends ButtonBarBinding {

    private static final IncludedLayouts includes = null;

    /**
     * Maps each view id to the slot that mapBindings fills with that view; slot 0 is kept for the
     * root, so the five ids take slots 1 to 5, all below the size 6 passed in.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.bottomAddParent, 1);
        viewIdMap.put(ViewIds.divider_line, 2);
        viewIdMap.put(ViewIds.tv_add_to_mine, 3);
        viewIdMap.put(ViewIds.tv_add_to_desktop, 4);
        viewIdMap.put(ViewIds.save_card, 5);
    }

    /**
     * Nonzero means a rebind is pending; the constructor's invalidateAll replaces the starting -1
     * with 1.
     */
    private long mDirtyFlags = -1;

    public BottomButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }

    private BottomButtonsBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow the base parameter order, not slot order, so slot 1 comes before the
        // root in slot 0.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[2]
                , (COUILoadingButton) bindings[5]
                , (COUIButton) bindings[4]
                , (COUIButton) bindings[3]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
