/*
 * Base binding for a layout that exposes no views or variables; it only passes its arguments on to
 * ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityPreChoiceCardBinding extends ViewDataBinding {

  protected ActivityPreChoiceCardBinding(Object _bindingComponent, View _root, int _localFieldCount
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
