/*
 * Abstract ViewDataBinding base that adds no members and passes its three constructor arguments
 * straight through.
 */
package app.news.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ConstraintBindingBase extends ViewDataBinding {

  protected ConstraintBindingBase(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
