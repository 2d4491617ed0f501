/*
 * Resolves the eleven views of the arrive/leave card layout once, at construction, and hands them
 * to the parent binding. The binding has no variables or observed fields, so its binding pass only
 * clears the dirty state. The public constructor walks the root with an id-to-slot table, and the
 * private one casts each slot into place. It then tags the root and marks everything dirty, which
 * schedules a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.cardview.COUICardView;

public class ArriveLeaveCardBindingImpl extends ArriveLeaveCardBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; no id is mapped to slot
     * 0, which the constructor reads as the root, so ten ids plus the root give the size 11 used
     * below.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true before the first pass;
     * invalidateAll sets it to 1 and executeBindings sets it to 0.
     */
    private long dirtyFlags = -1;
    public ArriveLeaveCardBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ArriveLeaveCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the static table: ViewIds.arrive was put at 2, so bindings[2] becomes
        // arriveLayout, and time_repeat at 1 becomes timeRepeatCard.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[2], (RelativeLayout) bindings[8], (TextView) bindings[4], (TextView) bindings[7], (TextView) bindings[10], (RelativeLayout) bindings[5], (COUICardView) bindings[1], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[9]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's own tag before setRootTag stores this binding on it, so the view can
        // later be mapped back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // Only resets the flag under the lock; no view is written because there are no variables.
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
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No local fields are registered (the 0 passed to super), so no field change ever needs a
        // rebind.
        return false;
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.time_repeat, 1);
        sViewsWithIds.put(ViewIds.arrive, 2);
        sViewsWithIds.put(ViewIds.title, 3);
        sViewsWithIds.put(ViewIds.description, 4);
        sViewsWithIds.put(ViewIds.leave, 5);
        sViewsWithIds.put(ViewIds.title1, 6);
        sViewsWithIds.put(ViewIds.description1, 7);
        sViewsWithIds.put(ViewIds.arrive_near, 8);
        sViewsWithIds.put(ViewIds.title2, 9);
        sViewsWithIds.put(ViewIds.description2, 10);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
