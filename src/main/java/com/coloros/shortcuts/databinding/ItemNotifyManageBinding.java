/*
 * Abstract data-binding type for a layout whose only exposed view is its ConstraintLayout root,
 * which subclasses pass in and it stores.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemNotifyManageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  protected ItemNotifyManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
