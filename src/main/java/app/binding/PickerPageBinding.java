/*
 * Binds a health settings page to a HealthSettingViewModel, embedding an included
 * layout_executed_app binding. The view model's showList LiveData<Boolean> sets the visibility of
 * the recycler view and the title. Dirty bits are 1 for that LiveData, 2 for the included binding,
 * 4 for the view model and 8 for a full invalidation. setViewModel and onFieldChange set bits;
 * executeBindings reads and clears them, re-registers the LiveData as local field 0, then runs the
 * included binding. A lifecycle owner set here is passed on to the included layout.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutExecutedAppBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.utils.ConverterUtil;
import com.coloros.shortcuts.widget.CustomRecycleViewInNestedScrollView;
import com.coloros.shortcuts.baseui.view.SafeNestedScrollView;
import com.coloros.shortcuts.widget.PickerLinearLayout;
import com.garberex.appcompat.picker.COUINumberPicker;

import branotec.HealthSettingViewModel;

public class PickerPageBinding extends FragmentHealthBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long dirtyFlags = -1L;

  private final LinearLayout pickerParentLayout;

  private final SafeNestedScrollView scrollView;

  static {
    // The 8 slots match the count given to mapBindings; the include inside view 1, the picker
    // parent layout, places the executed-app binding at index 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(1, new String[]{"layout_executed_app"}, new int[]{4}, new int[]{R.layout.layout_executed_app});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.health_pickers, 5);
    sViewsWithIds.put(R.id.goal_type_picker, 6);
    sViewsWithIds.put(R.id.goal_value_picker, 7);
  }

  public PickerPageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  /**
   * Only field id 0 marks bit 1 and returns true; any other id returns false, so no rebind follows
   * from it.
   */
  private boolean onChangeLiveData(LiveData<Boolean> liveData, int fieldId) {
    if (fieldId != 0) {
        return false;
    }
    synchronized(this) {
        dirtyFlags |= 1;
    }
    return true;
  }

  /**
   * This handler serves local field 1 and follows the same rule as the LiveData one, but sets bit
   * 2.
   */
  private boolean onChangeStateModel(LayoutExecutedAppBinding stateModel, int fieldId) {
    if (fieldId != 0) {
        return false;
    }
    synchronized(this) {
        dirtyFlags |= 2;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    int liveDataGetValueViewVisibilityInt = 0;
    Boolean liveDataGetValueIViewModelV = null;
    LiveData<Boolean> liveData = null;
    HealthSettingViewModel viewModel = this.viewModel;

    // live data (1), view model (4) or everything (8) changed
    if ((dirtyFlags & 13) != 0) {
        if (viewModel != null) {
            // read viewModel.getShowList()
            liveData = viewModel.getShowList();
        }
        // Registration runs even when liveData is null, which drops the observer on any earlier
        // LiveData so it no longer marks this binding dirty.
        updateLiveDataRegistration(0, liveData);

        if (liveData != null) {
            liveDataGetValueIViewModelV = liveData.getValue();
        }

        // safeUnbox turns a null value, from a missing view model or an unset LiveData, into false
        // before the conversion.
        liveDataGetValueViewVisibilityInt = ConverterUtil.toVisibility(safeUnbox(liveDataGetValueIViewModelV));
    }
    // This repeats the test above, so both views take the computed value only when it was just
    // derived; with none of bits 1, 4 or 8 set, they keep their visibility.
    if ((dirtyFlags & 13) != 0) {
        this.recyclerView.setVisibility(liveDataGetValueViewVisibilityInt);
        this.titleText.setVisibility(liveDataGetValueViewVisibilityInt);
    }
    // This runs on every pass, after this binding's own work, so the included layout still binds
    // when only bit 2 was set.
    executeBindingsOn(this.includedLayout);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included binding also counts, so callers see true until both bindings
    // are bound.
    if (includedLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 8 alone passes the 13 mask (8 & 13 = 8), so a full invalidation recomputes visibility
        // without setting bits 1 or 4.
        dirtyFlags = 8;
    }
    // Invalidation is passed down so the included layout also rebinds fully.
    includedLayout.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeLiveData((LiveData<Boolean>) object, fieldId);
        case 1 :
            return onChangeStateModel((LayoutExecutedAppBinding) object, fieldId);
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.includedLayout.setLifecycleOwner(lifecycleOwner);
  }

  private PickerPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observable local fields, matching the two cases in onFieldChange.
    super(bindingComponent, root, 2
        , (COUINumberPicker) bindings[6]
        , (COUINumberPicker) bindings[7]
        , (PickerLinearLayout) bindings[5]
        , (CustomRecycleViewInNestedScrollView) bindings[3]
        , (TextView) bindings[2]
        , (LayoutExecutedAppBinding) bindings[4]
        );
    this.scrollView = (SafeNestedScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.pickerParentLayout = (LinearLayout) bindings[1];
    this.pickerParentLayout.setTag(null);
    this.recyclerView.setTag(null);
    this.titleText.setTag(null);
    // Registers the included binding as a child so a rebind it requests goes through this binding;
    // this must happen before invalidateAll.
    setContainedBinding(includedLayout);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void setViewModel(HealthSettingViewModel ViewModel) {
      // The field is stored before bit 4 is set and the rebind is requested, because
      // executeBindings reads this.viewModel.
      this.viewModel = ViewModel;
      synchronized(this) {
          dirtyFlags |= 4;
      }
      // property id of the view model variable
      notifyPropertyChanged(4);
      super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      // 4 is the view model's id, the one setViewModel notifies.
      if (4 == variableId) {
          setViewModel((HealthSettingViewModel) variable);
          return true;
      }
      // Any other id is not a variable of this layout, so false tells the caller the value was not
      // taken.
      return false;
  }
}
