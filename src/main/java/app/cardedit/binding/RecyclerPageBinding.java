/*
 * Binds a page layout with an app bar, a tab layout, a divider and two recycler views, and no data
 * variables. mapBindings walks the tree into a six-slot array, with the coordinator root in slot 0
 * and five views matched by id in slots 1 to 5. The private constructor casts them in
 * RecyclerTabBinding's parameter order and keeps the root in mboundView0. The dirty flag is the
 * only state: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it,
 * each under the instance lock.
 */
package app.cardedit.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.coloros.shortcuts.cardedit.ViewIds;

public class RecyclerPageBinding extends RecyclerTabBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.recycler_view, 1);
        viewIdMap.put(ViewIds.divider_line, 2);
        viewIdMap.put(ViewIds.appbar_layout, 3);
        viewIdMap.put(ViewIds.card_container, 4);
        viewIdMap.put(ViewIds.color_tab_layout, 5);
    }

    private final CoordinatorLayout mboundView0;

    private long mDirtyFlags = -1;

    public RecyclerPageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }

    private RecyclerPageBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots 4 and 1 are both recycler views: slot 4, id card_container, becomes cardContainer
        // and slot 1, id recycler_view, becomes recyclerView, so swapping them would still compile
        // but swap the two lists.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[3]
                , (COUIRecyclerView) bindings[4]
                , (COUITabLayout) bindings[5]
                , (View) bindings[2]
                , (COUIRecyclerView) bindings[1]
        );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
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
