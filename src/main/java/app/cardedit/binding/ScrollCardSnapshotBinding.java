/*
 * Binds a card snapshot layout whose root is a scroll view, with no data variables. mapBindings
 * fills a seven-slot array: the root in slot 0, and the title, card row, two snapshot images, add
 * button and notice text, found by id, in slots 1 to 6. The private constructor casts these into
 * CardSnapshotBinding's fields and keeps the root in scrollView. A dirty flag under the instance
 * lock then tracks whether the rebind scheduled by invalidateAll is still pending.
 */
package app.cardedit.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.baseui.view.SafeNestedScrollView;
import com.garberex.appcompat.button.COUILoadingButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.coloros.shortcuts.cardedit.ViewIds;

public class ScrollCardSnapshotBinding extends CardSnapshotBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.tv_title, 1);
        viewIdMap.put(ViewIds.ll_card, 2);
        viewIdMap.put(ViewIds.iv_card_snapshot, 3);
        viewIdMap.put(ViewIds.iv_aggregation_snapshot, 4);
        viewIdMap.put(ViewIds.tv_add, 5);
        viewIdMap.put(ViewIds.tv_add_notice, 6);
    }

    private final SafeNestedScrollView scrollView;

    private long mDirtyFlags = -1;

    public ScrollCardSnapshotBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    private ScrollCardSnapshotBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Casts follow the base parameter order: slot 4, id iv_aggregation_snapshot, comes first
        // and slot 1, id tv_title, last. Both images share a type, so mixing up slots 3 and 4
        // would compile but swap them.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[4]
                , (ShapeableImageView) bindings[3]
                , (LinearLayout) bindings[2]
                , (COUILoadingButton) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[1]
        );
        this.scrollView = (SafeNestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);

        // Runs after every field is set, leaving the flag at 1 with a rebind queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
