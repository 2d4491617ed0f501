/*
 * Base binding for a layout that exposes no views or variables; it only passes its construction
 * arguments to ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityTranslucentBinding extends ViewDataBinding {
  protected ActivityTranslucentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
