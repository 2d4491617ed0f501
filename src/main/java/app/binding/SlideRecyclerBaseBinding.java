/*
 * Holds final references to a recycler, a container layout and a title view for a concrete binding
 * to fill once in its constructor; the class adds no binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.SlideConflictSolveRecyclerView;

public abstract class SlideRecyclerBaseBinding extends ViewDataBinding {

  // views
  public final SlideConflictSolveRecyclerView slideRecycler;
  public final LinearLayout containerLayout;
  public final TextView titleView;

  protected SlideRecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , SlideConflictSolveRecyclerView slideRecycler
    , LinearLayout containerLayout
    , TextView titleView
  ) {
    // The superclass is initialized before the fields, and the fields never change afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.slideRecycler = slideRecycler;
    this.containerLayout = containerLayout;
    this.titleView = titleView;
  }
}
