/*
 * Maps the guide layout into ten slots and passes them to the superclass. The root LinearLayout at
 * slot 0 is exposed directly as rootLayout, with no separate private root field. The other nine
 * views are found by id. There are no variables, observed fields or includes, so invalidation and
 * binding only set and clear one dirty bit.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMultiplePageGuidesBindingImpl extends FragmentMultiplePageGuidesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, cpi maps to slot 4, which the constructor casts to the page indicator and
        // passes as pageIndicator. fl_bottom_button_container at 8 becomes bottomButtonContainer,
        // and button at 9 becomes button.
        sViewsWithIds.put(com.coloros.shortcuts.R.id.guide_title, 1);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.app_name_title, 2);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.view_pager, 3);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.cpi, 4);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.privacy_scroll_view, 5);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.privacy_content_desc, 6);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.privacy_detail_url, 7);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.fl_bottom_button_container, 8);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.button, 9);
    }

    @SuppressWarnings("deprecation")
    public FragmentMultiplePageGuidesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count, one more than the highest id slot, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMultiplePageGuidesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. bindings[0] is cast to LinearLayout for rootLayout, so the layout's
        // root must stay a LinearLayout or construction fails with a cast error.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.garberex.appcompat.button.COUIButton) bindings[9]
            , (com.garberex.appcompat.indicator.COUIPageIndicator) bindings[4]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.garberex.appcompat.statement.COUIMaxHeightScrollView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        // The root's tag is cleared through rootLayout, since this class keeps no separate root
        // field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-set initial flags with the single bit 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
            protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases: nothing is registered for observation, so every notification returns false.
        switch (localFieldId) {
        }
        return false;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every id as accepted while storing nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the dirty bit; there are no views to update.
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
