/*
 * Declares the four views of a list row binding: an ImageView, a TextView, a selectable card
 * layout and a LinearLayout container. The constructor stores them in parameter order, and the
 * subclass must use that same order when it casts its binding slots.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class ItemExecutedAppBinding extends ViewDataBinding {

  // views
  public final ImageView iconView;
  public final TextView titleView;
  public final COUICardListSelectedItemLayout itemLayout;
  public final LinearLayout containerLayout;

  protected ItemExecutedAppBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageView iconView
    , TextView titleView
    , COUICardListSelectedItemLayout itemLayout
    , LinearLayout containerLayout
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleView = titleView;
    this.itemLayout = itemLayout;
    this.containerLayout = containerLayout;
  }
}
