/*
 * Binds a LinearLayout root holding two cards, each made of a layout, an icon and a text view
 * found by id, with no includes or variables. mapBindings fills seven slots: the root at 0, card1,
 * card1_icon and card1_text at 1 to 3, and card2, card2_icon and card2_text at 4 to 6. The private
 * constructor casts those slots to the view types TwoCardsBinding expects and keeps the root for
 * itself. The rest is the plain dirty-flag cycle, and executeBindings only clears the flag because
 * no values are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TwoCardsBindingImpl extends TwoCardsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.card1, 1);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.card1_icon, 2);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.card1_text, 3);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.card2, 4);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.card2_icon, 5);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.card2_text, 6);
    }

    private final LinearLayout root;

    private long dirtyFlags = -1L;
    public TwoCardsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven is one more than the highest index in sViewsWithIds, so every mapped view has a
        // slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
        
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    private TwoCardsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[2]
            , (com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView) bindings[3]
            , (LinearLayoutCompat) bindings[4]
            , (ImageView) bindings[5]
            , (com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView) bindings[6]
            );
        // Held here because TwoCardsBinding has no root field; the tag clearing and setRootTag
        // that follow both act on this view.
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
