package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for a task row. paddedView is the view whose touch area TaskItemBindingImpl enlarges
 * on the first binding pass.
 */
public abstract class TaskItemBinding extends androidx.databinding.ViewDataBinding {

  public final ImageView paddedView;

  public final TextView des;

  public final TextView desGray;

  public final ImageView icon;

  public final TextView name;

  public final LinearLayout taskLayout;

  /**
   * Parameter order must match the casts in TaskItemBindingImpl. des and desGray are both
   * TextViews and easy to swap.
   */
  protected TaskItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView paddedView, TextView des, TextView desGray, ImageView icon, TextView name,
      LinearLayout taskLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.paddedView = paddedView;
    this.des = des;
    this.desGray = desGray;
    this.icon = icon;
    this.name = name;
    this.taskLayout = taskLayout;
  }
}
