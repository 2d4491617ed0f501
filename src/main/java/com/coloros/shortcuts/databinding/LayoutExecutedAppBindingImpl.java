/*
 * Binds a layout rooted in a ScrollView, with no variables or observed fields. The public
 * constructor maps the view tree into five slots, slot 0 for the root and slots 1 to 4 for views
 * found by id. The private constructor passes four of them to the base class and keeps the
 * ScrollView itself. Binding passes update no views; they only move mDirtyFlags from nonzero to 0.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public class LayoutExecutedAppBindingImpl extends LayoutExecutedAppBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    /**
     * Held here because the base class receives only the four inner views, not the root.
     */
    private final ScrollView rootScrollView;

    static {
        sViewsWithIds.put(ViewIds.exe_app, 1);
        sViewsWithIds.put(ViewIds.app_info_parent, 2);
        sViewsWithIds.put(ViewIds.app_icon, 3);
        sViewsWithIds.put(ViewIds.app_info, 4);
    }

    public LayoutExecutedAppBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    private LayoutExecutedAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go by the base signature, not slot order: slot 3 (app_icon) as the ImageView,
        // slot 4 (app_info) as the TextView, slot 2 (app_info_parent) as the selected-item layout
        // and slot 1 (exe_app) as the LinearLayout.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (TextView) bindings[4], (COUICardListSelectedItemLayout) bindings[2], (LinearLayout) bindings[1]);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
