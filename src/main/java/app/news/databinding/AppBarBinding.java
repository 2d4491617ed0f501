/*
 * Base binding for an app bar layout. It keeps the AppBarLayout root, a divider view and a
 * COUIToolbar as final fields, which a subclass constructor sets once.
 */
package app.news.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarBinding extends ViewDataBinding {

  public final AppBarLayout appBar;

  public final View divider;

  public final COUIToolbar toolbar;

  protected AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, View divider, COUIToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.divider = divider;
    this.toolbar = toolbar;
  }
}
