/*
 * Binds a notification toggle item and, on a rebind whose dirty bit is set, widens the switch's
 * touch area. mapBindings fills five slots: the root card layout at 0, the switch at 1 and three
 * ViewIds at 2 to 4, all of which the constructor passes to ItemEditInstructionNotifyBinding.
 * invalidateAll sets bit 0x1 and schedules a rebind. executeBindings then takes and clears the
 * flags under the lock and calls ViewUtils.expandTouchArea when that bit was set.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.Dimens;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.basecard.BaseCardResources;
import com.coloros.shortcuts.baseui.BaseUiDimenResources;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.couiswitch.COUISwitch;

import app.ui.ViewUtils;

public class ItemEditInstructionNotifyBindingImpl extends ItemEditInstructionNotifyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 0 and 1 have no entry: mapBindings finds the root and the switch through their binding
     * tags rather than by id.
     */
    @Nullable
    private static final SparseIntArray idMap = new SparseIntArray();

    static {
        idMap.put(ViewIds.notification_layout, 2);
        idMap.put(ViewIds.notification_title, 3);
        idMap.put(ViewIds.notification_des, 4);
    }

    /**
     * Starts at -1, so bit 0x1 is already set; after the constructor's invalidateAll the value is
     * exactly 1.
     */
    private long dirtyFlags = -1L;

    public ItemEditInstructionNotifyBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 5 /* numBindings */, includes, idMap));
    }

    private ItemEditInstructionNotifyBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        super(
                bindingComponent,
                root, 0 /* localFieldCount */,
                (TextView) bindings[4],
                (ConstraintLayout) bindings[2],
                (COUICardListSelectedItemLayout) bindings[0],
                (TextView) bindings[3],
                (COUISwitch) bindings[1]);
        this.cardLayout.setTag(null);
        // Both tag-matched views get their tags cleared, since mapBindings needed the tags only to
        // find the views.
        this.switchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Working on a local copy keeps the dimension reads and the expandTouchArea call outside
        // the lock.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Example: a fresh binding holds 1, and 1 & 0x1 is 1, so the touch area is expanded. After
        // the pass the field is 0, and while it stays 0 this call is skipped.
        if ((dirtyFlags & 0x1L) != 0L) {
            ViewUtils.expandTouchArea(
                    this.switchView,
                    this.switchView.getResources().getDimension(
                            BaseCardResources.dp_30),
                    this.switchView.getResources().getDimension(
                            BaseUiDimenResources.dp_300),
                    this.switchView.getResources().getDimension(
                            BaseUiDimenResources.dp_300),
                    this.switchView.getResources().getDimension(Dimens.dp_24));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
