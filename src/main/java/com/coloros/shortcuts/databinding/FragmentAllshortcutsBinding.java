/*
 * Holds typed references to the all-shortcuts fragment's divider, loading view, page state view
 * and recycler view, each set once by the constructor from the subclass's slots.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.coloros.shortcuts.widget.ViewPagerRecyclerView;

public abstract class FragmentAllshortcutsBinding extends ViewDataBinding {

  // views
  public final View dividerLine;
  public final LoadingView loadingView;
  public final PageStateExceptionView noContent;
  public final ViewPagerRecyclerView recyclerView;

  /**
   * dividerLine is typed as View, so any view type can fill that slot.
   */
  protected FragmentAllshortcutsBinding(Object _bindingComponent, View _root, int _localFieldCount
    , View dividerLine
    , LoadingView loadingView
    , PageStateExceptionView noContent
    , ViewPagerRecyclerView recyclerView
  ) {
    // The local field count goes straight to ViewDataBinding, which sizes its table of observed
    // fields from it; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLine = dividerLine;
    this.loadingView = loadingView;
    this.noContent = noContent;
    this.recyclerView = recyclerView;
  }
}
