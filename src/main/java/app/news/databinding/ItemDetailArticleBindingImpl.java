/*
 * Connects the item_detail_article views to the typed fields of ItemDetailArticleBinding and keeps
 * a dirty flag, with no variables to bind. The id-to-slot table and the constructor casts match
 * ItemDetailArticleAltBindingImpl slot for slot. Construction maps the views, tags the root, then
 * calls invalidateAll, so a rebind is pending at once. The next executeBindings only clears that
 * pending state.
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

public class ItemDetailArticleBindingImpl extends ItemDetailArticleBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot numbers here and the casts in the private constructor must agree. For example,
     * shrink_title goes to slot 3 and is passed as the last COUITextView argument.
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
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until executeBindings runs, and again after any later
            // invalidateAll.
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
        // With zero observed fields there is never a change to report, so no rebind starts here.
        return false;
    }

    public ItemDetailArticleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 10 slots: slot 0 for the root and slots 1 to 9 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemDetailArticleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order, so slot 7
        // (article_one_container) comes first.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[7], (ImageView) bindings[9], (COUITextView) bindings[8], (LinearLayout) bindings[1], (LinearLayout) bindings[5], (ImageView) bindings[4], (RelativeLayout) bindings[2], (LinearLayout) bindings[6], (COUITextView) bindings[3]);
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
