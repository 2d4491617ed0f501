/*
 * Binds the photo card layout, which has no variables. mapBindings fills a three-slot array with
 * the LinearLayout root and the views whose ids are photo_card_image_vp and photo_card_image_cpi.
 * The private constructor casts these into the indicator and pager fields. A dirty flag, kept
 * under the instance lock, is set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings.
 */
package app.cardedit.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.indicator.COUIPageIndicator2;
import com.coloros.shortcuts.cardedit.ViewIds;

public class PhotoCardBinding extends PageIndicatorBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.photo_card_image_vp, 1);
        viewIdMap.put(ViewIds.photo_card_image_cpi, 2);
    }

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1;

    public PhotoCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private PhotoCardBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The indicator comes first in the base constructor, so it takes slot 2 and the pager slot
        // 1, the reverse of the map's order.
        super(bindingComponent, root, 0
                , (COUIPageIndicator2) bindings[2]
                , (ViewPager2) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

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

    /**
     * Nothing is pushed to views; clearing the flag makes hasPendingBindings return false once the
     * scheduled rebind has run.
     */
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
