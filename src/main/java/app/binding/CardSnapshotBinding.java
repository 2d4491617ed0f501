/*
 * Holds typed references to a card snapshot layout: a card container with a card image and an
 * aggregation image, plus a select area with its label. The constructor only stores the views it
 * is given in final public fields, and the subclass finds them in the inflated tree.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class CardSnapshotBinding extends androidx.databinding.ViewDataBinding {

  public final ConstraintLayout selectLayout;

  public final ShapeableImageView aggregationSnapshot;

  public final ShapeableImageView cardSnapshot;

  public final LinearLayout cardLayout;

  public final TextView selectText;

  protected CardSnapshotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout selectLayout, ShapeableImageView aggregationSnapshot,
      ShapeableImageView cardSnapshot, LinearLayout cardLayout, TextView selectText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectLayout = selectLayout;
    this.aggregationSnapshot = aggregationSnapshot;
    this.cardSnapshot = cardSnapshot;
    this.cardLayout = cardLayout;
    this.selectText = selectText;
  }
}
