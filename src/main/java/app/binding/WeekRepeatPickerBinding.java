/*
 * Holds typed references to a picker layout: a time limit picker, a title, a week row container
 * with a description text, and seven day views. The protected constructor stores each passed view
 * in a final public field. A subclass finds the views in the inflated tree and supplies them in
 * this parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import com.coloros.shortcuts.widget.DailyView;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.picker.COUITimeLimitPicker;

public abstract class WeekRepeatPickerBinding extends androidx.databinding.ViewDataBinding {

  public final COUITimeLimitPicker timePicker;

  public final TextView title;

  public final DailyView day1;

  public final DailyView day2;

  public final DailyView day3;

  public final DailyView day4;

  public final DailyView day5;

  public final DailyView day6;

  public final DailyView day7;

  public final TextView weekDescription;

  public final COUICardListSelectedItemLayout weekLayout;

  /**
   * The seven DailyView arguments are positional, so day1 through day7 keep whatever order the
   * caller passes; nothing here checks that they differ or are non-null.
   */
  protected WeekRepeatPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUITimeLimitPicker timePicker, TextView title, DailyView day1, DailyView day2,
      DailyView day3, DailyView day4, DailyView day5, DailyView day6, DailyView day7,
      TextView weekDescription, COUICardListSelectedItemLayout weekLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timePicker = timePicker;
    this.title = title;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.day4 = day4;
    this.day5 = day5;
    this.day6 = day6;
    this.day7 = day7;
    this.weekDescription = weekDescription;
    this.weekLayout = weekLayout;
  }
}
