/*
 * Concrete binding for a card item with no variables. mapBindings fills six slots, the root and
 * five views found by tag. The private constructor passes them to the base, clears each view's tag
 * and marks the root with this binding. invalidateAll sets mDirtyFlags to 1 and requests a rebind,
 * and executeBindings only zeroes it, so hasPendingBindings is true from construction until the
 * first pass runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.CustomLinearLayout;
import com.coloros.shortcuts.widget.LimitedSizeTextView;
import com.coloros.shortcuts.widget.ShortcutAddView;
import com.garberex.appcompat.cardview.COUICardView;

/**
 * Binding for layout item_discovery_auto_shortcut: the root and 5 views found by their binding_N
 * tags. It has no variables.
 */
public class ShortcutCardBindingImpl extends ItemDiscoveryAutoShortcutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * -1 sets every bit, so the binding counts as pending even before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ShortcutCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ShortcutCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ: slot 0, the root ConstraintLayout, is the fifth
        // argument, and slots 1 to 5 fill the rest. These casts throw at run time if the tagged
        // views change type.
        super(bindingComponent, root, 0
                , (ShortcutAddView) bindings[1]
                , (COUICardView) bindings[2]
                , (LimitedSizeTextView) bindings[3]
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (CustomLinearLayout) bindings[5]);
        this.rootLayout.setTag(null);
        this.addView.setTag(null);
        this.cardView.setTag(null);
        this.limitedText.setTag(null);
        this.subtitleText.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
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
}
