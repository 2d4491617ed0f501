/*
 * Binds the article detail item layout to typed view fields; it has no data variables. The static
 * table sends nine view ids to fixed slots in the array that ViewDataBinding.mapBindings fills
 * from the inflated tree, and slot 0 holds the root LinearLayout. The private constructor casts
 * those slots into the fields of ItemDetailArticleBinding. The dirty flags only record whether a
 * rebind is due: the constructor and invalidateAll set them, and executeBindings clears them.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;

import app.resource.ViewIds;

public class ItemDetailArticleAltBindingImpl extends ItemDetailArticleBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table shared by every instance. Each slot number must match a cast in the private
     * constructor; for example, article_one_more goes to slot 9, which is cast to ImageView.
     */
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.shrink_container, 1);
        sViewsWithIds.put(ViewIds.shrink_expand_container, 2);
        sViewsWithIds.put(ViewIds.shrink_title, 3);
        sViewsWithIds.put(ViewIds.shrink_expand, 4);
        sViewsWithIds.put(ViewIds.shrink_content, 5);
        sViewsWithIds.put(ViewIds.shrink_one_container, 6);
        sViewsWithIds.put(ViewIds.article_one_container, 7);
        sViewsWithIds.put(ViewIds.article_one_title, 8);
        sViewsWithIds.put(ViewIds.article_one_more, 9);
    }

    @Override
    protected void executeBindings() {
        // No view is written here. Clearing the flags is the only effect, and it makes
        // hasPendingBindings return false afterwards.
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
        // The flag is set before the rebind is requested, so the scheduled pass sees a pending
        // state.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    public ItemDetailArticleAltBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: slot 0 for the root plus the nine ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemDetailArticleAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[7], (ImageView) bindings[9], (COUITextView) bindings[8], (LinearLayout) bindings[1], (LinearLayout) bindings[5], (ImageView) bindings[4], (RelativeLayout) bindings[2], (LinearLayout) bindings[6], (COUITextView) bindings[3]);
        // All bits are set first, and invalidateAll below replaces this with 1. Either way the new
        // binding reports a pending rebind until executeBindings runs.
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        // Clears the tag that mapBindings read from the root, so the view's tag is left empty.
        linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
