/*
 * Connects a function card item to its views: a background layout, an icon, a marquee text and a
 * name text. mapBindings places the root at slot 0 and the four ids at slots 1 to 4. The private
 * constructor passes them to the base class in that class's order. With no variables or observed
 * fields, the binding only tracks whether a rebind is pending.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemFunctionCardBindingImpl extends ItemFunctionCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.card_background, 1);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.card_icon, 2);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.card_text, 3);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.card_name_tv, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemFunctionCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 5 covers the root and the four mapped slots.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }
    private ItemFunctionCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (card_name_tv) is passed before slot 3 (card_text), and slot 3 is cast to
        // FunctionMarQueeTextView. A layout that puts another view type under card_text fails here
        // with a ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * No view is set here; clearing the flag is what makes hasPendingBindings answer false
     * afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Narrows the all-ones starting value of dirtyFlags to bit 0, the only flag this binding uses,
     * and queues a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Only the default case exists, so each field change is reported as not needing a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }
    /**
     * With no declared variables, every id is reported as set and the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): variable._all
    flag mapping end*/
}
