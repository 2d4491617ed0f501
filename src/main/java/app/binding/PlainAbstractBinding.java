package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Has no view fields and only forwards the constructor arguments to ViewDataBinding.
 */
public abstract class PlainAbstractBinding extends ViewDataBinding {
  protected PlainAbstractBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
