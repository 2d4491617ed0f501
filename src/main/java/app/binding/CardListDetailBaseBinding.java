/*
 * Holds final references to the nine views of a selectable card-list item, for concrete bindings
 * to fill through the constructor. The superclass constructor runs first, then each field takes
 * its view once, so the references stay fixed for the binding's life.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.checkbox.COUICheckBox;

public abstract class CardListDetailBaseBinding extends ViewDataBinding {

  // views
  public final COUIButton addButton;
  public final TextView titleView;
  public final COUICardListSelectedItemLayout itemLayout;
  public final ImageView cardBackground;
  public final ImageView rightIcon;
  public final TextView summaryView;
  public final TextView detailView;
  public final CardView card;
  public final COUICheckBox checkBox;

  /**
   * Subclasses must pass the views in this exact order, because each argument lands in the field
   * of the same position; a null argument leaves that field null.
   */
  protected CardListDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , COUIButton addButton
    , TextView titleView
    , COUICardListSelectedItemLayout itemLayout
    , ImageView cardBackground
    , ImageView rightIcon
    , TextView summaryView
    , TextView detailView
    , CardView card
    , COUICheckBox checkBox
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.titleView = titleView;
    this.itemLayout = itemLayout;
    this.cardBackground = cardBackground;
    this.rightIcon = rightIcon;
    this.summaryView = summaryView;
    this.detailView = detailView;
    this.card = card;
    this.checkBox = checkBox;
  }
}
