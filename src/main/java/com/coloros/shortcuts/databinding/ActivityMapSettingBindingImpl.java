package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.baseui.view.CustomRecycleViewInNestedScrollView;
import com.coloros.shortcuts.baseui.view.SafeNestedScrollView;

/**
 * Binding for the address search screen. The map view sits in a ViewStub that is inflated later,
 * so its binding exists only after inflation.
 */
public class ActivityMapSettingBindingImpl extends ActivityMapSettingBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final SafeNestedScrollView scrollView;
    private long mDirtyFlags = -1L;
    public ActivityMapSettingBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 = the scroll-view root at index 0 plus the five id-mapped views at indices 1 to 5 in
        // the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }
    private ActivityMapSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The array indices here must agree with the values in sViewsWithIds. The stub is wrapped
        // in a ViewStubProxy so it can be inflated lazily.
        super(bindingComponent, root, 0
              , (LinearLayout) bindings[1]
              , (ImageView) bindings[2]
              , (CustomRecycleViewInNestedScrollView) bindings[5]
              , new androidx.databinding.ViewStubProxy((ViewStub) bindings[4])
              , (AutoCompleteTextView) bindings[3]
            );
        this.scrollView = (SafeNestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Lets the binding of the inflated stub layout be tied to this binding.
        this.viewModelHolder.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // run the bindings of the inflated stub layout, if any
        if (viewModelHolder.getBinding() != null) {
            executeBindingsOn(viewModelHolder.getBinding());
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            default:
                return false;
        }
        
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.container, 1);
        sViewsWithIds.put(ViewIds.iv_delete, 2);
        sViewsWithIds.put(ViewIds.tv_address, 3);
        sViewsWithIds.put(ViewIds.stub_map_view, 4);
        sViewsWithIds.put(ViewIds.lv_app, 5);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
