/*
 * Holds typed references to a search field, a clear icon, a suggestion list, the layout around
 * that list, and a proxy for a view stub; the constructor sets each one once.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.coloros.shortcuts.widget.CustomRecycleViewInNestedScrollView;

public abstract class ActivityMapSettingBinding extends ViewDataBinding {
  public final ImageView clearIcon;

  public final AutoCompleteTextView searchInput;

  public final CustomRecycleViewInNestedScrollView suggestionList;

  public final LinearLayout suggestionLayout;

  public final ViewStubProxy viewModelHolder;

  /**
   * The subclass passes its slots by position, so this parameter order must stay in step with its
   * casts even though it differs from the field order.
   */
  protected ActivityMapSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout suggestionLayout, ImageView clearIcon,
      CustomRecycleViewInNestedScrollView suggestionList, ViewStubProxy viewModelHolder,
      AutoCompleteTextView searchInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearIcon = clearIcon;
    this.suggestionList = suggestionList;
    this.suggestionLayout = suggestionLayout;
    this.viewModelHolder = viewModelHolder;
    this.searchInput = searchInput;
  }
}
