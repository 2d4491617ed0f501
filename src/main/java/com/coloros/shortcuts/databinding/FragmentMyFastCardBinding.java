/*
 * Declares the view handles of a screen built from a ChipGroup, a CoordinatorLayout, a plain
 * placeholder view, a page-state view, a percent-width frame layout and a fading-edge recycler
 * view. A subclass passes the views found in the inflated layout to the constructor, which stores
 * each in a final field. No bindable variables are declared.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.FadingEdgeRecyclerView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout;
import com.google.android.material.chip.ChipGroup;

public abstract class FragmentMyFastCardBinding extends ViewDataBinding {
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed as a plain View, so callers get only the base View operations on it.
   */
  @NonNull
  public final View placeholderView;

  @NonNull
  public final PageStateExceptionView pageStateView;

  @NonNull
  public final COUIPercentWidthFrameLayout percentWidthLayout;

  @NonNull
  public final FadingEdgeRecyclerView recyclerView;

  /**
   * Fields are assigned in parameter order, so a subclass must match each argument to the declared
   * type at that position.
   */
  protected FragmentMyFastCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChipGroup chipGroup, CoordinatorLayout coordinatorLayout, View placeholderView,
      PageStateExceptionView pageStateView, COUIPercentWidthFrameLayout percentWidthLayout,
      FadingEdgeRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipGroup = chipGroup;
    this.coordinatorLayout = coordinatorLayout;
    this.placeholderView = placeholderView;
    this.pageStateView = pageStateView;
    this.percentWidthLayout = percentWidthLayout;
    this.recyclerView = recyclerView;
  }
}
