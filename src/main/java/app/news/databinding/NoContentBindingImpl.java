/*
 * Binds the empty-content screen's views to NoContentBinding with no variables. Four ids map to
 * slots 1 to 4, and the root RelativeLayout fills slot 0 and is exposed as noContentRoot rather
 * than kept in a private field. The dirty flag starts pending and is cleared by executeBindings.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;
import com.oplus.anim.EffectiveAnimationView;

import app.resource.ViewIds;

public class NoContentBindingImpl extends NoContentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 4 (no_content_button) is cast to COUITextView and slot 1 (no_content_img) to
     * EffectiveAnimationView, so the views behind these ids must have those types.
     */
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.no_content_img, 1);
        sViewsWithIds.put(ViewIds.no_content_title, 2);
        sViewsWithIds.put(ViewIds.no_content_desc, 3);
        sViewsWithIds.put(ViewIds.no_content_button, 4);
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

    public NoContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 plus four ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private NoContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (COUITextView) bindings[4], (TextView) bindings[3], (EffectiveAnimationView) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[2]);
        this.dirtyFlags = -1L;
        // The tag is cleared through the public field because slot 0 was stored there by the
        // superclass constructor.
        this.noContentRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
