/*
 * Binds a LinearLayout root holding a ViewPager2 and a COUIPageIndicator to the fields of
 * PagerIndicatorBaseBinding. The id table fills slots 1 (view_pager) and 2 (cpi), and slot 0 is
 * the root found by its tag. Having no variables or observed fields, the binding tracks only
 * whether a pass is due: invalidateAll sets flag 1 and requests a rebind, and executeBindings
 * clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.indicator.COUIPageIndicator;

public class ViewPagerIndicatorBinding extends PagerIndicatorBaseBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.view_pager, 1);
        viewIdMap.put(ViewIds.cpi, 2);
    }

    public ViewPagerIndicatorBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    private ViewPagerIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameter order is indicator (slot 2), layout (slot 0), then pager (slot 1).
        super(bindingComponent, root, 0, (COUIPageIndicator) bindings[2], (LinearLayout) bindings[0], (ViewPager2) bindings[1]);
        this.dirtyFlags = -1;
        this.indicatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observed-field count is 0, so there is never a field change to accept.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
