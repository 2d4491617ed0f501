/*
 * Keeps a speech edit form in two-way sync with a SpeechEditSettingViewModel. Setting the model,
 * or a change in any of its seven LiveData, sets a bit in mDirtyFlags. executeBindings snapshots
 * and clears those bits, re-reads and re-registers only the LiveData whose bits are set, and
 * pushes the values into the two edit texts, the two text views, and the shared visibility of
 * secondaryEdit and mboundView4. Text typed into either edit text flows back through an inverse
 * listener into the model's input LiveData. The included app binding shares the lifecycle owner,
 * the pending check and each pass.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.coloros.shortcuts.base.utils.ConverterUtil;

public class FragmentSettingSpeechEditBindingImpl extends FragmentSettingSpeechEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eight slots in total. Slot 1 hosts the included layout, whose binding lands in
        // slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"layout_executed_app_without_line"},
            new int[] {6},
            new int[] {com.coloros.shortcuts.R.layout.layout_executed_app_without_line});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the card parent is found by id, into slot 7. mapBindings fills the other slots from
        // the layout's bound views.
        sViewsWithIds.put(com.coloros.shortcuts.R.id.edit_parent, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Shows the value of viewModel.firstOption, written in the 0x310 block of executeBindings.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Shows the value of viewModel.secondOption, and takes the same visibility as secondaryEdit in
     * the 0x304 block.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener primaryEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each text change in primaryEdit once setTextWatcher has attached it. It
        // copies the current text into the model's first input LiveData, and does nothing if the
        // model or that LiveData is null. The write sets flag 0x1 through
        // onChangeViewModelPrimaryText. The next pass calls TextViewBindingAdapter.setText with
        // the same string, which leaves the view alone when the text is unchanged, so the round
        // trip settles.
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(primaryEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.firstInput
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstInput = null;
            // viewModel.firstInput != null
            boolean viewModelFirstInputJavaLangObjectNull = false;
            // viewModel
            com.coloros.shortcuts.ui.component.type.speech.SpeechEditSettingViewModel viewModel = mViewModel;



            // mViewModel was copied to a local first, so the null check and the getFirstInputLive
            // call see the same object even if setViewModel runs meanwhile.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFirstInput = viewModel.getFirstInputLive();

                viewModelFirstInputJavaLangObjectNull = (viewModelFirstInput) != (null);
                if (viewModelFirstInputJavaLangObjectNull) {




                    // setValue is LiveData's main-thread write; text watchers fire on the UI
                    // thread, so the value applies at once.
                    viewModelFirstInput.setValue(callbackArg_0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener secondaryEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Mirrors the primary listener for secondaryEdit, writing into getSecondInputLive. The
        // write sets flag 0x2, and the same unchanged-text check in setText stops the echo.
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(secondaryEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.secondInput
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSecondInput = null;
            // viewModel.secondInput != null
            boolean viewModelSecondInputJavaLangObjectNull = false;
            // viewModel
            com.coloros.shortcuts.ui.component.type.speech.SpeechEditSettingViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSecondInput = viewModel.getSecondInputLive();

                viewModelSecondInputJavaLangObjectNull = (viewModelSecondInput) != (null);
                if (viewModelSecondInputJavaLangObjectNull) {




                    viewModelSecondInput.setValue(callbackArg_0);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = -1L;

    public FragmentSettingSpeechEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 8 matches IncludedLayouts(8): indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSettingSpeechEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 8 as the observed-field count because onFieldChange and
        // updateLiveDataRegistration use local field ids 0 to 7. The scroll view in slot 0 is the
        // root.
        super(bindingComponent, root, 8
            , (com.garberex.appcompat.edittext.COUIEditText) bindings[3]
            , (com.garberex.appcompat.edittext.COUIEditText) bindings[5]
            , (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (com.coloros.shortcuts.databinding.LayoutExecutedAppWithoutLineBinding) bindings[6]
            );
        this.primaryEdit.setTag(null);
        this.secondaryEdit.setTag(null);
        // Slots 1, 2 and 4 have no public field, so they are held privately; slots 2 and 4 receive
        // text in executeBindings.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.scrollView.setTag(null);
        // Links the included binding to this one, so its rebind requests go through this binding's
        // passes.
        setContainedBinding(this.includedAppLayout);
        setRootTag(root);
        // The first pass must run with 0x200 set, because only that bit attaches the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x200 bit alone gives a full refresh because every block mask in
                // executeBindings includes it, so each LiveData is re-read and the watchers are
                // attached. For example, 0x200 & 0x3f7 = 0x200, which is non-zero.
                mDirtyFlags = 0x200L;
        }
        // The included binding is invalidated too, so a full refresh reaches its views at the next
        // executeBindingsOn call.
        includedAppLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The form counts as pending while the included binding still has work, even when this
        // binding's own flags are clear.
        if (includedAppLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4, the same id that setViewModel passes to notifyPropertyChanged, is accepted.
        // Any other id returns false, and a value of the wrong type makes the cast throw
        // ClassCastException.
        if (4 == variableId) {
            setViewModel((com.coloros.shortcuts.ui.component.type.speech.SpeechEditSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.coloros.shortcuts.ui.component.type.speech.SpeechEditSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is in every block mask except the watcher one. A new model therefore makes
            // the next pass re-read and re-register all seven LiveData, moving observation off the
            // old model's LiveData.
            mDirtyFlags |= 0x100L;
        }
        // notifyPropertyChanged lets observers of this binding see the change, and requestRebind
        // schedules the pass that applies it.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that the included binding's LiveData observation follows the same
        // lifecycle as this binding's.
        includedAppLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each handler sets bit
        // 1 << localFieldId. For example, a change in slot 4, the first option, sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPrimaryText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSecondaryText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeIncludedLayout((LayoutExecutedAppWithoutLineBinding) object, fieldId);
            case 4 :
                return onChangeViewModelTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelSecondaryHint((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelPrimaryHint((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPrimaryText, int fieldId) {
        // Only fieldId 0 counts. Any other id leaves the flags unchanged and returns false, which
        // tells the caller that no rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondaryText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSecondaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryHint(androidx.lifecycle.LiveData<java.lang.String> ViewModelPrimaryHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondaryHint(androidx.lifecycle.LiveData<java.lang.String> ViewModelSecondaryHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which lies outside the 0x3f7 read mask, so this bit alone re-reads no LiveData.
     * The pass still ends with executeBindingsOn for the included binding.
     */
    private boolean onChangeIncludedLayout(LayoutExecutedAppWithoutLineBinding IncludedLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives mid-pass then
        // sets a fresh bit for a later pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelVisible = null;
        int viewModelVisibleIntGone = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPrimaryHint = null;
        java.lang.String viewModelPrimaryHintGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSecondaryHint = null;
        java.lang.String viewModelSecondaryHintGetValue = null;
        java.lang.String viewModelTitleGetValue = null;
        java.lang.String viewModelPrimaryTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSubtitle = null;
        java.lang.String viewModelSubtitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelSecondaryTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPrimaryText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSecondaryText = null;
        // mViewModel is read once, so every block in this pass uses the same model.
        com.coloros.shortcuts.ui.component.type.speech.SpeechEditSettingViewModel viewModel = mViewModel;

        // 0x3f7 covers every bit except 0x8, so any flag from the model, its LiveData or a full
        // invalidate enters the read stage.
        if ((dirtyFlags & 0x3f7L) != 0) {


            // Each block tests its own LiveData bit plus 0x100 and 0x200. A title change alone,
            // flag 0x10, enters only the 0x310 block, so only mboundView2 is rewritten.
            if ((dirtyFlags & 0x301L) != 0) {

                    // read viewModel.firstInput
                    viewModelPrimaryText = null;
                if (viewModel != null) {
                    viewModelPrimaryText = viewModel.getFirstInputLive();
                }
                // Re-registering slot 0 with the LiveData this pass read, or with null when there
                // is no model, keeps observation in step with the model. With null, no LiveData is
                // observed in that slot.
                updateLiveDataRegistration(0, viewModelPrimaryText);


                if (viewModelPrimaryText != null) {
                    // read viewModel.firstInput.value
                    viewModelPrimaryTextGetValue = viewModelPrimaryText.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    // read viewModel.secondInput
                    viewModelSecondaryText = null;
                if (viewModel != null) {
                    viewModelSecondaryText = viewModel.getSecondInputLive();
                }
                updateLiveDataRegistration(1, viewModelSecondaryText);


                if (viewModelSecondaryText != null) {
                    // read viewModel.secondInput.value
                    viewModelSecondaryTextGetValue = viewModelSecondaryText.getValue();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    // read viewModel.secondOptionPresent
                    viewModelVisible = null;
                if (viewModel != null) {
                    viewModelVisible = viewModel.getSecondOptionPresent();
                }
                updateLiveDataRegistration(2, viewModelVisible);


                // read viewModel.secondOptionPresent.value
                viewModelVisibleIntGone = ConverterUtil.toVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisible != null ? viewModelVisible.getValue() : null));
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    // read viewModel.firstOption
                    viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getFirstOptionLive();
                }
                updateLiveDataRegistration(4, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.firstOption.value
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    // read viewModel.secondOption
                    viewModelSubtitle = null;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getSecondOptionLive();
                }
                updateLiveDataRegistration(5, viewModelSubtitle);


                if (viewModelSubtitle != null) {
                    // read viewModel.secondOption.value
                    viewModelSubtitleGetValue = viewModelSubtitle.getValue();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    // read viewModel.secondHint
                    viewModelSecondaryHint = null;
                if (viewModel != null) {
                    viewModelSecondaryHint = viewModel.getSecondHintLive();
                }
                updateLiveDataRegistration(6, viewModelSecondaryHint);


                if (viewModelSecondaryHint != null) {
                    // read viewModel.secondHint.value
                    viewModelSecondaryHintGetValue = viewModelSecondaryHint.getValue();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    // read viewModel.firstHint
                    viewModelPrimaryHint = null;
                if (viewModel != null) {
                    viewModelPrimaryHint = viewModel.getFirstHintLive();
                }
                updateLiveDataRegistration(7, viewModelPrimaryHint);


                if (viewModelPrimaryHint != null) {
                    // read viewModel.firstHint.value
                    viewModelPrimaryHintGetValue = viewModelPrimaryHint.getValue();
                }
            }
        }
        // Writes come after all reads, and only for blocks whose bits were set, so a value not
        // read in this pass is never written as null.
        if ((dirtyFlags & 0x380L) != 0) {

            this.primaryEdit.setHint(viewModelPrimaryHintGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryEdit, viewModelPrimaryTextGetValue);
        }
        // Watchers are attached only on passes that carry 0x200, that is, after construction or
        // invalidateAll. setViewModel alone does not re-attach them.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.primaryEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, primaryEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.secondaryEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, secondaryEditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            this.secondaryEdit.setHint(viewModelSecondaryHintGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryEdit, viewModelSecondaryTextGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // secondaryEdit and mboundView4 always share one visibility, both taken from
            // secondOptionPresent.
            this.secondaryEdit.setVisibility(viewModelVisibleIntGone);
            this.mboundView4.setVisibility(viewModelVisibleIntGone);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelSubtitleGetValue);
        }
        // Runs the included binding's pending pass after this binding's own views are set.
        executeBindingsOn(includedAppLayout);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.firstInput
        flag 1 (0x2L): viewModel.secondInput
        flag 2 (0x4L): viewModel.secondOptionPresent
        flag 3 (0x8L): includedLayout
        flag 4 (0x10L): viewModel.firstOption
        flag 5 (0x20L): viewModel.secondOption
        flag 6 (0x40L): viewModel.secondHint
        flag 7 (0x80L): viewModel.firstHint
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
