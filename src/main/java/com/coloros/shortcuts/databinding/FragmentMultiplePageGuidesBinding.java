/*
 * Declares the view handles of a multi-page guide screen under a root LinearLayout. They are four
 * text views, a max-height scroll view, a ViewPager2 with a page indicator, and a button in a
 * frame container. A subclass resolves these views from the inflated layout and passes them to the
 * constructor, which stores each in a final field. No bindable variables are declared.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.indicator.COUIPageIndicator;
import com.garberex.appcompat.statement.COUIMaxHeightScrollView;

public abstract class FragmentMultiplePageGuidesBinding extends ViewDataBinding {
  @NonNull
  public final TextView appNameTitle;

  @NonNull
  public final COUIButton button;

  @NonNull
  public final COUIPageIndicator pageIndicator;

  @NonNull
  public final FrameLayout bottomButtonContainer;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final TextView privacyContentDesc;

  @NonNull
  public final TextView privacyDetailUrl;

  @NonNull
  public final COUIMaxHeightScrollView privacyScrollView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * rootLayout is the layout's root view itself, so the subclass passes slot 0 for it and uses it
   * as the binding root.
   */
  protected FragmentMultiplePageGuidesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView appNameTitle, COUIButton button,
      COUIPageIndicator pageIndicator, FrameLayout bottomButtonContainer, TextView guideTitle,
      TextView privacyContentDesc, TextView privacyDetailUrl,
      COUIMaxHeightScrollView privacyScrollView, LinearLayout rootLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appNameTitle = appNameTitle;
    this.button = button;
    this.pageIndicator = pageIndicator;
    this.bottomButtonContainer = bottomButtonContainer;
    this.guideTitle = guideTitle;
    this.privacyContentDesc = privacyContentDesc;
    this.privacyDetailUrl = privacyDetailUrl;
    this.privacyScrollView = privacyScrollView;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
  }
}
