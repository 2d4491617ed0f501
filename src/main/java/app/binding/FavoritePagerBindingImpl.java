/*
 * Binds the favorites pager: it maps a constraint-layout root, a view pager, a chip-group frame
 * and a tab layout into four slots and hands all of them to the base class. It has no variables or
 * observed fields, so invalidateAll only sets one dirty bit and requests a rebind, and
 * executeBindings clears that bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.ViewIds;
import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.viewpager.COUIViewPager2;

public class FavoritePagerBindingImpl extends FavoriteTabsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray idMap = new SparseIntArray();

    static {
        // Slot 0 is the root, which has no id entry; the pager, chip-group frame and tab layout
        // take slots 1 to 3.
        idMap.put(ViewIds.favorite_viewpager2, 1);
        idMap.put(ViewIds.chip_group_parent, 2);
        idMap.put(ViewIds.color_tab_layout, 3);
    }

    private long dirtyFlags = -1L;

    public FavoritePagerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 4 /* numBindings */, includes, idMap));
    }

    private FavoritePagerBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Slots go to the base in the order frame 2, tabs 3, pager 1, root 0; the root is then
        // reached through the base's rootLayout field to clear its tag.
        super(
                bindingComponent,
                root, 0 /* localFieldCount */,
                (FrameLayout) bindings[2],
                (COUITabLayout) bindings[3],
                (COUIViewPager2) bindings[1],
                (ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {

        // Every field change is ignored, since no observable is tracked here (localFieldCount 0).
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
