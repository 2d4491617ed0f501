/*
 * Holds the day-of-week toggles and the text derived from them for a time trigger, converting
 * between the toggles and a TimeValue made of a description, a week string and minutes from
 * midnight. The fragment first hands over the seven views with setDayViews, then the listeners.
 * onShow restores a saved value or checks today, updateDescription rebuilds the text after each
 * change, and saveTime writes the result to AutoInstructionManager.
 */
package com.coloros.shortcuts.modules.autoinstruction.type.timesetting;

import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.widget.DailyView;

import java.util.Calendar;
import java.util.Locale;

public class TimeSettingViewModel extends BaseViewModel {

    /**
     * Index i of every array here and of dayViews is the same day, starting with Sunday; the
     * values 1 to 7 line up with Calendar.DAY_OF_WEEK, where Sunday is 1.
     */
    private static final int[] WEEK_DAY_VALUES = new int[]{1, 2, 3, 4, 5, 6, 7};
    private static final int[] WEEK_SIMPLE_NAME_RES = new int[]{R.string.week_simple_7,
            R.string.week_simple_1, R.string.week_simple_2, R.string.week_simple_3,
            R.string.week_simple_4, R.string.week_simple_5, R.string.week_simple_6};

    private static final int[] WEEK_NAME_RES = new int[]{R.string.week_name_7,
            R.string.week_name_1, R.string.week_name_2, R.string.week_name_3,
            R.string.week_name_4, R.string.week_name_5, R.string.week_name_6};

    private final MutableLiveData<ConfigSettingValue.TimeValue> timeValue =
            new MutableLiveData<>();
    private final MutableLiveData<String> description = new MutableLiveData<>();
    /**
     * Empty until setDayViews fills it; the checks below read every slot.
     */
    private final DailyView[] dayViews = new DailyView[7];

    public boolean isEveryDay() {
        for (DailyView view : dayViews) {
            if (!view.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the saved week string; Monday and Wednesday checked give "2,4," with a trailing
     * comma.
     */
    private void appendCheckedWeekDays(StringBuilder week) {
        for (int i = 0; i < dayViews.length; i++) {
            if (dayViews[i].isChecked()) {
                week.append(WEEK_DAY_VALUES[i]).append(",");
            }
        }
    }

    /**
     * Each day name is followed by a space so the time can be appended directly.
     */
    private void appendCheckedWeekNames(StringBuilder week) {
        for (int i = 0; i < dayViews.length; i++) {
            if (dayViews[i].isChecked()) {
                week.append(ResourceUtils.getString(WEEK_NAME_RES[i])).append(" ");
            }
        }
    }

    /**
     * Matches each digit as a substring, so "2,4," checks Monday and Wednesday; days missing from
     * the string keep their state and are never unchecked here.
     */
    private void checkDaysFromWeek(String week) {
        for (int i = 0; i < WEEK_DAY_VALUES.length; i++) {
            if (week.contains("" + WEEK_DAY_VALUES[i])) {
                dayViews[i].setChecked(true);
            }
        }
    }

    public boolean isNoneChecked() {
        for (DailyView view : dayViews) {
            if (view.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public MutableLiveData<String> getDescription() {
        return description;
    }

    public MutableLiveData<ConfigSettingValue.TimeValue> getTimeValue() {
        return timeValue;
    }

    public void setDayViews(DailyView sun, DailyView mon, DailyView tue,
                            DailyView wed, DailyView thu, DailyView fri, DailyView sat) {
        dayViews[0] = sun;
        dayViews[1] = mon;
        dayViews[2] = tue;
        dayViews[3] = wed;
        dayViews[4] = thu;
        dayViews[5] = fri;
        dayViews[6] = sat;
    }

    /**
     * Monday and Friday checked at 7:05 give the two day names followed by "07:05"; with all seven
     * checked the every-day text replaces the names.
     */
    public void updateDescription(int hour, int minute) {
        StringBuilder dayTime = new StringBuilder();

        if (isEveryDay()) {
            dayTime.append(ResourceUtils.getString(R.string.every_day)).append(" ");
        } else {
            appendCheckedWeekNames(dayTime);
        }

        dayTime.append(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
        description.setValue(dayTime.toString());
    }

    /**
     * A saved value is restored only if its description is non-empty. If no day ends up checked,
     * today's day is checked, so at least one is always checked.
     */
    public void onShow() {
        int id = AutoInstructionManager.getInstance().getCurrentConfigId();
        ConfigSettingValue.TimeValue value =
                (ConfigSettingValue.TimeValue) AutoInstructionManager.getInstance()
                        .getCurrentConfig().getConfigSettingValue(id);
        if (value != null && !TextUtils.isEmpty(value.getDes())) {
            if (!TextUtils.isEmpty(value.getWeek())) {
                checkDaysFromWeek(value.getWeek());
            }
            timeValue.setValue(value);
        }
        if (isNoneChecked()) {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < WEEK_DAY_VALUES.length; i++) {
                if (day == WEEK_DAY_VALUES[i]) {
                    dayViews[i].setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Runs after the toggle has changed, so unchecking the last checked day finds none checked and
     * turns it back on.
     */
    public void onDayChecked(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked && isNoneChecked()) {
            // 当前值已经是没有勾选的情况下，不能取消当前状态
            buttonView.setChecked(true);
        }
    }

    public void saveTime(String des, int hour, int minute) {
        ConfigSettingValue.TimeValue value = new ConfigSettingValue.TimeValue();
        value.setDes(des);
        StringBuilder builder = new StringBuilder();
        appendCheckedWeekDays(builder);
        value.setWeek(builder.toString());
        // 9:30 is stored as 570.
        int time = hour * 60 + minute;
        value.setTime(time);
        AutoInstructionManager.getInstance().saveConfigSettingValue(value);
    }

    /**
     * Also sets each toggle's short day label in the same Sunday-first order.
     */
    public void setDayListeners(CompoundButton.OnCheckedChangeListener changeListener) {
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i].setOnCheckedChangeListener(changeListener);
            dayViews[i].setCenterText(WEEK_SIMPLE_NAME_RES[i]);
        }
    }


}
