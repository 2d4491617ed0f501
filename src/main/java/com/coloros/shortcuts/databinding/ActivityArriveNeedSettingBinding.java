/*
 * Base binding for a layout that exposes no views or variables of its own; it only forwards
 * construction to ViewDataBinding.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityArriveNeedSettingBinding extends ViewDataBinding {
  protected ActivityArriveNeedSettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
