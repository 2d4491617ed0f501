package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.coloros.shortcuts.widget.ViewPagerRecyclerView;

/**
 * Shared fields for pages with a content view, a loading view, a page state view and a pager
 * recycler. Subclasses supply all four.
 */
public abstract class FragmentAllshortcutsBinding extends ViewDataBinding {

  // views
  public final View contentView;
  public final LoadingView loadingView;
  public final PageStateExceptionView pageStateView;
  public final ViewPagerRecyclerView pagerRecycler;

  /**
   * contentView is typed as View, so any view type can fill that slot.
   */
  protected FragmentAllshortcutsBinding(Object _bindingComponent, View _root, int _localFieldCount
    , View contentView
    , LoadingView loadingView
    , PageStateExceptionView pageStateView
    , ViewPagerRecyclerView pagerRecycler
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.loadingView = loadingView;
    this.pageStateView = pageStateView;
    this.pagerRecycler = pagerRecycler;
  }
}
