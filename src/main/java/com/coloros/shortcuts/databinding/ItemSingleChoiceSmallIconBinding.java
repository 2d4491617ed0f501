/*
 * Declares the three views of a small-icon single-choice item, set once through the protected
 * constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

/**
 * Shared fields for a checkable list item; ItemSingleChoiceBindingImpl fills them from slots 1, 0 and 2.
 */
public abstract class ItemSingleChoiceSmallIconBinding extends ViewDataBinding {

  // views
  public final ImageView iconView;
  /**
   * In the concrete binding this is the root layout, slot 0 of its mapped array.
   */
  public final COUICardListSelectedItemLayout itemLayout;
  /**
   * The concrete binding fills this from the view found under android.R.id.text1.
   */
  public final CheckedTextView checkedTextView;

  protected ItemSingleChoiceSmallIconBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageView iconView
    , COUICardListSelectedItemLayout itemLayout
    , CheckedTextView checkedTextView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.itemLayout = itemLayout;
    this.checkedTextView = checkedTextView;
  }
}
