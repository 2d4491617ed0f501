/*
 * Binds a card list item whose root is a COUICardListSelectedItemLayout to the views of
 * CardListDetailBaseBinding. Mapping uses no include table, only the id table, and fills nine
 * slots: 0 the root, then 1 to 8 the card, background, icon, name, size, added label, add button
 * and checkbox. The layout declares no variables or observed fields, so the dirty flags only
 * record that a pass is due, and executeBindings just clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.checkbox.COUICheckBox;

public class ItemMyQuickCardDataBindingImpl extends CardListDetailBaseBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.card_view, 1);
        viewIdMap.put(ViewIds.card_background, 2);
        viewIdMap.put(ViewIds.card_icon, 3);
        viewIdMap.put(ViewIds.card_name, 4);
        viewIdMap.put(ViewIds.card_size, 5);
        viewIdMap.put(ViewIds.added, 6);
        viewIdMap.put(ViewIds.add_button, 7);
        viewIdMap.put(ViewIds.checkbox, 8);
    }

    public ItemMyQuickCardDataBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap));
    }

    private ItemMyQuickCardDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order; e.g. slot 7 (add_button) comes first
        // and slot 0, the item layout, third.
        super(bindingComponent, root, 0, (COUIButton) bindings[7], (TextView) bindings[6], (COUICardListSelectedItemLayout) bindings[0], (ImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (CardView) bindings[1], (COUICheckBox) bindings[8]);
        // Starts with all bits set; invalidateAll below narrows this to 1 and schedules the first
        // pass.
        this.dirtyFlags = -1;
        // The root was found through its binding tag, so that tag is cleared; the other eight
        // views came from the id table.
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
            // Nothing is written to the views; clearing the flags is what makes hasPendingBindings
            // report false afterwards.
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
