/*
 * Holds final references to a card edit screen's views and to the bindings of two included
 * layouts, an app bar and a bottom button bar. A subclass collects the inflated views and passes
 * each one to the constructor, which only stores it. The fields never change afterwards, and the
 * included layouts are reached through appbarLayout and bottomAddButtonView.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.cardedit.view.CardChangeView;
import com.coloros.shortcuts.cardedit.view.ColorSelectView;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class ActivityAggregationCardEditBinding extends ViewDataBinding {
    @NonNull
    public final CardChangeView cardChangeView;
    @NonNull
    public final AppbarLayoutBinding appbarLayout;
    @NonNull
    public final app.cardedit.binding.ButtonBarBinding bottomAddButtonView;
    @NonNull
    public final ColorSelectView bgColorSelectView;
    @NonNull
    public final ColorSelectView textColorSelectView;
    @NonNull
    public final COUICardListSelectedItemLayout selectedItemLayout;
    @NonNull
    public final ImageView aggregationCardImage;
    @NonNull
    public final ConstraintLayout cardContainer;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView functionTitleText;
    @NonNull
    public final View vContainer;

    /**
     * The parameter order does not follow the subclass's slot numbers. The subclass casts each
     * slot to a parameter, for example slot 9 to aggregationCardImage and slot 4 to
     * cardChangeView.
     */
    protected ActivityAggregationCardEditBinding(Object _bindingComponent, View _root, int _localFieldCount, CardChangeView cardChangeView, AppbarLayoutBinding appbarLayout, app.cardedit.binding.ButtonBarBinding bottomAddButtonView, ColorSelectView bgColorSelectView, ColorSelectView textColorSelectView, COUICardListSelectedItemLayout selectedItemLayout, ImageView aggregationCardImage, ConstraintLayout cardContainer, ScrollView scrollView, TextView functionTitleText, View vContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardChangeView = cardChangeView;
        this.appbarLayout = appbarLayout;
        this.bottomAddButtonView = bottomAddButtonView;
        this.bgColorSelectView = bgColorSelectView;
        this.textColorSelectView = textColorSelectView;
        this.selectedItemLayout = selectedItemLayout;
        this.aggregationCardImage = aggregationCardImage;
        this.cardContainer = cardContainer;
        this.scrollView = scrollView;
        this.functionTitleText = functionTitleText;
        this.vContainer = vContainer;
    }
}
