/*
 * Binds a highlight card layout that has no variables or observed data; it only locates its views.
 * mapBindings fills six slots, the private constructor passes slots 1 to 5 to the superclass and
 * keeps the root layout itself, and then one initial binding pass is requested that has nothing to
 * write.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;

public class HighlightCardBinding extends RelativeItemBinding {
    /**
     * There are no included layouts; views are found only through the id table below.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(ViewIds.highlightNameTV, 1);
        sViewsWithIds.put(ViewIds.highlightDesTV, 2);
        sViewsWithIds.put(ViewIds.highlightCardRL, 3);
        sViewsWithIds.put(ViewIds.highlightCardIconIV, 4);
        sViewsWithIds.put(ViewIds.highlightCardNameTV, 5);
    }

    public HighlightCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HighlightCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[4], (TextView) bindings[5], (RelativeLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        // Slot 0 is the root layout; clearing its tag removes the marker mapBindings relied on.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, nothing is ever observed, so no change can request a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, so hasPendingBindings is true only from
            // invalidateAll until this runs.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; requestRebind schedules executeBindings, which resets it to
            // 0.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
