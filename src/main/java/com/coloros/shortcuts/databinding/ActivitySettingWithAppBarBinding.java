/*
 * Holds references to the views of a settings screen that has an app bar: an included app bar
 * binding and a fragment container for the content. Both are supplied once, through the
 * constructor of a subclass.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class ActivitySettingWithAppBarBinding extends ViewDataBinding {
  @NonNull
  public final AppbarWithDividerLayoutBinding appbarWithDividerLayout;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  protected ActivitySettingWithAppBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppbarWithDividerLayoutBinding appbarWithDividerLayout,
      FragmentContainerView fragmentContainerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarWithDividerLayout = appbarWithDividerLayout;
    this.fragmentContainerView = fragmentContainerView;
  }
}
