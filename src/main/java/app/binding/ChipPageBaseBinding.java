/*
 * Stores the views of a page built from a chip group, a list and a page-state view as final public
 * fields that a concrete binding supplies once, through the constructor. The class adds no binding
 * logic; rebinding, dirty tracking and variables belong to the subclass and to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.FadingEdgeRecyclerView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.chip.COUIChipGroup;
import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout;

public abstract class ChipPageBaseBinding extends ViewDataBinding {

  // views
  public final COUIChipGroup chipGroup;
  public final CoordinatorLayout coordinatorLayout;
  public final View dividerLine;
  public final PageStateExceptionView noContent;
  public final COUIPercentWidthFrameLayout contentLayout;
  public final FadingEdgeRecyclerView recyclerView;

  /**
   * Parameter order is the positional contract for subclasses. dividerLine is a plain View, so any
   * view type may be passed.
   */
  protected ChipPageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , COUIChipGroup chipGroup
    , CoordinatorLayout coordinatorLayout
    , View dividerLine
    , PageStateExceptionView noContent
    , COUIPercentWidthFrameLayout contentLayout
    , FadingEdgeRecyclerView recyclerView
  ) {
    // ViewDataBinding is set up first with the binding component, root and count of observed local
    // fields; the field assignments follow and never change after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.chipGroup = chipGroup;
    this.coordinatorLayout = coordinatorLayout;
    this.dividerLine = dividerLine;
    this.noContent = noContent;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }
}
