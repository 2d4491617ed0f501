/*
 * Base binding for the choice list title layout; it holds no view fields and passes everything to
 * ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemChoiceTitleBinding extends ViewDataBinding {
  protected ListItemChoiceTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
