/*
 * Finds the twelve views of the week repeat picker layout and passes them to the parent binding:
 * the root, the picker, the week container, the title, the description and seven day views. The
 * public constructor builds the slot array from the id table, and the private one casts and
 * assigns each slot, tags the root and schedules a rebind. With no variables or observed fields,
 * each binding pass only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.DailyView;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.picker.COUITimeLimitPicker;

public class WeekRepeatPickerBindingImpl extends WeekRepeatPickerBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 11 hold week1 to week7 in order, which puts day1 to day7 in the same order as the
     * ids.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;
    public WeekRepeatPickerBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root at 0 and the eleven mapped ids at 1 to 11.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private WeekRepeatPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (weekParent) feeds the last parameter, weekLayout, and slot 4 (weekDes) feeds
        // weekDescription, so the argument order differs from the slot order.
        super(bindingComponent, root, 0, (COUITimeLimitPicker) bindings[1], (TextView) bindings[3], (DailyView) bindings[5], (DailyView) bindings[6], (DailyView) bindings[7], (DailyView) bindings[8], (DailyView) bindings[9], (DailyView) bindings[10], (DailyView) bindings[11], (TextView) bindings[4], (COUICardListSelectedItemLayout) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // requestRebind is called outside the lock, after the flag is set, so the scheduled pass
        // sees the new value.
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Returns false for every field id because no local fields were registered.
        return false;
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.oppo_time_picker_24_hours, 1);
        sViewsWithIds.put(ViewIds.weekParent, 2);
        sViewsWithIds.put(ViewIds.title, 3);
        sViewsWithIds.put(ViewIds.weekDes, 4);
        sViewsWithIds.put(ViewIds.week1, 5);
        sViewsWithIds.put(ViewIds.week2, 6);
        sViewsWithIds.put(ViewIds.week3, 7);
        sViewsWithIds.put(ViewIds.week4, 8);
        sViewsWithIds.put(ViewIds.week5, 9);
        sViewsWithIds.put(ViewIds.week6, 10);
        sViewsWithIds.put(ViewIds.week7, 11);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
