/*
 * Binds the banner layout, whose root is the BannerView and whose page indicator is found by id.
 * The public constructor maps the views into a two-slot array, and the private one assigns the
 * fields, tags the root and calls invalidateAll, so one empty rebind is queued. With no variables,
 * executeBindings only clears the pending flag that hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.banner.BannerView;
import com.garberex.appcompat.indicator.COUIPageIndicator;

public class BannerBindingImpl extends BannerBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    private long dirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // The indicator fills slot 1 of the mapped array; slot 0 holds the root banner view.
        sparseIntArray.put(ViewIds.cpi, 1);
    }

    public BannerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private BannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (BannerView) bindings[0], (COUIPageIndicator) bindings[1]);
        // Starts with all bits set so the binding counts as pending until invalidateAll narrows
        // the flag to 1 and the rebind clears it.
        this.dirtyFlags = -1L;
        this.bannerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
