package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for a task row. paddedView is the view whose touch area ItemEditTriggerBindingImpl enlarges
 * on the first binding pass.
 */
public abstract class ItemEditTriggerBinding extends androidx.databinding.ViewDataBinding {

  public final ImageView paddedView;

  public final TextView des;

  public final TextView desGray;

  public final ImageView icon;

  public final TextView name;

  public final LinearLayout taskLayout;

  /**
   * Parameter order must match the casts in ItemEditTriggerBindingImpl. des and desGray are both
   * TextViews and easy to swap.
   */
  protected ItemEditTriggerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView paddedView, TextView des, TextView desGray, ImageView icon, TextView name,
      LinearLayout taskLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paddedView = paddedView;
    this.des = des;
    this.desGray = desGray;
    this.icon = icon;
    this.name = name;
    this.taskLayout = taskLayout;
  }
}
