/*
 * Abstract binding base for a choice item that keeps eight views as final fields: two Barriers,
 * two ImageViews, a card list root layout, a check box, a TextView name and a radio button. It
 * only stores what a subclass passes in.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.Barrier;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.checkbox.COUICheckBox;

public abstract class ItemChoiceBinding extends androidx.databinding.ViewDataBinding {

  /**
   * barrierLayout and endBarrierLayout share the Barrier type, as bigIcon and smallIcon share
   * ImageView, so the compiler cannot catch a subclass swapping either pair.
   */
  public final Barrier barrierLayout;

  public final ImageView bigIcon;

  public final COUICardListSelectedItemLayout rootLayout;

  public final COUICheckBox checkBox;

  public final Barrier endBarrierLayout;

  public final TextView name;

  public final AppCompatRadioButton radioButton;

  public final ImageView smallIcon;

  /**
   * rootLayout is passed in here rather than kept by the subclass, so it is the index 0 view.
   * Parameter order must match the casts in ItemChoiceBindingImpl.
   */
  protected ItemChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierLayout, ImageView bigIcon, COUICardListSelectedItemLayout rootLayout,
      COUICheckBox checkBox, Barrier endBarrierLayout, TextView name,
      AppCompatRadioButton radioButton, ImageView smallIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierLayout = barrierLayout;
    this.bigIcon = bigIcon;
    this.rootLayout = rootLayout;
    this.checkBox = checkBox;
    this.endBarrierLayout = endBarrierLayout;
    this.name = name;
    this.radioButton = radioButton;
    this.smallIcon = smallIcon;
  }
}
