/*
 * Exposes typed handles on a speech edit form: two edit texts, their card parent, a scroll view
 * and an included app binding. It also holds the view model that the subclass binds to them.
 * setViewModel is left to the subclass, which both stores the model and flags the binding dirty
 * when the model changes.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ui.component.type.speech.SpeechEditSettingViewModel;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.edittext.COUIEditText;

abstract
public class FragmentSettingSpeechEditBinding extends ViewDataBinding {
  @NonNull
  public final LayoutExecutedAppWithoutLineBinding includedAppLayout;
  @NonNull
  public final COUIEditText primaryEdit;
  @NonNull
  public final COUICardListSelectedItemLayout editParent;
  @NonNull
  public final COUIEditText secondaryEdit;
  @NonNull
  public final NestedScrollView scrollView;
  /**
   * Read by the subclass during each pass and by its inverse listeners. Null is allowed, because
   * every read in the subclass checks for it first.
   */
  @Bindable
  protected SpeechEditSettingViewModel mViewModel;
  protected FragmentSettingSpeechEditBinding(Object _bindingComponent, View _root,
     int _localFieldCount, COUIEditText primaryEdit, COUIEditText secondaryEdit,
     COUICardListSelectedItemLayout editParent, NestedScrollView scrollView,
     LayoutExecutedAppWithoutLineBinding includedAppLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryEdit = primaryEdit;
    this.secondaryEdit = secondaryEdit;
    this.editParent = editParent;
    this.scrollView = scrollView;
    this.includedAppLayout = includedAppLayout;
  }

  /**
   * The subclass stores the model, marks its own dirty bit and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable SpeechEditSettingViewModel viewModel);

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
