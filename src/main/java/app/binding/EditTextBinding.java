/*
 * Base binding for an editing screen with two edit fields, a selectable item layout, a scroll view
 * and a nested row binding, plus a view-model slot. A subclass supplies the views through the
 * constructor and implements setViewModel.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutExecutedAppWithoutLineBinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.speech.EditSpeechViewModel;

import com.coloros.shortcuts.baseui.view.SafeNestedScrollView;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.edittext.COUIEditText;

public abstract class EditTextBinding extends ViewDataBinding {

    /**
     * This field is not final and the constructor never sets it, so it is null until something
     * assigns it.
     */
    protected EditSpeechViewModel viewModel;

    public final COUIEditText nameEdit;

    public final COUIEditText descEdit;

    public final LayoutExecutedAppWithoutLineBinding contentBinding;

    public final COUICardListSelectedItemLayout selectedItemLayout;

    public final SafeNestedScrollView scrollView;

    /**
     * The parameter named rootLayout is the selectable item layout; it is stored in
     * selectedItemLayout, not in a root field.
     */
    protected EditTextBinding(Object pBindingComponent, View root, int pIndex,
                              COUIEditText nameEdit,
                              COUIEditText descEdit, COUICardListSelectedItemLayout rootLayout,
                              SafeNestedScrollView scrollView, LayoutExecutedAppWithoutLineBinding contentBinding) {
        super(pBindingComponent, root, pIndex);

        this.nameEdit = nameEdit;
        this.descEdit = descEdit;
        this.selectedItemLayout = rootLayout;
        this.scrollView = scrollView;
        this.contentBinding = contentBinding;
    }

    /**
     * Each subclass decides how a new view model is stored and applied to the views.
     */
    public abstract void setViewModel(EditSpeechViewModel viewModel);
}
