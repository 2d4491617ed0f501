/*
 * Concrete binding for a list item whose root and four tagged views make five slots; it binds no
 * variables. The public constructor has mapBindings walk the view tree into those slots. The
 * private one hands them to the base class, clears each view's tag and tags the root with this
 * binding. From then on the dirty flag alone drives the cycle: invalidateAll sets it and requests
 * a rebind, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

/**
 * Binding for layout item_auto_recovered_notify: the root and 4 views found by their binding_N
 * tags. It has no variables.
 */
public class RecoveredItemBindingImpl extends CardListSelectionBinding {
    /**
     * With no id table, views are found only by their layout tags, so the slot count of 5 covers
     * the root plus four views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;

    public RecoveredItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RecoveredItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the base out of index order: root slot 0 goes fourth and slot 1 goes first.
        // Changing a tag index means changing this mapping as well.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (COUICardListSelectedItemLayout) bindings[2]
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[4]);
        this.iconView.setTag(null);
        this.selectedItemLayout.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.descriptionText.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
