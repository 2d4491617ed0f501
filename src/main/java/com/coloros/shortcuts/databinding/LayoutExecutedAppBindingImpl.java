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
    private final ScrollView rootScrollView;

    static {
        // Each view id maps to its slot in the array returned by mapBindings. The private
        // constructor casts slots 1 to 4 by these indexes, so both must change together.
        sViewsWithIds.put(ViewIds.exe_app, 1);
        sViewsWithIds.put(ViewIds.app_info_parent, 2);
        sViewsWithIds.put(ViewIds.app_icon, 3);
        sViewsWithIds.put(ViewIds.app_info, 4);
    }

    public LayoutExecutedAppBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 5 is the slot count: the root at index 0 plus the four id-mapped views.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Only bit 1 is used. Any nonzero value makes hasPendingBindings report true until
     * executeBindings clears it.
     */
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
    public boolean setVariable(int i, Object obj) {
        // Every variable id is reported as handled, though nothing is stored.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    private LayoutExecutedAppBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The superclass takes icon, name, selected layout and container from slots 3, 4, 2 and 1
        // in that order.
        super(dataBindingComponent, view, 0, (ImageView) objArr[3], (TextView) objArr[4], (COUICardListSelectedItemLayout) objArr[2], (LinearLayout) objArr[1]);
        this.rootScrollView = (ScrollView) objArr[0];
        this.rootScrollView.setTag(null);
        setRootTag(view);
        // The binding starts dirty so the first rebind pass runs.
        invalidateAll();
    }
}
