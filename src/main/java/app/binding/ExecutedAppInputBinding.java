/*
 * Binds an editing form with a name field and a description field to an EditSpeechViewModel in
 * both directions, along with a value label, a unit label and an included app layout. In
 * executeBindings, the view model's LiveData values and hints flow into the views, each guarded by
 * its own bit in a dirty mask. The two inverse listeners push user edits back into the first and
 * second value LiveData. onFieldChange turns LiveData notifications into those bits, setViewModel
 * and invalidateAll set wider bits, and requestRebind schedules the pass that reads and clears the
 * mask.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutExecutedAppWithoutLineBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.speech.EditSpeechViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.base.utils.ConverterUtil;
import com.coloros.shortcuts.baseui.view.SafeNestedScrollView;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.edittext.COUIEditText;

public class ExecutedAppInputBinding extends EditTextBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout includeContainer;
    /**
     * Runs when the name field's text changes and copies the text into the view model's first
     * value; it does nothing while there is no view model or no LiveData.
     */
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String captured = TextViewBindingAdapter.getTextString(ExecutedAppInputBinding.this.nameEdit);
            EditSpeechViewModel viewModel = ExecutedAppInputBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> liveData = viewModel.getFirstValueLive();
                if (liveData != null) {
                    liveData.setValue(captured);
                }
            }
        }
    };
    /**
     * Performs the same write-back for the description field, into the second value LiveData.
     */
    private InverseBindingListener desListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String captured = TextViewBindingAdapter.getTextString(ExecutedAppInputBinding.this.descEdit);
            EditSpeechViewModel viewModel = ExecutedAppInputBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> liveData = viewModel.getSecondValueLive();
                if (liveData != null) {
                    liveData.setValue(captured);
                }
            }
        }
    };
    /**
     * Bits: 1 name value, 2 description value, 4 description visibility, 8 included layout, 16
     * value label, 32 unit label, 64 description hint, 128 name hint, 256 view model replaced, 512
     * full refresh. The initial -1 is overwritten with 512 by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    private final TextView valueText;
    private final TextView unitText;

    static {
        // The view in slot 1 (includeContainer) holds the include, whose binding goes into slot 6;
        // the edit_parent view reaches slot 7 through the id table.
        sIncludes = new IncludedLayouts(8);
        String[] strArr = new String[]{"layout_executed_app_without_line"};
        int[] iArr = new int[]{6};
        int[] iArr2 = new int[]{LayoutResources.layout_executed_app_without_line};
        ExecutedAppInputBinding.sIncludes.setIncludes(1, strArr, iArr, iArr2);
        sViewsWithIds.put(ViewIds.edit_parent, 7);
    }

    public ExecutedAppInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ExecutedAppInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 8 covers observable slots 0 to 7. Each setTag(null) removes the
        // layout tag that mapBindings used to find that view.
        super(bindingComponent, root, 8, (COUIEditText) bindings[3], (COUIEditText) bindings[5], (COUICardListSelectedItemLayout) bindings[7], (SafeNestedScrollView) bindings[0], (LayoutExecutedAppWithoutLineBinding) bindings[6]);
        this.nameEdit.setTag(null);
        this.descEdit.setTag(null);
        this.includeContainer = (LinearLayout) bindings[1];
        this.includeContainer.setTag(null);
        this.valueText = (TextView) bindings[2];
        this.valueText.setTag(null);
        this.unitText = (TextView) bindings[4];
        this.unitText.setTag(null);
        this.scrollView.setTag(null);
        // Changes to the included binding that are reported as local field 3 are handled by
        // onChangeInclude.
        setContainedBinding(this.contentBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n sets bit 1 << n in the handlers below; for example, slot 5 (unit) sets 32
        // and slot 7 (name hint) sets 128. Unknown ids return false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeName((MutableLiveData) object, fieldId);
            case 1:
                return onChangeDes((MutableLiveData) object, fieldId);
            case 2:
                return onChangeVisible((LiveData) object, fieldId);
            case 3:
                return onChangeInclude((LayoutExecutedAppWithoutLineBinding) object, fieldId);
            case 4:
                return onChangeValue((LiveData) object, fieldId);
            case 5:
                return onChangeUnit((LiveData) object, fieldId);
            case 6:
                return onChangeDesHint((LiveData) object, fieldId);
            case 7:
                return onChangeNameHint((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeName(MutableLiveData<String> mutableLiveData, int fieldId) {
        // Only field id 0, the whole-value notification a LiveData observer sends, marks the bit;
        // returning true makes the framework request a rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeDes(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeNameHint(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeDesHint(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeValue(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeUnit(LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeVisible(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeInclude(LayoutExecutedAppWithoutLineBinding viewDataBinding, int fieldId) {
        // Bit 8 appears in none of the view masks in executeBindings, so it changes no view
        // directly; the child's own bindings run through executeBindingsOn at the end of the pass.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.contentBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 4 is the id for viewModel; setViewModel notifies with the same id.
        if (4 == variableId) {
            setViewModel((EditSpeechViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(EditSpeechViewModel viewModel) {
        // Bit 256 is part of every view mask, so the next pass re-registers all seven LiveData
        // sources from the new view model and rewrites every view. With a null view model, every
        // slot is unregistered and the texts are set to null.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String nameValue;
        String desValue;
        int desVisibility;
        String valueValue;
        String unitValue;
        String desHint;
        String nameHint;
        synchronized (this) {
            // Copying and clearing the mask under the lock means changes that arrive during the
            // pass set fresh bits for a later rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EditSpeechViewModel viewModel = this.viewModel;
        // 1015 is every bit except 8. When only the include bit is set, this whole read block is
        // skipped and none of the setters below match, so only the child's bindings run.
        if ((1015 & dirtyFlags) != 0) {
            String desHint2;
            String nameHint2;
            // Each mask is the source's own bit plus 256 and 512; for example, 769 = 1 + 256 +
            // 512. A name change alone (dirty 1) refreshes only the name text, while a new view
            // model or a full refresh re-reads every source.
            if ((769 & dirtyFlags) != 0) {
                LiveData<String> nameValueData;
                if (viewModel != null) {
                    nameValueData = viewModel.getFirstValueLive();
                } else {
                    nameValueData = null;
                }
                // Registration replaces whatever slot 0 observed before, so after a view model
                // swap the old LiveData no longer triggers this binding.
                updateLiveDataRegistration(0, nameValueData);
                if (nameValueData != null) {
                    nameValue = nameValueData.getValue();
                } else {
                    nameValue = null;
                }
            } else {
                nameValue = null;
            }
            if ((770 & dirtyFlags) != 0) {
                LiveData<String> desValueData;
                if (viewModel != null) {
                    desValueData = viewModel.getSecondValueLive();
                } else {
                    desValueData = null;
                }
                updateLiveDataRegistration(1, desValueData);
                if (desValueData != null) {
                    desValue = desValueData.getValue();
                } else {
                    desValue = null;
                }
            } else {
                desValue = null;
            }
            if ((772 & dirtyFlags) != 0) {
                LiveData<Boolean> visibleData;
                if (viewModel != null) {
                    visibleData = viewModel.getSecondOptionNameValid();
                } else {
                    visibleData = null;
                }
                updateLiveDataRegistration(2, visibleData);
                // safeUnbox turns a missing Boolean into false before conversion, so a missing
                // view model or value still produces a visibility value.
                desVisibility = ConverterUtil.toVisibility(ViewDataBinding.safeUnbox(visibleData != null ? visibleData.getValue() : null));
            } else {
                // Placeholder values on unmatched branches are never written, because each setter
                // below is gated by the same mask that computed its value.
                desVisibility = 0;
            }
            if ((784 & dirtyFlags) != 0) {
                LiveData<String> valueData;
                if (viewModel != null) {
                    valueData = viewModel.getFirstOptionNameLive();
                } else {
                    valueData = null;
                }
                updateLiveDataRegistration(4, valueData);
                if (valueData != null) {
                    valueValue = valueData.getValue();
                } else {
                    valueValue = null;
                }
            } else {
                valueValue = null;
            }
            if ((800 & dirtyFlags) != 0) {
                LiveData<String> unitData;
                if (viewModel != null) {
                    unitData = viewModel.getSecondOptionNameLive();
                } else {
                    unitData = null;
                }
                updateLiveDataRegistration(5, unitData);
                if (unitData != null) {
                    unitValue = unitData.getValue();
                } else {
                    unitValue = null;
                }
            } else {
                unitValue = null;
            }
            if ((832 & dirtyFlags) != 0) {
                LiveData<String> desHintData;
                if (viewModel != null) {
                    desHintData = viewModel.getSecondHintLive();
                } else {
                    desHintData = null;
                }
                updateLiveDataRegistration(6, desHintData);
                if (desHintData != null) {
                    desHint2 = desHintData.getValue();
                } else {
                    desHint2 = null;
                }
            } else {
                desHint2 = null;
            }
            if ((896 & dirtyFlags) != 0) {
                LiveData<String> nameHintData;
                if (viewModel != null) {
                    nameHintData = viewModel.getFirstHintLive();
                } else {
                    nameHintData = null;
                }
                updateLiveDataRegistration(7, nameHintData);
                if (nameHintData != null) {
                    nameHint2 = nameHintData.getValue();
                } else {
                    nameHint2 = null;
                }
            } else {
                nameHint2 = null;
            }
            nameHint = nameHint2;
            desHint = desHint2;
        } else {
            desHint = null;
            desVisibility = 0;
            desValue = null;
            valueValue = null;
            nameValue = null;
            unitValue = null;
            nameHint = null;
        }
        if ((dirtyFlags & 896) != 0) {
            this.nameEdit.setHint(nameHint);
        }
        if ((dirtyFlags & 769) != 0) {
            // The adapter leaves the view alone when the text already matches, so the watcher's
            // write-back into the same LiveData does not echo into a second edit.
            TextViewBindingAdapter.setText(this.nameEdit, nameValue);
        }
        // Watchers are attached only on a full refresh (bit 512), which the constructor's
        // invalidateAll sets, and not on every pass.
        if ((dirtyFlags & 512) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, null, null, null, this.nameListener);
            TextViewBindingAdapter.setTextWatcher(this.descEdit, null, null, null, this.desListener);
        }
        if ((dirtyFlags & 832) != 0) {
            this.descEdit.setHint(desHint);
        }
        if ((dirtyFlags & 770) != 0) {
            TextViewBindingAdapter.setText(this.descEdit, desValue);
        }
        // One visibility value drives both the description field and the unit label, so the two
        // always show or hide together.
        if ((dirtyFlags & 772) != 0) {
            this.descEdit.setVisibility(desVisibility);
            this.unitText.setVisibility(desVisibility);
        }
        if ((dirtyFlags & 784) != 0) {
            TextViewBindingAdapter.setText(this.valueText, valueValue);
        }
        if ((dirtyFlags & 800) != 0) {
            TextViewBindingAdapter.setText(this.unitText, unitValue);
        }
        // Runs the included layout's pending bindings as part of this same pass.
        executeBindingsOn(this.contentBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning exactly 512 refreshes every view and attaches the watchers on the next
            // pass; the included layout is invalidated too.
            this.dirtyFlags = 512;
        }
        this.contentBinding.invalidateAll();
        requestRebind();
    }
}
