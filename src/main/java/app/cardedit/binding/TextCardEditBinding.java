/*
 * Holds typed references to the views of the text card editing screen. The constructor stores what
 * TextCardEditBindingImpl resolves from the inflated tree and passes the rest to ViewDataBinding.
 * appBar and bottomAddButton are included-layout bindings. The plain views cover the card preview,
 * a text display and a text editor, and two color selectors.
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

public abstract class TextCardEditBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Binding of the included app bar layout; the AppBarLayout is reached as appBar.appBar.
     */
    @Nullable
    public final AppBarBinding appBar;
    @Nullable
    public final ButtonBarBinding bottomAddButton;
    @NonNull
    public final CardChangeView ccvContainer;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final ConstraintLayout clTextEdit;
    @NonNull
    public final ColorSelectView csvBgColor;
    @NonNull
    public final ColorSelectView csvTextColor;
    @NonNull
    public final LimitTextInputView ltiTextEdit;
    @NonNull
    public final LimitTextInputView ltiTextShow;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View vContainer;


    /**
     * Arguments are taken by position. The ninth, clTextShow, is stored in the containerLayout
     * field; TextCardEditBindingImpl passes the slot 1 ConstraintLayout there.
     */
    protected TextCardEditBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , AppBarBinding appBar
        , ButtonBarBinding bottomAddButton
        , CardChangeView ccvContainer
        , ConstraintLayout clTextEdit
        , ColorSelectView csvBgColor
        , ColorSelectView csvTextColor
        , LimitTextInputView ltiTextEdit
        , LimitTextInputView ltiTextShow
        , ConstraintLayout clTextShow
        , ScrollView scrollView
        , View vContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.bottomAddButton = bottomAddButton;
        this.ccvContainer = ccvContainer;
        this.clTextEdit = clTextEdit;
        this.csvBgColor = csvBgColor;
        this.csvTextColor = csvTextColor;
        this.ltiTextEdit = ltiTextEdit;
        this.ltiTextShow = ltiTextShow;
        // The parameter name and the field name differ, so the view passed as clTextShow is only
        // reachable as containerLayout.
        this.containerLayout = clTextShow;
        this.scrollView = scrollView;
        this.vContainer = vContainer;
    }
}
