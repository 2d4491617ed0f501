/*
 * Abstract binding base for a helper page that keeps eight views as final fields: a card list
 * layout, a ChipGroup, a RelativeLayout and five TextViews.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.google.android.material.chip.ChipGroup;

public abstract class FragmentBrennoHelperBinding extends ViewDataBinding {
    public final COUICardListSelectedItemLayout cardList;

    public final ChipGroup chipGroup;

    public final TextView titleText;

    public final RelativeLayout contentLayout;

    public final TextView textOne;

    public final TextView textTwo;

    public final TextView textThree;

    public final TextView textFour;

    /**
     * Views are stored in parameter order with no checks; five parameters share the TextView type,
     * so a subclass that swaps two of them still compiles but fills the wrong fields.
     */
    protected FragmentBrennoHelperBinding(Object _bindingComponent, View _root, int _localFieldCount
        , COUICardListSelectedItemLayout cardList, ChipGroup chipGroup, TextView titleText
        , RelativeLayout contentLayout, TextView textOne, TextView textTwo
        , TextView textThree, TextView textFour
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardList = cardList;
        this.chipGroup = chipGroup;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }
}
