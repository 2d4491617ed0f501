/*
 * Base binding for an AI topics fragment layout. It holds eleven final references, which a
 * subclass constructor sets once and then leaves unchanged. Most are plain views and containers;
 * three are bindings of included layouts, whose views are reached through those binding objects.
 */
package app.news.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public abstract class FragmentAiTopicsBinding extends ViewDataBinding {

  public final ConstraintLayout root;

  public final View divider;

  public final FrameLayout frame;

  /**
   * Binding of an included layout; its views are reached through this object.
   */
  public final NoContentBinding layoutNoNetwork;

  /**
   * Also an included layout binding, typed LoadErrorBinding.
   */
  public final LoadErrorBinding loading;

  /**
   * Included layout binding, typed NoTopicFullBinding.
   */
  public final NoTopicFullBinding header;

  public final LinearLayout content;

  public final COUIRecyclerView recycler;

  public final RelativeLayout topBar;

  public final RelativeLayout bottomBar;

  public final RelativeLayout emptyView;

  /**
   * Every argument is stored as given, with no null checks.
   */
  protected FragmentAiTopicsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, View divider, FrameLayout frame, NoContentBinding layoutNoNetwork,
      LoadErrorBinding loading, NoTopicFullBinding header, LinearLayout content,
      COUIRecyclerView recycler, RelativeLayout topBar, RelativeLayout bottomBar,
      RelativeLayout emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.divider = divider;
    this.frame = frame;
    this.layoutNoNetwork = layoutNoNetwork;
    this.loading = loading;
    this.header = header;
    this.content = content;
    this.recycler = recycler;
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.emptyView = emptyView;
  }
}
