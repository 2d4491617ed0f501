/*
 * Binds the small-icon single-choice item. mapBindings returns three slots: the root card layout
 * at 0, and the views for the ids in viewIdMap at 1 and 2. The private constructor passes them up
 * as icon, layout and text. There are no variables or observed fields, so the only state is
 * dirtyFlags. The constructor sets it to -1, invalidateAll turns it into 1 and requests a rebind,
 * and executeBindings sets it to 0.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public class ItemSingleChoiceSmallIconBindingImpl extends ItemSingleChoiceSmallIconBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    static {
        // Built through a local and then assigned to the field; both names point to the same map,
        // so the two puts fill one table.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.check_imageView, 1);
        viewIdMap.put(android.R.id.text1, 2);
    }

    public ItemSingleChoiceSmallIconBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    private ItemSingleChoiceSmallIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (COUICardListSelectedItemLayout) bindings[0], (CheckedTextView) bindings[2]);
        // Set after super, since the field has no initializer; the invalidateAll below replaces it
        // with 1.
        this.dirtyFlags = -1;
        this.itemLayout.setTag(null);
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
