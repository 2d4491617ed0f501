/*
 * Binds a ConstraintLayout root with an icon and a text view found by id; there are no includes
 * and no variables. mapBindings fills three slots, with the root at 0, card_icon at 1 and
 * card_text at 2, and the constructor passes them to the superclass in that order. executeBindings
 * has nothing to set, so the dirty flag only records whether a rebind was requested since the last
 * run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardIconTextBindingImpl extends AbstractConstraintImageTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.card_icon, 1);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.card_text, 2);
    }

    /**
     * Starts with all bits set so the first hasPendingBindings returns true; invalidateAll resets
     * it to 1 and executeBindings to 0.
     */
    private long dirtyFlags = -1L;
    public CardIconTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
    private CardIconTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tag mapBindings read on the root, reaching the view through the field the
        // superclass constructor has just stored.
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
