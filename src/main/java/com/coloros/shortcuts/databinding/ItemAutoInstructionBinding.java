/*
 * Abstract binding base for a shortcut list item that keeps eight views as final fields: a check
 * box, a ToggleSwitch, a ConstraintLayout container, a content layout, an animated card, a tag
 * view and two TextViews. The subclass finds the views and passes them in, and this class only
 * stores them.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.CustomAnimatorCardView;
import com.coloros.shortcuts.widget.CustomLinearLayout;
import com.coloros.shortcuts.widget.ToggleSwitch;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.tagview.COUITagView;

/**
 * 用于显示快捷指令的数据绑定 Model
 */
public abstract class ItemAutoInstructionBinding extends ViewDataBinding {
    @NonNull
    public final COUICheckBox checkbox;
    @NonNull
    public final ToggleSwitch toggleSwitch;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final CustomLinearLayout contentLayout;
    /**
     * cardLayout is the view whose touch area ItemAutoInstructionBindingImpl widens in
     * executeBindings.
     */
    @NonNull
    public final CustomAnimatorCardView cardLayout;
    @NonNull
    public final COUITagView tagView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView tvDes;

    /**
     * The parameter order is fixed: check box, switch, container, content layout, card, tag,
     * titleText, tvDes. A subclass's casts must follow it exactly, because several of the
     * parameters share a type.
     */
    protected ItemAutoInstructionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   COUICheckBox checkbox, ToggleSwitch toggleSwitch,
                                   ConstraintLayout container, CustomLinearLayout contentLayout,
                                   CustomAnimatorCardView cardLayout, COUITagView tagView,
                                   TextView titleText, TextView tvDes) {
        // localFieldCount goes unchanged to ViewDataBinding, and each field is then set exactly
        // once from its matching parameter.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.toggleSwitch = toggleSwitch;
        this.container = container;
        this.contentLayout = contentLayout;
        this.cardLayout = cardLayout;
        this.tagView = tagView;
        this.titleText = titleText;
        this.tvDes = tvDes;
    }
}
