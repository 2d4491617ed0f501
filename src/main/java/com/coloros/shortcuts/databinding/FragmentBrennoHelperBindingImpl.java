/*
 * Concrete binding for the helper page, rooted at a SafeNestedScrollView. The public constructor
 * asks mapBindings for nine slots, with the id table naming slots 1 to 8 and slot 0 taken by the
 * root. The private constructor casts those slots into the superclass fields. No data is bound, so
 * executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.baseui.view.SafeNestedScrollView;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.google.android.material.chip.ChipGroup;

/**
 * 用于包含 Chip 列表页面的视图绑定 Model
 */
public class FragmentBrennoHelperBindingImpl extends FragmentBrennoHelperBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // The slot numbers here, not the order of the put calls, decide which superclass field
        // each view lands in.
        viewIds.put(ViewIds.title_, 1);
        viewIds.put(ViewIds.inputClick, 2);
        viewIds.put(ViewIds.title, 3);
        viewIds.put(ViewIds.description, 4);
        viewIds.put(ViewIds.subTitle, 5);
        viewIds.put(ViewIds.chipCardLayout, 6);
        viewIds.put(ViewIds.text_button, 7);
        viewIds.put(ViewIds.chipParent, 8);
    }

    private final SafeNestedScrollView scrollView;
    /**
     * -1 keeps every bit set until the first pass, so hasPendingBindings is true right after
     * construction.
     */
    private long dirtyFlags = -1;

    public FragmentBrennoHelperBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
            includes, viewIds));
    }

    private FragmentBrennoHelperBindingImpl(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // The casts do not follow slot order: cardList takes slot 6 (chipCardLayout), chipGroup
        // slot 8, titleText slot 4 (description), contentLayout slot 2, and textOne to textFour
        // take slots 5, 7, 1 and 3. The id table and these casts must change together.
        super(bindingComponent, root, 0, (COUICardListSelectedItemLayout) bindings[6],
            (ChipGroup) bindings[8], (TextView) bindings[4], (RelativeLayout) bindings[2],
            (TextView) bindings[5], (TextView) bindings[7], (TextView) bindings[1],
            (TextView) bindings[3]);
        this.scrollView = (SafeNestedScrollView) bindings[0];
        // The root's tag is cleared after its slot has been read, and setRootTag then ties this
        // binding to the root view.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
        // Reading and zeroing the flag in one locked block means hasPendingBindings turns false as
        // soon as this block runs.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
