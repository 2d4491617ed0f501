/*
 * Declares the health fragment binding's public view handles plus a bindable view-model slot. The
 * handles are two number pickers, their container, a recycler view, a hint text and the included
 * executed-app binding. A subclass supplies the views from the inflated layout through the
 * constructor. It also implements setViewModel, which stores the model and triggers a rebind that
 * sets the recycler and hint visibility.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ui.component.type.health.HealthViewModel;
import com.coloros.shortcuts.widget.CustomRecycleViewInNestedScrollView;
import com.coloros.shortcuts.widget.PickerLinearLayout;
import com.garberex.appcompat.picker.COUINumberPicker;

public abstract class FragmentHealthBinding extends ViewDataBinding {
  @NonNull
  public final COUINumberPicker goalTypePicker;

  @NonNull
  public final COUINumberPicker goalValuePicker;

  @NonNull
  public final PickerLinearLayout healthPickers;

  @NonNull
  public final CustomRecycleViewInNestedScrollView nestedRecyclerView;

  @NonNull
  public final TextView hintText;

  /**
   * Written only through setViewModel in the subclass and read at the start of each
   * executeBindings pass. Null is allowed; it leads to the visibility computed for false.
   */
  @Bindable
  protected HealthViewModel mViewModel;

  @NonNull
  public final LayoutExecutedAppBinding executedAppLayout;

  /**
   * _localFieldCount sets how many observable slots the base class tracks. The subclass passes 2:
   * one for the view model's LiveData and one for the included layout.
   */
  protected FragmentHealthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUINumberPicker goalTypePicker, COUINumberPicker goalValuePicker,
      PickerLinearLayout healthPickers, CustomRecycleViewInNestedScrollView nestedRecyclerView,
      TextView hintText, LayoutExecutedAppBinding executedAppLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goalTypePicker = goalTypePicker;
    this.goalValuePicker = goalValuePicker;
    this.healthPickers = healthPickers;
    this.nestedRecyclerView = nestedRecyclerView;
    this.hintText = hintText;
    this.executedAppLayout = executedAppLayout;
  }

  public abstract void setViewModel(@Nullable HealthViewModel viewModel);
}
