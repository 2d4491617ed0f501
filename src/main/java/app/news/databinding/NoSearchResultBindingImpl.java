/*
 * Binds the no-search-result views to NoSearchResultBinding without variables. Two ids map to
 * slots 1 and 2, and the root RelativeLayout fills slot 0 and is exposed as noSearchResultRoot.
 * Construction tags the root and invalidates, and executeBindings then only clears the pending
 * flag.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oplus.anim.EffectiveAnimationView;

import app.resource.ViewIds;

public class NoSearchResultBindingImpl extends NoSearchResultBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the image and title have ids here; the root reaches slot 0 by its layout tag.
     */
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.no_search_result_img, 1);
        sViewsWithIds.put(ViewIds.no_search_result_title, 2);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    public NoSearchResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private NoSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is passed second because the superclass takes the image before the root.
        super(bindingComponent, root, 0, (EffectiveAnimationView) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[2]);
        // Every bit is set, then invalidateAll narrows it to 1. Both values count as pending in
        // hasPendingBindings.
        this.dirtyFlags = -1L;
        this.noSearchResultRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
