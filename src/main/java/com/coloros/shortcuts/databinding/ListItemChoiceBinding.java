/*
 * Declares the views of a choice list item, among them a check box, a radio button, icon and arrow
 * images, a title and two barriers. They are public final fields, set once through the protected
 * constructor, and no variables are declared.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.checkbox.COUICheckBox;

public abstract class ListItemChoiceBinding extends ViewDataBinding {
    public final Barrier endBarrier;
    public final ConstraintLayout footerLayout;
    public final ImageView iconImage;
    public final ImageView arrowImage;
    public final COUICardListSelectedItemLayout cardLayout;
    public final ConstraintLayout contentLayout;
    public final Barrier startBarrier;
    public final COUICheckBox selectCheckBox;
    public final AppCompatRadioButton radioButton;
    public final TextView titleText;

    /**
     * Arguments are positional and ordered differently from the fields. The two Barriers, two
     * ImageViews and two ConstraintLayouts share types, so swapping a pair still compiles and puts
     * each view in the other's field.
     */
    protected ListItemChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier startBarrier, ImageView iconImage, ConstraintLayout contentLayout, COUICheckBox selectCheckBox, Barrier endBarrier, TextView titleText, AppCompatRadioButton radioButton, ImageView arrowImage, ConstraintLayout footerLayout, COUICardListSelectedItemLayout cardLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startBarrier = startBarrier;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.selectCheckBox = selectCheckBox;
        this.endBarrier = endBarrier;
        this.titleText = titleText;
        this.radioButton = radioButton;
        this.arrowImage = arrowImage;
        this.footerLayout = footerLayout;
        this.cardLayout = cardLayout;
    }
}
