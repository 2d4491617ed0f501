/*
 * Builds the card editing binding from an inflated root. mapBindings fills a 14-slot array using
 * the include table and the id table, and the constructor casts each slot into the matching
 * base-class field. It then attaches the two included bindings as children and tags the root with
 * this binding. The first rebind is scheduled by invalidateAll. executeBindings clears the flags
 * and cascades to the app bar and bottom button bindings, and hasPendingBindings checks this
 * binding's flags first, then both children.
 */
package app.cardedit.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CardEditBindingImpl extends CardEditBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // appbar_layout is included under slot 0 (the root FrameLayout), and its binding is stored
        // in slot 3. bottom_add_button_view is included under slot 1 (the container
        // ConstraintLayout) and stored in slot 2. The constructor reads both back by those
        // indexes.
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
        // Views found by id fill slots 4 to 13, and each slot number is the index the constructor
        // casts from. For example, cl_text_edit maps to 12, which becomes clTextEdit.
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.photo_card_image_cv, 4);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.v_container, 5);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.scrollView, 6);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.photo_card_select_layout, 7);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.photo_card_select_iv, 8);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.lti_text_show, 9);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.csv_text_color, 10);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.csv_bg_color, 11);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.cl_text_edit, 12);
        viewIdMap.put(com.coloros.shortcuts.cardedit.ViewIds.lti_text_edit, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public CardEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns the 14-element array that the
        // private constructor unpacks.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewIdMap));
    }
    private CardEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 reserves the two observed fields that onFieldChange dispatches on; the casts follow
        // the base constructor's parameter order, not the slot order.
        super(bindingComponent, root, 2
            , (AppBarBinding) bindings[3]
            , (ButtonBarBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[11]
            , (com.coloros.shortcuts.cardedit.view.ColorSelectView) bindings[10]
            , (com.coloros.shortcuts.cardedit.view.LimitTextInputView) bindings[13]
            , (com.coloros.shortcuts.cardedit.view.LimitTextInputView) bindings[9]
            , (com.coloros.shortcuts.cardedit.view.CardChangeView) bindings[4]
            , (com.garberex.appcompat.imageview.COUIRoundImageView) bindings[8]
            , (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (android.view.View) bindings[5]
            );
        // Marking the included bindings as contained links them to this one, so their rebinds are
        // driven from here.
        setContainedBinding(this.appBar);
        setContainedBinding(this.bottomAddButton);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Slots 0 and 1 were located through tags during mapping, and those tags are cleared here.
        // setRootTag then stores this binding on the root view.
        this.mboundView0.setTag(null);
        this.containerLayout.setTag(null);
        setRootTag(root);
        // Sets flag 0x4 and schedules the first executeBindings; until it runs, hasPendingBindings
        // reports true.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Flags are reset under the lock before the children run, so an invalidation that arrives
        // during the cascade sets fresh bits for the next pass.
        synchronized(this) {
                dirtyFlags = 0;
        }
        // This binding has no expressions of its own, so a rebind only pushes pending work into
        // the bottom button, then the app bar.
        androidx.databinding.ViewDataBinding.executeBindingsOn(bottomAddButton);
        androidx.databinding.ViewDataBinding.executeBindingsOn(appBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included layout counts as pending for this whole binding.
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
            // This is an assignment, not an OR, so bits 0x1 and 0x2 are dropped; 0x4 already means
            // rebind everything.
            dirtyFlags = 0x4L;
        }
        bottomAddButton.invalidateAll();
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Local field 0 is the bottom button and 1 is the app bar. QuickCardEditBindingImpl and
        // TextCardEditBindingImpl number these two the other way round.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomButton((ButtonBarBinding) variable, variableId);
            case 1 :
                return onChangeAppBar((AppBarBinding) variable, variableId);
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
         * Sets bit 0x1 and returns true only when variableId equals DefaultValues.DEFAULT_VALUE;
         * any other id reports no change.
         */
        private boolean onChangeBottomButton(ButtonBarBinding buttonBarBinding, int variableId) {
            if (variableId == com.coloros.shortcuts.cardedit.DefaultValues.DEFAULT_VALUE) {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
            return false;
        }
        private boolean onChangeAppBar(AppBarBinding appBarBinding, int variableId) {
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
        flag 0 (0x1L): bottomAddButton
        flag 1 (0x2L): appBar
        flag 2 (0x4L): variable._all
    flag mapping end*/
}
