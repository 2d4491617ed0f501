/*
 * Concrete binding for the shortcut list item. mapBindings fills eight slots, six named by the id
 * table and slot 0 holding the root card, and the private constructor casts them into the
 * superclass fields in its fixed parameter order. Its only bound effect runs in executeBindings:
 * when the low dirty bit is set, it widens the card's touch area using four dimension resources.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.ViewUtils;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.basecard.BaseCardResources;
import com.coloros.shortcuts.Dimens;
import com.coloros.shortcuts.widget.CustomAnimatorCardView;
import com.coloros.shortcuts.widget.CustomLinearLayout;
import com.coloros.shortcuts.widget.ToggleSwitch;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.tagview.COUITagView;

public class ItemAutoInstructionBindingImpl extends ItemAutoInstructionBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 sets every bit; the constructor's invalidateAll then replaces it with 1, and either value
     * has the low bit set, so the first executeBindings applies the touch area change.
     */
    private long mDirtyFlags = -1;

    static {
        // Slots 0 and 1 are absent from this table; slot 0 is cast to the root card and slot 1 to
        // the ToggleSwitch.
        sViewsWithIds.put(ViewIds.data_item, 2);
        sViewsWithIds.put(ViewIds.icons, 3);
        sViewsWithIds.put(ViewIds.tv_des, 4);
        sViewsWithIds.put(ViewIds.tag, 5);
        sViewsWithIds.put(ViewIds.tv_title, 6);
        sViewsWithIds.put(ViewIds.checkbox, 7);
    }

    public ItemAutoInstructionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The low bit comes only from the initial value or invalidateAll, since onFieldChange and
        // setVariable never touch the flag; the touch area is therefore recomputed once per
        // invalidateAll.
        if ((dirtyFlags & 1) != 0) {
            View view = this.cardLayout;
            // getDimension returns pixel values for the dp_20, dp_10, dp_20 and dp_24 resources,
            // passed in that order; the last one comes from Dimens rather than BaseCardResources.
            ViewUtils.expandTouchArea(view, view.getResources().getDimension(BaseCardResources.dp_20), this.cardLayout.getResources().getDimension(BaseCardResources.dp_10), this.cardLayout.getResources().getDimension(BaseCardResources.dp_20), this.cardLayout.getResources().getDimension(Dimens.dp_24));
        }
    }

    private ItemAutoInstructionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: slot 7 is the check
        // box, 1 the switch, 2 the container, 3 the content layout, 0 the card, 5 the tag view, 6
        // titleText and 4 tvDes.
        super(bindingComponent, root, 0, (COUICheckBox) bindings[7], (ToggleSwitch) bindings[1], (ConstraintLayout) bindings[2], (CustomLinearLayout) bindings[3], (CustomAnimatorCardView) bindings[0], (COUITagView) bindings[5], (TextView) bindings[6], (TextView) bindings[4]);
        // cardLayout and contentLayout are set by the superclass constructor, so their tags can be
        // cleared here.
        this.cardLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
