/*
 * Holds typed references to the views of a card editing screen, so callers reach them as fields
 * instead of looking them up by id. The constructor only stores what a subclass passes in:
 * CardEditBindingImpl resolves each view from the inflated tree and hands it over, and the base
 * ViewDataBinding receives the rest. Two fields are bindings of included layouts, appBar and
 * bottomAddButton; the others are plain views.
 */
package app.cardedit.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloros.shortcuts.cardedit.view.CardChangeView;
import com.coloros.shortcuts.cardedit.view.ColorSelectView;
import com.coloros.shortcuts.cardedit.view.LimitTextInputView;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.imageview.COUIRoundImageView;

public abstract class CardEditBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Binding of the included app bar layout; through AppBarBinding, the AppBarLayout is reached
     * as appBar.appBar.
     */
    @Nullable
    public final AppBarBinding appBar;
    @Nullable
    public final ButtonBarBinding bottomAddButton;
    @NonNull
    public final ConstraintLayout clTextEdit;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final CardChangeView photoCardImageCv;
    @NonNull
    public final ColorSelectView csvBgColor;
    @NonNull
    public final ColorSelectView csvTextColor;
    @NonNull
    public final LimitTextInputView ltiTextEdit;
    @NonNull
    public final LimitTextInputView ltiTextShow;
    @NonNull
    public final COUIRoundImageView photoCardSelectIv;
    @NonNull
    public final COUICardListSelectedItemLayout photoCardSelectLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View vContainer;


    /**
     * Parameter order differs from field order, and a subclass passes arguments by position
     * exactly as listed here. For example, containerLayout comes after photoCardSelectLayout, not
     * next to clTextEdit.
     */
    protected CardEditBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , AppBarBinding appBar
        , ButtonBarBinding bottomAddButton
        , ConstraintLayout clTextEdit
        , ColorSelectView csvBgColor
        , ColorSelectView csvTextColor
        , LimitTextInputView ltiTextEdit
        , LimitTextInputView ltiTextShow
        , CardChangeView photoCardImageCv
        , COUIRoundImageView photoCardSelectIv
        , COUICardListSelectedItemLayout photoCardSelectLayout
        , ConstraintLayout containerLayout
        , ScrollView scrollView
        , View vContainer
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields by it;
        // CardEditBindingImpl passes 2.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.bottomAddButton = bottomAddButton;
        this.clTextEdit = clTextEdit;
        this.csvBgColor = csvBgColor;
        this.csvTextColor = csvTextColor;
        this.ltiTextEdit = ltiTextEdit;
        this.ltiTextShow = ltiTextShow;
        this.photoCardImageCv = photoCardImageCv;
        this.photoCardSelectIv = photoCardSelectIv;
        this.photoCardSelectLayout = photoCardSelectLayout;
        this.containerLayout = containerLayout;
        this.scrollView = scrollView;
        this.vContainer = vContainer;
    }
}
