/*
 * Binds the time-picker layout. The public constructor has mapBindings collect 29 views: the
 * LinearLayout root in slot 0 and the 28 id-mapped views in slots 1 to 28. The private constructor
 * casts each slot into the base fields and then marks the binding dirty. With no variables or
 * observed fields, the dirty flag is the only state; invalidateAll raises it and executeBindings
 * clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.cardview.COUICardView;
import com.google.android.material.divider.MaterialDivider;

public class TimePickerBinding extends TimePickerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets its own slot from 1 to 28, and the array size 29 passed below must stay one
        // larger than the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.multiply_times, 1);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timePointAnima, 2);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.time_point, 3);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.time_point_checkbox, 4);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timePointDivider, 5);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timePointParent, 6);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timePointBtDivider, 7);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.pick_time, 8);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.time_gap, 9);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.time_gap_checkbox, 10);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timeGapParent, 11);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timeGapDivider, 12);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.pickStartTime, 13);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.startTimeIv, 14);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timeGapDesParent, 15);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timeGapDes, 16);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.startTimeTv, 17);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.startTimeClose, 18);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timeGapBtDivider, 19);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.pickEndTime, 20);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.endTimeIv, 21);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.endTimeTv, 22);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timeGapEndDesParent, 23);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.timeGapEndDes, 24);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.endTimeClose, 25);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.time_repeat, 26);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.reaptTitle, 27);
        sViewsWithIds.put(com.coloros.shortcuts.ViewIds.repeatWayDes, 28);
    }

    /**
     * The root stays private; only the views held by the base are public.
     */
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public TimePickerBinding(DataBindingComponent pBindingComponent, View root) {
        this(pBindingComponent, root, ViewDataBinding.mapBindings(pBindingComponent, root, 29
                , sIncludes, sViewsWithIds));
    }

    private TimePickerBinding(DataBindingComponent pBindingComponent, View root, Object[] bindings) {
        // Each of slots 1 to 28 is used exactly once. Most go to the field of the same name, for
        // example slot 25 (endTimeClose) to endTimeClose. Some do not: slot 2 (timePointAnima)
        // becomes timePointCard, slot 6 (timePointParent) is cast to the list type for
        // timePointList, slot 9 (time_gap) becomes timeGapText, slot 11 (timeGapParent) becomes
        // timeGapLayout and slot 26 (time_repeat) becomes repeatCard. A view of the wrong type
        // throws ClassCastException.
        super(pBindingComponent, root, 0, (ImageView) bindings[25]
                , (ImageView) bindings[21], (TextView) bindings[22], (LinearLayout) bindings[1]
                , (RelativeLayout) bindings[20], (RelativeLayout) bindings[13], (LinearLayout) bindings[8], (TextView) bindings[27]
                , (TextView) bindings[28], (ImageView) bindings[18], (ImageView) bindings[14], (TextView) bindings[17], (TextView) bindings[9]
                , (MaterialDivider) bindings[19], (RadioButton) bindings[10], (TextView) bindings[16], (LinearLayout) bindings[15]
                , (MaterialDivider) bindings[12], (TextView) bindings[24], (LinearLayout) bindings[23], (LinearLayout) bindings[11]
                , (TextView) bindings[3], (COUICardView) bindings[2], (MaterialDivider) bindings[7], (RadioButton) bindings[4]
                , (MaterialDivider) bindings[5], (COUIRecyclerView) bindings[6], (COUICardView) bindings[26]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This leaves the flag at 1, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }



    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate; the pass only resets the flag under the same lock
        // that hasPendingBindings and invalidateAll take.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The flag is set before the rebind is requested, so a pass that runs afterwards sees the
        // pending state.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int pIndex, Object pLocalFieldObject, int pFieldId) {
        // No observable fields are registered, so this never reports a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
