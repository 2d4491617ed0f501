package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base with no view fields; subclasses hold their own root.
 */
public abstract class ConstraintBaseBinding extends ViewDataBinding {

  protected ConstraintBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
