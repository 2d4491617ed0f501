/*
 * Declares the view fields of an item with a WLAN switch row and a title and value row. The
 * concrete binding sets them once through the protected constructor, and no variables are
 * declared.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.couiswitch.COUISwitch;

public abstract class ItemHomeOrCompanyWifiSwitchBinding extends ViewDataBinding {
  public final COUICardListSelectedItemLayout contentParentLayout;

  public final COUICardListSelectedItemLayout switchParentLayout;

  public final COUISwitch wlanSwitch;

  public final TextView wlanTitleText;

  public final TextView wlanValueText;

  public final ConstraintLayout wlanValueContent;

  /**
   * Parameters are positional, and their order differs from the field order. The two
   * COUICardListSelectedItemLayout arguments share a type, as do the two TextView arguments, so a
   * swapped argument still compiles and puts the wrong view in a field.
   */
  protected ItemHomeOrCompanyWifiSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUICardListSelectedItemLayout contentParentLayout, COUISwitch wlanSwitch,
      COUICardListSelectedItemLayout switchParentLayout,
      TextView wlanTitleText, TextView wlanValueText, ConstraintLayout wlanValueContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentParentLayout = contentParentLayout;
    this.switchParentLayout = switchParentLayout;
    this.wlanSwitch = wlanSwitch;
    this.wlanTitleText = wlanTitleText;
    this.wlanValueText = wlanValueText;
    this.wlanValueContent = wlanValueContent;
  }
}
