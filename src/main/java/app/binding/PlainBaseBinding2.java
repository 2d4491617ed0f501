package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Has no view fields. Subclasses keep their own private view references.
 */
public abstract class PlainBaseBinding2 extends ViewDataBinding {
  protected PlainBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
