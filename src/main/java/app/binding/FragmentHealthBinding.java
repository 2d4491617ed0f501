/*
 * Abstract data-binding base for a health setting screen. It holds hour and minute pickers, their
 * container, a recycler view, a title and an included executed-app layout binding, and leaves view
 * model handling to a subclass.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutExecutedAppBinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.CustomRecycleViewInNestedScrollView;
import com.coloros.shortcuts.widget.PickerLinearLayout;
import com.garberex.appcompat.picker.COUINumberPicker;

import branotec.HealthSettingViewModel;

public abstract class FragmentHealthBinding extends ViewDataBinding {
    public final LayoutExecutedAppBinding includedLayout;
    /**
     * Protected so that a subclass's setViewModel can store it; nothing in this class reads it.
     */
    protected HealthSettingViewModel viewModel;
    public final COUINumberPicker hourPicker;
    public final COUINumberPicker minutePicker;
    public final PickerLinearLayout pickerLayout;
    public final CustomRecycleViewInNestedScrollView recyclerView;
    public final TextView titleText;

    /**
     * The included layout's binding comes last in the parameter list, though its field is declared
     * first; each argument is stored as given.
     */
    protected FragmentHealthBinding(Object _bindingComponent, View _root, int _localFieldCount, COUINumberPicker hourPicker, COUINumberPicker minutePicker, PickerLinearLayout pickerLayout, CustomRecycleViewInNestedScrollView recyclerView, TextView titleText, LayoutExecutedAppBinding includedLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.pickerLayout = pickerLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.includedLayout = includedLayout;
    }

    /**
     * Concrete subclasses supply the storage and rebind logic for the view model.
     */
    public abstract void setViewModel(HealthSettingViewModel healthSettingViewModel);
}
