/*
 * Binds a layout whose root frame layout holds a constraint layout with the
 * bottom_add_to_launch_button_view include, plus a recycler view, a divider and an add button. The
 * public constructor maps views once through mapBindings, then the private one hands them to
 * ButtonListBinding and registers the include as a child. A single dirty-flag word links
 * invalidateAll, onFieldChange and executeBindings: invalidation or a change on the include marks
 * it, and execution clears it and then runs the include's pending bindings. hasPendingBindings
 * reports either its own flag or the include's.
 */
package app.binding;

import android.view.View;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AddToLaunchBinding extends ButtonListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The view at index 1, the constraint layout, contains the include, whose binding lands at
        // index 2 of the mapped array.
        sIncludes.setIncludes(1,
            new String[] {"bottom_add_to_launch_button_view"},
            new int[] {2},
            new int[] {LayoutResources.bottom_add_to_launch_button_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.recycler_view, 3);
        sViewsWithIds.put(ViewIds.add_to_me_parent, 4);
        sViewsWithIds.put(ViewIds.shortcut_detail_divider, 5);
        sViewsWithIds.put(ViewIds.btn_add, 6);
    }
    // views
    private final android.widget.FrameLayout frameLayout;
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    public AddToLaunchBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the size of the array mapBindings fills: slot 0 root, 1 constraint layout, 2
        // include, 3 to 6 the views keyed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AddToLaunchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (app.binding.ButtonPairBaseBinding) bindings[2]
            , (com.garberex.appcompat.button.COUIButton) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.view.View) bindings[5]
            );
        // moreLayoutBinding is the superclass field filled from the constructor arguments;
        // registering it as contained makes it follow this binding.
        setContainedBinding(this.moreLayoutBinding);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        // Stores this binding on root so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation; the change bit 0x1 is set separately in
                // onChangeViewModel.
                mDirtyFlags = 0x2L;
        }
        moreLayoutBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (moreLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((app.binding.ButtonPairBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(app.binding.ButtonPairBaseBinding ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Only field id 0 marks the binding dirty; returning true tells the
                        // framework a rebind is needed, while any other id returns false.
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
        // Flags are cleared before the include executes, so a change reported during that call
        // sets a fresh bit instead of being lost.
        executeBindingsOn(moreLayoutBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
