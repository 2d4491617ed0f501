/*
 * Collects typed handles on a time setting screen: a time picker, a title, seven DailyView day
 * views, a week description and its card parent. A subclass constructor fills every field once
 * from its mapped views, and nothing here binds data.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.DailyView;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.picker.COUITimeLimitPicker;

abstract
public class FragmentSettingTimeBinding extends ViewDataBinding {
  @NonNull
  public final COUITimeLimitPicker timePicker;
  @NonNull
  public final TextView titleView;
  /**
   * day1View to day7View are filled in order from slots 5 to 11, one per week id.
   */
  @NonNull
  public final DailyView day1View;
  @NonNull
  public final DailyView day2View;
  @NonNull
  public final DailyView day3View;
  @NonNull
  public final DailyView day4View;
  @NonNull
  public final DailyView day5View;
  @NonNull
  public final DailyView day6View;
  @NonNull
  public final DailyView day7View;
  @NonNull
  public final TextView weekDescription;
  @NonNull
  public final COUICardListSelectedItemLayout weekParent;
  /**
   * Parameters run picker, title, the seven day views, description, then parent. Each argument is
   * assigned by position, so the subclass must pass its slots in exactly this order.
   */
  protected FragmentSettingTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
     COUITimeLimitPicker timePicker, TextView titleView, DailyView day1View, DailyView day2View,
     DailyView day3View, DailyView day4View, DailyView day5View, DailyView day6View,
     DailyView day7View, TextView weekDescription, COUICardListSelectedItemLayout weekParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timePicker = timePicker;
    this.titleView = titleView;
    this.day1View = day1View;
    this.day2View = day2View;
    this.day3View = day3View;
    this.day4View = day4View;
    this.day5View = day5View;
    this.day6View = day6View;
    this.day7View = day7View;
    this.weekDescription = weekDescription;
    this.weekParent = weekParent;
  }

  

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
