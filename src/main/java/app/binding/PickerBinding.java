/*
 * Base binding exposing three number pickers, a toolbar and a PickerLinearLayout as public final
 * fields. The constructor stores them in the order pickerOne, pickerTwo, toolbar, pickerThree,
 * pickerLayout, and a subclass must pass its mapped views in that same order.
 */
package app.binding;

import android.view.View;

import com.coloros.shortcuts.widget.PickerLinearLayout;
import com.garberex.appcompat.picker.COUINumberPicker;
import com.garberex.appcompat.toolbar.COUIToolbar;

import androidx.databinding.ViewDataBinding;

public abstract class PickerBinding extends ViewDataBinding {
    public final COUINumberPicker pickerOne;

    public final COUINumberPicker pickerTwo;

    public final COUIToolbar toolbar;

    public final COUINumberPicker pickerThree;

    public final PickerLinearLayout pickerLayout;

    /**
     * The toolbar sits between pickerTwo and pickerThree in the argument list; swapping two
     * pickers of the same type here would compile but bind the wrong view.
     */
    protected PickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , COUINumberPicker pickerOne, COUINumberPicker pickerTwo, COUIToolbar toolbar
        , COUINumberPicker pickerThree, PickerLinearLayout pickerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pickerOne = pickerOne;
        this.pickerTwo = pickerTwo;
        this.toolbar = toolbar;
        this.pickerThree = pickerThree;
        this.pickerLayout = pickerLayout;
    }
}
