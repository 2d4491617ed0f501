/*
 * Binds the item_detail_content layout. mapBindings fills a two-slot array: slot 0 is the root
 * LinearLayout, kept privately, and slot 1 is the view with id detail_content, passed up as
 * detailContent. With no variables or observed fields, the only state is one dirty bit.
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, all under the
 * instance lock.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ViewIds;

import com.garberex.appcompat.textview.COUITextView;

@SuppressLint("UnknownNullness")
public class ItemDetailContentBindingImpl extends ItemDetailContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.detail_content, 1);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ItemDetailContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * The casts assume slot 1 holds a COUITextView and slot 0 a LinearLayout; any other view type
     * there throws ClassCastException during construction.
     */
    private ItemDetailContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (COUITextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the clear in executeBindings and the
        // read in hasPendingBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
