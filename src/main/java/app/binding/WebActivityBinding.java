package app.binding;

import com.coloros.shortcuts.databinding.LayoutNoContentBinding;

import android.view.View;
import android.widget.LinearLayout;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.oplus.anim.EffectiveAnimationView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class WebActivityBinding extends LoadingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
            new String[] {"appbar_with_divider_layout_for_web_activity"},
            new int[] {3},
            new int[] {LayoutResources.appbar_with_divider_layout_for_web_activity});
        sIncludes.setIncludes(1,
            new String[] {"layout_no_content"},
            new int[] {2},
            new int[] {LayoutResources.layout_no_content});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.infinity_web_contain, 4);
        sViewsWithIds.put(ViewIds.layout_loading, 5);
        sViewsWithIds.put(ViewIds.loadingView, 6);
        sViewsWithIds.put(ViewIds.item_message, 7);
    }
    // views
    private final android.widget.RelativeLayout relativeLayout;
    private final app.binding.LayoutNoContentBinding noContentBinding;

    public WebActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WebActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (app.binding.AppBarToolbarBinding) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (LinearLayout) bindings[5]
            , (EffectiveAnimationView) bindings[6]
            , (com.coloros.shortcuts.widget.PageStateExceptionView) bindings[1]
            );
        setContainedBinding(this.loadingStateBinding);
        this.relativeLayout = (android.widget.RelativeLayout) bindings[0];
        this.relativeLayout.setTag(null);
        this.noContentBinding = (app.binding.LayoutNoContentBinding) bindings[2];
        setContainedBinding(this.noContentBinding);
        this.stateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        noContentBinding.invalidateAll();
        loadingStateBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noContentBinding.hasPendingBindings()) {
            return true;
        }
        if (loadingStateBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((app.binding.AppBarToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(app.binding.AppBarToolbarBinding ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(noContentBinding);
        executeBindingsOn(loadingStateBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
