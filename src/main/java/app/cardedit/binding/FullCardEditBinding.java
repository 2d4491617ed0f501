/*
 * Binds the full card edit layout, which has no data variables. mapBindings walks the view tree
 * into a ten-slot array, with the root coordinator layout in slot 0 and nine views found by id in
 * slots 1 to 9, and the private constructor casts them into EditQuickFunctionBinding's arguments.
 * A single dirty flag, read and written under the instance lock, tracks whether a rebind is
 * pending. invalidateAll sets it and schedules the rebind, and executeBindings only clears it
 * because there are no expressions to apply.
 */
package app.cardedit.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.baseui.view.FunctionMarQueeTextView;
import com.garberex.appcompat.tablayout.COUITabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.coloros.shortcuts.cardedit.ViewIds;

public class FullCardEditBinding extends EditQuickFunctionBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.recycler_view, 1);
        viewIdMap.put(ViewIds.divider_line, 2);
        viewIdMap.put(ViewIds.appbar_layout, 3);
        viewIdMap.put(ViewIds.parent_function, 4);
        viewIdMap.put(ViewIds.blank_iv, 5);
        viewIdMap.put(ViewIds.function_icon_iv, 6);
        viewIdMap.put(ViewIds.function_name_tv, 7);
        viewIdMap.put(ViewIds.function_delete_iv, 8);
        viewIdMap.put(ViewIds.color_tab_layout, 9);
    }

    /**
     * Holds the root view, which is not among the arguments passed to the base class.
     */
    private final CoordinatorLayout coordinatorLayout;

    private long mDirtyFlags = -1;

    public FullCardEditBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }

    private FullCardEditBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example slot 3, the
        // view with id appbar_layout, goes first, and slot 1, recycler_view, goes last.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[3]
                , (ImageView) bindings[5]
                , (COUITabLayout) bindings[9]
                , (View) bindings[2]
                , (ImageView) bindings[8]
                , (ImageView) bindings[6]
                , (FunctionMarQueeTextView) bindings[7]
                , (ConstraintLayout) bindings[4]
                , (COUIRecyclerView) bindings[1]
        );
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clears the layout tag on the root that mapping relied on; setRootTag then ties this
        // binding to the root view.
        this.coordinatorLayout.setTag(null);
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
