/*
 * Binds the subtitle-and-chips layout from a three-slot array filled by mapBindings. Slot 0 is the
 * ConstraintLayout root, slot 1 the sub_title view and slot 2 the chip_group view. No variables or
 * observed fields are declared, so the binding's only state is a dirty bit. The constructor sets
 * it through invalidateAll, and executeBindings clears it without touching any view.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ViewIds;

import com.garberex.appcompat.chip.COUIChipGroup;

@SuppressLint("UnknownNullness")
public class SubTitleChipsBindingImpl extends SubTitleChipsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.sub_title, 1);
        // The chip group takes slot 2 and the subtitle slot 1; the private constructor reads them
        // back by those indexes.
        sViewsWithIds.put(ViewIds.chip_group, 2);
    }

    public SubTitleChipsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SubTitleChipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here follows the base constructor, so slot 2 comes first as chipGroup, then
        // the root, then slot 1 as subTitle.
        super(bindingComponent, root, 0
            , (COUIChipGroup) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            );
        // rootLayout is the root from slot 0, so its tag is cleared before setRootTag records this
        // binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
