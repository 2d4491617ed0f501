/*
 * Holds final references to an included toolbar binding, an over-scroll recycler and a frame
 * layout, assigned once by a concrete binding's constructor, with no binding logic of its own.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.CustomOverScrollRecycleView;

public abstract class OverScrollBaseBinding extends ViewDataBinding {

  // views
  public final ToolbarBinding includedToolbar;
  public final CustomOverScrollRecycleView overScrollRecycler;
  public final FrameLayout frameLayout;

  /**
   * Arguments are taken by position, so subclasses must pass them in this order.
   */
  protected OverScrollBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ToolbarBinding includedToolbar
    , CustomOverScrollRecycleView overScrollRecycler
    , FrameLayout frameLayout
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedToolbar = includedToolbar;
    this.overScrollRecycler = overScrollRecycler;
    this.frameLayout = frameLayout;
  }
}
