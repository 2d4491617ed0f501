/*
 * Holds final references to a clock card edit screen's views and to the bindings of its included
 * app bar and bottom button bar. A subclass collects the views and passes them in. The constructor
 * only stores them, so the fields stay fixed for the binding's life.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.cardedit.view.CardChangeView;
import com.coloros.shortcuts.cardedit.view.ColorSelectView;

public abstract class ActivityClockCardEditBinding extends ViewDataBinding {
    /**
     * This is a nested binding for the included app bar rather than a view.
     */
    @NonNull
    public final AppbarLayoutBinding appbarLayout;
    @NonNull
    public final app.cardedit.binding.ButtonBarBinding bottomAddButtonView;
    @NonNull
    public final CardChangeView cardChangeView;
    @NonNull
    public final ColorSelectView bgColorSelectView;
    @NonNull
    public final ColorSelectView textColorSelectView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View vContainer;

    /**
     * The parameters arrive in the order the subclass casts its slots: 3, 2, 4, 7, 8, 1, 6, 5.
     */
    protected ActivityClockCardEditBinding(Object _bindingComponent, View _root, int _localFieldCount, AppbarLayoutBinding appbarLayout, app.cardedit.binding.ButtonBarBinding bottomAddButtonView, CardChangeView cardChangeView, ColorSelectView bgColorSelectView, ColorSelectView textColorSelectView, ConstraintLayout container, ScrollView scrollView, View vContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbarLayout = appbarLayout;
        this.bottomAddButtonView = bottomAddButtonView;
        this.cardChangeView = cardChangeView;
        this.bgColorSelectView = bgColorSelectView;
        this.textColorSelectView = textColorSelectView;
        this.container = container;
        this.scrollView = scrollView;
        this.vContainer = vContainer;
    }
}
