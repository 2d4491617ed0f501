/*
 * Holds typed references to the views of a card with three rows, each a RelativeLayout container
 * with a title and a description text, all inside a repeat-time card view. A subclass finds each
 * view in the inflated tree and passes it to the protected constructor, which stores it in a final
 * public field so callers can reach the view without a lookup.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberex.appcompat.cardview.COUICardView;

public abstract class ArriveLeaveCardBinding extends androidx.databinding.ViewDataBinding {

  public final RelativeLayout arriveLayout;

  public final RelativeLayout arriveNearLayout;

  public final TextView description;

  public final TextView description1;

  public final TextView description2;

  public final RelativeLayout leaveLayout;

  public final COUICardView timeRepeatCard;

  public final TextView title;

  public final TextView title1;

  public final TextView title2;

  /**
   * The view arguments are positional and the subclass picks which mapped slot feeds each one, so
   * swapping two TextView arguments would still compile but would bind the wrong view.
   */
  protected ArriveLeaveCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout arriveLayout, RelativeLayout arriveNearLayout, TextView description,
      TextView description1, TextView description2, RelativeLayout leaveLayout,
      COUICardView timeRepeatCard, TextView title, TextView title1, TextView title2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arriveLayout = arriveLayout;
    this.arriveNearLayout = arriveNearLayout;
    this.description = description;
    this.description1 = description1;
    this.description2 = description2;
    this.leaveLayout = leaveLayout;
    this.timeRepeatCard = timeRepeatCard;
    this.title = title;
    this.title1 = title1;
    this.title2 = title2;
  }
}
