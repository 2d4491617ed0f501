package app.binding;

import android.view.View;

/**
 * Exposes no views. The single TextView stays private in SimpleTextBindingImpl.
 */
public abstract class SimpleTextBinding extends androidx.databinding.ViewDataBinding {

  protected SimpleTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
