/*
 * Holds references to an app bar layout, its toolbar and a divider view below it. A subclass
 * supplies them through the constructor, and the fields are final after that.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AppbarWithDividerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final COUIToolbar toolbar;

  protected AppbarWithDividerLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, View dividerLine, COUIToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.dividerLine = dividerLine;
    this.toolbar = toolbar;
  }
}
