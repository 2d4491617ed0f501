package com.coloros.shortcuts.databinding;

import android.view.View;

/**
 * Exposes no views. The single TextView stays private in ItemLocationServiceTipsBindingImpl.
 */
public abstract class ItemLocationServiceTipsBinding extends androidx.databinding.ViewDataBinding {

  protected ItemLocationServiceTipsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
