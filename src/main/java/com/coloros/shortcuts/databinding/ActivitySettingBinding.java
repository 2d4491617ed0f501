/*
 * Holds typed references to the settings screen's views: an included app bar binding and a
 * fragment container that hosts the screen's content. A subclass supplies both once, through the
 * constructor.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final AppbarWithDividerLayoutBinding appbarWithDividerLayout;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppbarWithDividerLayoutBinding appbarWithDividerLayout,
      FragmentContainerView fragmentContainerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarWithDividerLayout = appbarWithDividerLayout;
    this.fragmentContainerView = fragmentContainerView;
  }
}
