/*
 * Binds a single shortcut card with an add view, title, description, three icons and a root
 * layout, and no variables. The public constructor maps the tree into eight slots. The private one
 * passes them to the superclass, clears binding tags and calls invalidateAll, which sets bit 1 and
 * requests a rebind. executeBindings takes and clears the flags under the lock, then expands the
 * add view's touch area and adapts the description font.
 */
package app.binding;

import android.view.View;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.basecard.BaseCardResources;

import app.ui.ViewUtils;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemDiscoverySingleOneKeyBindingImpl extends ShortcutAddCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 7 are found by id and slots 0 to 2 are tagged views, so mapBindings gets a count
     * of 8.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.root_layout, 3);
        sViewsWithIds.put(ViewIds.icon, 4);
        sViewsWithIds.put(ViewIds.icon2, 5);
        sViewsWithIds.put(ViewIds.icon3, 6);
        sViewsWithIds.put(ViewIds.description, 7);
    }

    public ItemDiscoverySingleOneKeyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemDiscoverySingleOneKeyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes the card view; the description comes from id slot 7 and the
        // title from tagged slot 2. The three ImageViews share a type, so reordering them would
        // compile silently.
        super(bindingComponent, root, 0
            , (com.coloros.shortcuts.widget.ShortcutAddView) bindings[1]
            , (com.garberex.appcompat.cardview.COUICardView) bindings[0]
            , (com.coloros.shortcuts.widget.LimitedSizeTextView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            );
        // Only tagged slots 0 to 2 carry binding tags; the root's tag is cleared through cardView.
        this.addView.setTag(null);
        this.cardView.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Field initialisers, including mDirtyFlags declared below, run after the superclass
        // constructor but before this body, so this call narrows the all-ones start value to 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 1 is set only by invalidateAll, so this work runs once per invalidation.
        if ((dirtyFlags & 0x1L) != 0) {
            // same 20dp value on all four sides
            ViewUtils.expandTouchArea(this.addView,
                    this.addView.getResources().getDimension(BaseCardResources.dp_20),
                    this.addView.getResources().getDimension(BaseCardResources.dp_20),
                    this.addView.getResources().getDimension(BaseCardResources.dp_20),
                    this.addView.getResources().getDimension(BaseCardResources.dp_20));
            ViewUtils.adaptFontSize(this.descriptionText, 3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
