/*
 * Shows the time-trigger editor, a 24-hour picker plus seven day toggles whose state lives in
 * TimeSettingViewModel. Picker and day changes call into the view model to rebuild a description,
 * which the fragment observes and shows. onShow loads a saved value that arrives through
 * getTimeValue, and the save menu item hands the shown description, hour and minute to saveTime.
 * The hosting BaseDragActivity receives toolbar clicks and a drag rectangle over the toolbar, and
 * it drives updateToolbarOffset while the sheet moves.
 */
package com.coloros.shortcuts.modules.autoinstruction.type.timesetting;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewModelFragment;
import com.coloros.shortcuts.databinding.FragmentSettingTimeBinding;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.base.BaseDragActivity;

public class TimeSettingFragment extends BaseViewModelFragment<TimeSettingViewModel,
        FragmentSettingTimeBinding> {

    private int toolbarPaddingTop;
    private int toolbarMinHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_time;
    }

    @Override
    @NonNull
    protected Class<TimeSettingViewModel> getViewModelClass() {
        return TimeSettingViewModel.class;
    }

    @Override
    protected void setupViews() {
        mDataBinding.toolbar.setTitle(R.string.fragment_time_title);
        mDataBinding.toolbar.setIsTitleCenterStyle(true);
        mDataBinding.toolbar.inflateMenu(R.menu.edit_auto_instruction);
        mDataBinding.toolbar.setOnMenuItemClickListener(
                (BaseDragActivity) getActivity());
        mDataBinding.timePicker.setIs24HourView(true);
        mDataBinding.timePicker.setTextVisibility(false);
        mDataBinding.timePicker.setOnTimeChangedListener(
                (view, hourOfDay, minute) -> updateDescription());
        // setDayViews must come before setDayListeners and any description update, because the
        // view model reads its day array in both.
        mViewModel.setDayViews(mDataBinding.sunday, mDataBinding.monday, mDataBinding.tuesday,
                mDataBinding.wednesday, mDataBinding.thursday, mDataBinding.friday,
                mDataBinding.saturday);

        CompoundButton.OnCheckedChangeListener changeListener =
                (buttonView, isChecked) -> {
                    mViewModel.onDayChecked(buttonView, isChecked);
                    updateDescription();
                };
        mViewModel.setDayListeners(changeListener);

        mViewModel.getTimeValue().observe(this, this::showTimeValue);
        mViewModel.getDescription().observe(this, description -> {
            mDataBinding.des.setText(description);
        });
        // The toolbar's minimum height is stored without its top padding, so updateToolbarOffset
        // can add the current padding back; padding 48 and minimum 104 give a stored 56.
        toolbarPaddingTop = mDataBinding.toolbar.getPaddingTop();
        mDataBinding.toolbar.setMinimumHeight(mDataBinding.toolbar.getMinimumHeight() - toolbarPaddingTop);
        toolbarMinHeight = mDataBinding.toolbar.getMinimumHeight();
        // Posted so the toolbar is laid out and its width and bottom are known when the drag
        // rectangle is set.
        mDataBinding.toolbar.post(() -> {
            BaseDragActivity activity = (BaseDragActivity) getActivity();
            if (activity != null) {
                activity.setDragRect(new Rect(0, 0, mDataBinding.toolbar.getMeasuredWidth(),
                        mDataBinding.toolbar.getBottom()));
            }
        });
    }

    private void updateDescription() {
        mViewModel.updateDescription(mDataBinding.timePicker.getCurrentHour(),
                mDataBinding.timePicker.getCurrentMinute());
    }

    /**
     * The saved description is whatever des shows now, set either by the description observer or
     * by showTimeValue.
     */
    public void onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            mViewModel.saveTime(String.valueOf(mDataBinding.des.getText()),
                    mDataBinding.timePicker.getCurrentHour(),
                    mDataBinding.timePicker.getCurrentMinute());
        }
    }

    public void onShow() {
        mViewModel.onShow();
    }

    /**
     * The stored time counts minutes from midnight, so 605 becomes hour 10, minute 5.
     */
    private void showTimeValue(ConfigSettingValue.TimeValue value) {
        int hour = value.getTime() / 60;
        int minute = value.getTime() % 60;
        mDataBinding.timePicker.setCurrentHour(hour);
        mDataBinding.timePicker.setCurrentMinute(minute);
        mDataBinding.des.setText(value.getDes());
    }

    /**
     * An offset of 0 keeps the full top padding and 1 removes it; with padding 48 and a stored
     * minimum of 56, offset 0.5 gives padding 24 and minimum height 80.
     */
    public void updateToolbarOffset(float offset, int topMargin) {
        mDataBinding.toolbar.setPadding(0, (int) (toolbarPaddingTop * (1 - offset)), 0, 0);
        mDataBinding.toolbar.setMinimumHeight(toolbarMinHeight + mDataBinding.toolbar.getPaddingTop());
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mDataBinding.toolbar.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mDataBinding.toolbar.setLayoutParams(layoutParams);
    }

}
