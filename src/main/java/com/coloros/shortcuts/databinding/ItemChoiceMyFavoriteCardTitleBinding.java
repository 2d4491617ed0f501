/*
 * Abstract data-binding holder exposing one TextView of a title layout;
 * ItemChoiceMyFavoriteCardTitleBindingImpl supplies that view when it maps the inflated root.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemChoiceMyFavoriteCardTitleBinding extends ViewDataBinding {

  // views
  public final TextView textView;

  protected ItemChoiceMyFavoriteCardTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
    , TextView textView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
