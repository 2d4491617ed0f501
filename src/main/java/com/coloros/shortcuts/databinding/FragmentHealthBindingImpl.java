/*
 * Binds the health layout and keeps the recycler view and hint text visibility in step with a
 * Boolean LiveData from the view model. setViewModel stores the model and marks it dirty.
 * executeBindings then reads the LiveData and registers it as observed slot 0, so later value
 * changes come back through onFieldChange. It converts the unboxed value to a visibility and
 * applies it to both views. The included executed-app binding is tracked as slot 1 and receives
 * each invalidation, lifecycle owner and rebind pass.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.base.utils.ConverterUtil;

public class FragmentHealthBindingImpl extends FragmentHealthBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    private long mDirtyFlags = -1L;
    static {
        // Eight slots: the NestedScrollView root at 0 and the LinearLayout holding the include at
        // 1. The hint text and recycler are at 2 and 3, and the executed-app binding is at 4. The
        // pickers and their container, found by id, take slots 5 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"layout_executed_app"},
            new int[] {4},
            new int[] {com.coloros.shortcuts.R.layout.layout_executed_app});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.coloros.shortcuts.R.id.health_pickers, 5);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.goal_type_picker, 6);
        sViewsWithIds.put(com.coloros.shortcuts.R.id.goal_value_picker, 7);
    }

    @SuppressWarnings("deprecation")
    public FragmentHealthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHealthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 for the view model's LiveData and slot 1 for the included
        // binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.garberex.appcompat.picker.COUINumberPicker) bindings[6]
            , (com.garberex.appcompat.picker.COUINumberPicker) bindings[7]
            , (com.coloros.shortcuts.widget.PickerLinearLayout) bindings[5]
            , (com.coloros.shortcuts.widget.CustomRecycleViewInNestedScrollView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.coloros.shortcuts.databinding.LayoutExecutedAppBinding) bindings[4]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.nestedRecyclerView.setTag(null);
        this.hintText.setTag(null);
        setContainedBinding(this.executedAppLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
            protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAppListFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeExecutedAppLayout((com.coloros.shortcuts.databinding.LayoutExecutedAppBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAppListFlag(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelAppListFlag, int fieldId) {
        switch (fieldId) {
            case com.coloros.shortcuts.BR._all: {
                synchronized(this) {
                        // A LiveData change sets bit 0x1, which lies inside the 0xd mask tested in
                        // executeBindings, so the next pass recomputes the visibility.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeExecutedAppLayout(com.coloros.shortcuts.databinding.LayoutExecutedAppBinding ExecutedAppLayout, int fieldId) {
        switch (fieldId) {
            case com.coloros.shortcuts.BR._all: {
                synchronized(this) {
                        // An included-binding change sets 0x2, which is outside 0xd. The next pass
                        // then runs the included binding without recomputing visibility.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit and lies inside the 0xd mask, so the pass after
                // invalidateAll recomputes visibility even when no model is set.
                mDirtyFlags = 0x8L;
        }
        executedAppLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (executedAppLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the only variable id accepted, the same id announced by notifyPropertyChanged in
        // setViewModel; any other id returns false.
        if (4 == variableId) {
            setViewModel((com.coloros.shortcuts.ui.component.type.health.HealthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        executedAppLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable com.coloros.shortcuts.ui.component.type.health.HealthViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Setting 0x4 before requestRebind makes the next pass re-read the model's LiveData.
            // Registering it then replaces whatever was observed in slot 0.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so bits set while the pass runs stay
            // for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.coloros.shortcuts.ui.component.type.health.HealthViewModel viewModel = mViewModel;
        int appListVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAppListFlag = null;

        // 0xd = 0x1 | 0x4 | 0x8, meaning a LiveData change, a replaced model or a full refresh.
        // After setViewModel alone the flags are 0x4, and 0x4 & 0xd = 0x4, so this block runs.
        // After only an included-binding change the flags are 0x2, and 0x2 & 0xd = 0, so it is
        // skipped.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.getAppListFlag()
                    viewModelAppListFlag = viewModel.getAppListFlag();
                }
                // Registration runs even when the LiveData is null, because registering null drops
                // any observer left on slot 0 by a previous model.
                updateLiveDataRegistration(0, viewModelAppListFlag);


                // safeUnbox turns a missing model, a missing LiveData or a null value into false,
                // so all three cases get the visibility computed for false.
                appListVisibility = ConverterUtil.toVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelAppListFlag != null ? viewModelAppListFlag.getValue() : null));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both views share one visibility value, so they are shown or hidden together.
            this.nestedRecyclerView.setVisibility(appListVisibility);
            this.hintText.setVisibility(appListVisibility);
        }
        // Runs at the end of every pass, whatever bits were set, so the included layout is flushed
        // even when the visibility step is skipped.
        executeBindingsOn(executedAppLayout);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.getAppListFlag()
        flag 1 (0x2L): executedAppLayout
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
