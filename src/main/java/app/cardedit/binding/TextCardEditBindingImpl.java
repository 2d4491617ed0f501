/*
 * Builds the text card editing binding from an inflated root, using 12 slots. Slot 0 is the root
 * FrameLayout, slot 1 the container ConstraintLayout, slots 2 and 3 the included bottom button and
 * app bar bindings, and slots 4 to 11 views found by id. The constructor casts the slots into the
 * base fields, links the two included bindings as children and schedules the first rebind.
 * Rebinding only clears flags and runs the children, and pending checks consult them as well.
 */
package app.cardedit.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextCardEditBindingImpl extends TextCardEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // appbar_layout is included under slot 0 and stored at slot 3; bottom_add_button_view is
        // included under slot 1 and stored at slot 2.
        includes.setIncludes(
            0
            , new String[] {"appbar_layout"}
            , new int[] {3}
            , new int[] {com.coloros.shortcuts.cardedit.LayoutIds.appbar_layout});
        includes.setIncludes(
            1
            , new String[] {"bottom_add_button_view"}
            , new int[] {2}
            , new int[] {com.coloros.shortcuts.cardedit.LayoutIds.bottom_add_button_view});
        // The slot for each id is the index the constructor casts from. For example, lti_text_show
        // maps to 7 and becomes ltiTextShow, and lti_text_edit maps to 11 and becomes ltiTextEdit.
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.ccv_container, 4);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.v_container, 5);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.scrollView, 6);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.lti_text_show, 7);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.csv_text_color, 8);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.csv_bg_color, 9);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.cl_text_edit, 10);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.lti_text_edit, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public TextCardEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings traverses the root once and returns the 12-element array unpacked by the
        // private constructor.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }
    private TextCardEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields; the casts follow the base constructor's parameter order, and slot 1
        // becomes containerLayout.
        super(bindingComponent, root, 2
            , (AppBarBinding) bindings[3]
            , (ButtonBarBinding) bindings[2]
            , (com.coloros.shortcuts.cardedit.view.CardChangeView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[9]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[8]
            , (com.coloros.shortcuts.cardedit.view.LimitTextInputView) bindings[11]
            , (com.coloros.shortcuts.cardedit.view.LimitTextInputView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (android.view.View) bindings[5]
            );
        // Makes both included bindings children of this one, so their rebinds are driven from
        // here.
        setContainedBinding(this.appBar);
        setContainedBinding(this.bottomAddButton);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags used to locate slots 0 and 1 during mapping, then setRootTag attaches
        // this binding to the root view.
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Clearing under the lock before running the children means an invalidation that
                // lands mid-cascade is not lost.
                dirtyFlags = 0;
        }
        // The only work of a rebind is to flush the two included bindings, bottom button first.
        androidx.databinding.ViewDataBinding.executeBindingsOn(bottomAddButton);
        androidx.databinding.ViewDataBinding.executeBindingsOn(appBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true for any own dirty bit, then for pending work in the bottom button or
            // the app bar.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (bottomAddButton.hasPendingBindings()) {
            return true;
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x4, discarding bits 0x1 and 0x2, which that bit already covers, and
            // invalidates both children before scheduling.
            dirtyFlags = 0x4L;
        }
        bottomAddButton.invalidateAll();
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Field 0 is the app bar and field 1 the bottom button, as in QuickCardEditBindingImpl and
        // the reverse of CardEditBindingImpl.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((AppBarBinding) variable, variableId);
            case 1 :
                return onChangeBottomButton((ButtonBarBinding) variable, variableId);
            default:
                return false;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

        /**
         * Only variableId equal to DefaultValues.DEFAULT_VALUE sets bit 0x1 and reports a change.
         */
        private boolean onChangeAppBar(AppBarBinding appBarBinding, int variableId) {
            if (variableId == com.coloros.shortcuts.cardedit.DefaultValues.DEFAULT_VALUE) {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
            return false;
        }
        /**
         * Like onChangeAppBar, but for the bottom button's bit 0x2.
         */
        private boolean onChangeBottomButton(ButtonBarBinding buttonBarBinding, int variableId) {
            if (variableId == com.coloros.shortcuts.cardedit.DefaultValues.DEFAULT_VALUE) {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
            return false;
        }
    
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): bottomAddButton
        flag 2 (0x4L): variable._all
    flag mapping end*/
}
