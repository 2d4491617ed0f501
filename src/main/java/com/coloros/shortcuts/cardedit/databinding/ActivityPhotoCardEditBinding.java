/*
 * Holds typed, final references to every view of the photo card edit screen. Two of them are
 * nested bindings for the included app bar and bottom button bar. A concrete subclass finds the
 * views, casts them and hands all thirteen to the protected constructor in one call. The fields
 * are set there once and never reassigned, so callers read them directly instead of searching the
 * view tree.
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
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.imageview.COUIRoundImageView;

public abstract class ActivityPhotoCardEditBinding extends ViewDataBinding {
    /**
     * Nested binding of the included app bar; its bar and toolbar views are reached through it.
     */
    @NonNull
    public final AppbarLayoutBinding appbarLayout;
    @NonNull
    public final BottomAddButtonViewBinding bottomAddButtonView;
    @NonNull
    public final ConstraintLayout clTextEdit;
    @NonNull
    public final ColorSelectView csvBgColor;
    @NonNull
    public final ColorSelectView csvTextColor;
    /**
     * ltiTextEdit and ltiTextShow share a type, as do csvBgColor and csvTextColor and the two
     * ConstraintLayout fields, so only the constructor's argument order decides which view each
     * one holds.
     */
    @NonNull
    public final LimitTextInputView ltiTextEdit;
    @NonNull
    public final LimitTextInputView ltiTextShow;
    @NonNull
    public final CardChangeView photoCardImageCv;
    @NonNull
    public final COUIRoundImageView photoCardSelectIv;
    @NonNull
    public final COUICardListSelectedItemLayout photoCardSelectLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View vContainer;

    /**
     * Parameters follow field order, and a subclass must keep that order exactly, because a
     * swapped pair of same-typed views still compiles but wires the wrong view.
     */
    protected ActivityPhotoCardEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppbarLayoutBinding appbarLayout, BottomAddButtonViewBinding bottomAddButtonView,
            ConstraintLayout clTextEdit, ColorSelectView csvBgColor, ColorSelectView csvTextColor,
            LimitTextInputView ltiTextEdit, LimitTextInputView ltiTextShow,
            CardChangeView photoCardImageCv, COUIRoundImageView photoCardSelectIv,
            COUICardListSelectedItemLayout photoCardSelectLayout, ConstraintLayout rootLayout,
            ScrollView scrollView, View vContainer) {
        // The observed local field count goes to the base class together with the component and
        // root before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.appbarLayout = appbarLayout;
        this.bottomAddButtonView = bottomAddButtonView;
        this.clTextEdit = clTextEdit;
        this.csvBgColor = csvBgColor;
        this.csvTextColor = csvTextColor;
        this.ltiTextEdit = ltiTextEdit;
        this.ltiTextShow = ltiTextShow;
        this.photoCardImageCv = photoCardImageCv;
        this.photoCardSelectIv = photoCardSelectIv;
        this.photoCardSelectLayout = photoCardSelectLayout;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.vContainer = vContainer;
    }
}
