/*
 * Binds the add-shortcut screen: it locates eleven views and nested bindings in the inflated tree,
 * hands them to the abstract base, and tracks pending work in a small set of dirty bits. The app
 * bar and no-content layouts are included and owned as contained bindings, so invalidateAll and
 * executeBindings forward to both, and hasPendingBindings also asks them. There are no variables;
 * the only observed change is field 0 in local slot 0.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutNoContentBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.CustomOverScrollRecycleView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.button.COUIButtonLayout;

public class AddShortcutBindingImpl extends AbstractAddShortcutBinding {

    /**
     * Size 11 matches numBindings. The app bar layout, included in the view at slot 0, gets its
     * binding in slot 3; the no-content layout, included in the state view at slot 1, goes to slot
     * 2.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
    @Nullable
    private static final SparseIntArray idMap;

    static {
        includes.setIncludes(0,
                new String[]{"highlight_appbar_layout"},
                new int[]{3},
                new int[]{com.coloros.shortcuts.R.layout.highlight_appbar_layout});
        includes.setIncludes(1,
                new String[]{"layout_no_content"},
                new int[]{2},
                new int[]{LayoutResources.layout_no_content});
        // Views found by id take slots 4 to 10; slots 0 to 3 are the root, the state view and the
        // two included bindings.
        idMap = new SparseIntArray();
        idMap.put(ViewIds.bottomAddParent, 4);
        idMap.put(ViewIds.shortcut_detail_divider, 5);
        idMap.put(ViewIds.btn_add, 6);
        idMap.put(ViewIds.bottom_add_to_launch, 7);
        idMap.put(ViewIds.tv_add_to_mine, 8);
        idMap.put(ViewIds.tv_add_to_desktop, 9);
        idMap.put(ViewIds.highlightRV, 10);
    }

    // views
    @NonNull
    private final LayoutNoContentBinding noContentBinding;

    /**
     * Bit 0x1 marks an app bar field change and bit 0x2 a full invalidation; -1 sets every bit
     * until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public AddShortcutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 11 /* numBindings */, includes, idMap));
    }

    private AddShortcutBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not in slot order; slots 9
        // and 8 become addToDesktop and addToMine, matching the ids in idMap.
        super(
                bindingComponent,
                root,
                1 /* localFieldCount */,
                (HighlightAppBarBinding) bindings[3],
                (LinearLayout) bindings[4],
                (COUIButtonLayout) bindings[7],
                (COUIButton) bindings[6],
                (RelativeLayout) bindings[0],
                (CustomOverScrollRecycleView) bindings[10],
                (PageStateExceptionView) bindings[1],
                (android.view.View) bindings[5],
                (COUIButton) bindings[9],
                (COUIButton) bindings[8]);
        // Contained bindings are rebound by this one; invalidateAll comes last, after every field
        // is set.
        setContainedBinding(this.appBarBinding);
        this.detailRoot.setTag(null);
        this.noContentBinding = (LayoutNoContentBinding) bindings[2];
        setContainedBinding(this.noContentBinding);
        this.stateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        noContentBinding.invalidateAll();
        appBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (noContentBinding.hasPendingBindings()) {
            return true;
        }
        if (appBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * A change reported as (slot 0, fieldId 0) sets dirtyFlags to 0x1 and returns true, so
     * hasPendingBindings answers true until executeBindings clears it; any other field id is
     * ignored.
     */
    private boolean onAppBarFieldChanged(ToolbarBinding AppBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            case 0:
                return onAppBarFieldChanged((ToolbarBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(noContentBinding);
        executeBindingsOn(appBarBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
