/*
 * Abstract binding for a discovery menu of two cards inside a root LinearLayout, each card with an
 * image, a title and a description. All nine views are public final fields, set once by the
 * constructor from ItemDiscoveryMenuBindingImpl's mapped slots. The subclass reaches the root
 * through rootLayout rather than a field of its own.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ItemDiscoveryMenuBinding extends androidx.databinding.ViewDataBinding {

  /**
   * The first card's views carry suffix 1 and the second card's carry suffix 2.
   */
  public final FrameLayout firstCard;

  public final FrameLayout secondCard;

  public final LinearLayout rootLayout;

  public final TextView description1;

  public final TextView description2;

  public final ImageView image1;

  public final ImageView image2;

  public final TextView title1;

  public final TextView title2;

  /**
   * Parameter order must match the casts in ItemDiscoveryMenuBindingImpl. rootLayout is the index 0 view,
   * so the subclass keeps no root field of its own.
   */
  protected ItemDiscoveryMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout firstCard, FrameLayout secondCard, LinearLayout rootLayout, TextView description1,
      TextView description2, ImageView image1, ImageView image2, TextView title1,
      TextView title2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.rootLayout = rootLayout;
    this.description1 = description1;
    this.description2 = description2;
    this.image1 = image1;
    this.image2 = image2;
    this.title1 = title1;
    this.title2 = title2;
  }
}
