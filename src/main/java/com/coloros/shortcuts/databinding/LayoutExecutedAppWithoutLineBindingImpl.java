/*
 * Binds a four-view executed-app layout with no variables. The public constructor asks mapBindings
 * for four slots. The private one hands slots 1, 2, 3 and 0 to the superclass as icon, name,
 * selected item layout and container, clears each view's tag, attaches the binding to the root and
 * marks it dirty. executeBindings only resets the flag, so hasPendingBindings turns false after
 * the first pass and true again after each invalidateAll.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

/**
 * Binding for layout layout_executed_app_without_line: the root and 3 views found by their
 * binding_N tags. It has no variables.
 */
public class LayoutExecutedAppWithoutLineBindingImpl extends LayoutExecutedAppWithoutLineBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;

    public LayoutExecutedAppWithoutLineBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root, which must be a LinearLayout for the cast in the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutExecutedAppWithoutLineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (COUICardListSelectedItemLayout) bindings[3]
                , (LinearLayout) bindings[0]);
        // These fields are set by the super call, so the tags are cleared only after it returns,
        // before setRootTag tags the root.
        this.iconView.setTag(null);
        this.nameText.setTag(null);
        this.selectedItemLayout.setTag(null);
        this.containerLayout.setTag(null);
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
