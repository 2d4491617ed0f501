/*
 * Holds typed references to the topic detail screen's views: an included app bar binding, a
 * fragment container and a coordinator root. A subclass constructor sets each one once, so callers
 * reach these views without looking them up.
 */
package app.news.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class ActivityTopicDetailBinding extends ViewDataBinding {

  /**
   * Binding of the included app bar layout; its own views are reached through this object, not
   * directly.
   */
  public final AppBarWithDividerBinding appBarInclude;

  public final FragmentContainerView fragmentContainer;

  public final CoordinatorLayout coordinator;

  protected ActivityTopicDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarWithDividerBinding appBarInclude, FragmentContainerView fragmentContainer,
      CoordinatorLayout coordinator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarInclude = appBarInclude;
    this.fragmentContainer = fragmentContainer;
    this.coordinator = coordinator;
  }
}
