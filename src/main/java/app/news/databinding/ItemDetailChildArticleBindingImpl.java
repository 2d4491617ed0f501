/*
 * Maps the child article layout's three views into the fields of ItemDetailChildArticleBinding and
 * tracks a single pending-rebind flag. The static table fixes title, more-icon and divider at
 * slots 1 to 3, and the root LinearLayout sits in slot 0. The constructor casts the slots, tags
 * the root and invalidates, so a rebind is pending until executeBindings clears the flag.
 */
package app.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;

import app.resource.ViewIds;

public class ItemDetailChildArticleBindingImpl extends ItemDetailChildArticleBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * article_divider gets slot 3, which the constructor passes first because the superclass takes
     * the divider before the title.
     */
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ViewIds.article_title, 1);
        sViewsWithIds.put(ViewIds.article_title_more, 2);
        sViewsWithIds.put(ViewIds.article_divider, 3);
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
            // A nonzero flag means invalidateAll has run since the last executeBindings.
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

    public ItemDetailChildArticleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemDetailChildArticleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[3], (COUITextView) bindings[1], (ImageView) bindings[2]);
        this.dirtyFlags = -1L;
        // Slot 0 is the root, which mapBindings finds through its layout tag rather than through
        // sViewsWithIds.
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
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
