/*
 * Concrete binding for the aggregation set item. mapBindings fills three slots: slot 0 is the root
 * LinearLayout, and slots 1 and 2 are the content_ll and template_name_tv views named in the id
 * table. The private constructor passes slots 1 and 2 to the superclass and keeps slot 0 itself;
 * with nothing bound, the dirty flag only tracks invalidateAll against executeBindings.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;

/**
 * 用于显示模板名称的视图绑定 Model
 */
public class ItemAggregationSetBindingImpl extends ItemAggregationSetBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.content_ll, 1);
        viewIds.put(ViewIds.template_name_tv, 2);
    }

    /**
     * Root LinearLayout from slot 0, kept here because the superclass has no field for it.
     */
    private final LinearLayout root2;
    /**
     * -1 marks every bit dirty, so a binding is pending from construction until the first
     * executeBindings.
     */
    private long dirtyFlags = -1;

    public ItemAggregationSetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
            includes, viewIds));
    }

    private ItemAggregationSetBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // Argument order matters: slot 1 becomes contentLl and slot 2 becomes label, matching
        // content_ll and template_name_tv in the id table.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2]);
        this.root2 = (LinearLayout) bindings[0];
        this.root2.setTag(null);
        setRootTag(root);
        // invalidateAll sets the flag to 1 and requests a rebind, so the first pass is scheduled
        // as soon as the binding exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
