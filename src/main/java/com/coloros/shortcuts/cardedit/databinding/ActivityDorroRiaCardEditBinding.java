/*
 * Holds typed, final references to the views of one card-edit screen, so callers reach them
 * without searching the view tree. Two of the fields are nested bindings for the included app bar
 * and bottom button bar. A concrete subclass finds every view, casts it and passes all of them to
 * the protected constructor in one call, after which no reference changes.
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

public abstract class ActivityDorroRiaCardEditBinding extends ViewDataBinding {
    /**
     * Nested binding for the included app bar; its own views are reached through it, and the
     * subclass registers it as contained in this binding.
     */
    @NonNull
    public final AppbarLayoutBinding appbarLayout;
    @NonNull
    public final BottomAddButtonViewBinding bottomAddButtonView;
    @NonNull
    public final CardChangeView cardChangeView;
    @NonNull
    public final ColorSelectView csvBgColor;
    @NonNull
    public final ColorSelectView csvTextColor;
    @NonNull
    public final COUICardListSelectedItemLayout editDorroRia;
    @NonNull
    public final ImageView more;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView tvEditFunction;
    @NonNull
    public final View vContainer;

    /**
     * Views arrive already cast to their field types, and the parameter order must be kept
     * exactly: csvBgColor and csvTextColor share a type, so swapping those two arguments would
     * still compile but wire the wrong view.
     */
    protected ActivityDorroRiaCardEditBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppbarLayoutBinding appbarLayout,
            BottomAddButtonViewBinding bottomAddButtonView, CardChangeView cardChangeView,
            ColorSelectView csvBgColor, ColorSelectView csvTextColor,
            COUICardListSelectedItemLayout editDorroRia, ImageView more,
            ConstraintLayout rootLayout, ScrollView scrollView, TextView tvEditFunction,
            View vContainer) {
        // The binding component, root view and number of observed local fields go to the base
        // class before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.appbarLayout = appbarLayout;
        this.bottomAddButtonView = bottomAddButtonView;
        this.cardChangeView = cardChangeView;
        this.csvBgColor = csvBgColor;
        this.csvTextColor = csvTextColor;
        this.editDorroRia = editDorroRia;
        this.more = more;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.tvEditFunction = tvEditFunction;
        this.vContainer = vContainer;
    }
}
