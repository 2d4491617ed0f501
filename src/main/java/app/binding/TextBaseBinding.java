package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for layouts exposing a single TextView, set once at construction.
 */
public abstract class TextBaseBinding extends ViewDataBinding {

  // views
  public final TextView textView;

  protected TextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , TextView textView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
