/*
 * Holds typed, final references to the views of the text card edit screen, including nested
 * bindings for the included app bar and bottom button bar. A concrete subclass finds each view,
 * casts it and passes all eleven to the protected constructor. The constructor sets every field
 * once, and callers then read them directly.
 */
package com.coloros.shortcuts.cardedit.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.cardedit.view.CardChangeView;
import com.coloros.shortcuts.cardedit.view.ColorSelectView;
import com.coloros.shortcuts.cardedit.view.LimitTextInputView;

public abstract class ActivityTextCardEditBinding extends ViewDataBinding {
    @NonNull
    public final AppbarLayoutBinding appbarLayout;
    /**
     * Nested binding of the included bottom button bar; its buttons and containers are reached
     * through it.
     */
    @NonNull
    public final BottomAddButtonViewBinding bottomAddButtonView;
    @NonNull
    public final CardChangeView cardChangeView;
    @NonNull
    public final ConstraintLayout clTextEdit;
    @NonNull
    public final ColorSelectView csvBgColor;
    @NonNull
    public final ColorSelectView csvTextColor;
    /**
     * ltiTextEdit and ltiTextShow share a type, as do the two ColorSelectView fields and the two
     * ConstraintLayout fields, so argument order alone decides which view each holds.
     */
    @NonNull
    public final LimitTextInputView ltiTextEdit;
    @NonNull
    public final LimitTextInputView ltiTextShow;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View vContainer;

    /**
     * A subclass must pass the views in exactly this order; swapping two same-typed arguments
     * compiles but wires the wrong view.
     */
    protected ActivityTextCardEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppbarLayoutBinding appbarLayout, BottomAddButtonViewBinding bottomAddButtonView,
            CardChangeView cardChangeView, ConstraintLayout clTextEdit,
            ColorSelectView csvBgColor, ColorSelectView csvTextColor,
            LimitTextInputView ltiTextEdit, LimitTextInputView ltiTextShow,
            ConstraintLayout rootLayout, ScrollView scrollView, View vContainer) {
        // The base class gets the component, root and observed local field count before any field
        // is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.appbarLayout = appbarLayout;
        this.bottomAddButtonView = bottomAddButtonView;
        this.cardChangeView = cardChangeView;
        this.clTextEdit = clTextEdit;
        this.csvBgColor = csvBgColor;
        this.csvTextColor = csvTextColor;
        this.ltiTextEdit = ltiTextEdit;
        this.ltiTextShow = ltiTextShow;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.vContainer = vContainer;
    }
}
