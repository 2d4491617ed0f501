/*
 * Holds four views of a setting-value layout, two containers plus a title and a description text,
 * for subclasses that find them in the view tree and pass them in. They are public and final, set
 * once in the constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class ActivityArriveSettingValueBinding extends androidx.databinding.ViewDataBinding {

  public final ConstraintLayout rootLayout;

  public final COUICardListSelectedItemLayout cardLayout;

  public final TextView title;

  public final TextView description;

  protected ActivityArriveSettingValueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, COUICardListSelectedItemLayout cardLayout, TextView title,
      TextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.cardLayout = cardLayout;
    this.title = title;
    this.description = description;
  }
}
