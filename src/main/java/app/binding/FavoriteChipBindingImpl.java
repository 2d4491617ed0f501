/*
 * Fills ChipPagerBinding from four slots: the root LinearLayout in slot 0, then the chip group,
 * the frame and the pager in slots 1 to 3. With no id map, each view is found only by its binding
 * tag. There are no variables or includes, so the binding state is one dirty bit. invalidateAll
 * sets it and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.chip.COUIChipGroup;

/**
 * Binding for layout fragment_choice_card: the root and 3 views found by their binding_N tags. It
 * has no variables.
 */
public class FavoriteChipBindingImpl extends ChipPagerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    /**
     * -1 counts as pending until the constructor's invalidateAll stores the one real bit.
     */
    private long mDirtyFlags = -1;

    public FavoriteChipBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, with no includes and no id lookups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FavoriteChipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (COUIChipGroup) bindings[1]
                , (FrameLayout) bindings[2]
                , (ViewPager2) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears each binding tag from the found views.
        this.chipGroup.setTag(null);
        this.frameLayout.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
