/*
 * Holds final references to a page indicator, its layout and a ViewPager2, which a concrete
 * binding fills once through the constructor; rebinding is left to the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.indicator.COUIPageIndicator;

public abstract class PagerIndicatorBaseBinding extends ViewDataBinding {

  // views
  public final COUIPageIndicator pageIndicator;
  public final LinearLayout indicatorLayout;
  public final ViewPager2 viewPager;

  protected PagerIndicatorBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , COUIPageIndicator pageIndicator
    , LinearLayout indicatorLayout
    , ViewPager2 viewPager
  ) {
    // The ViewPager2 is stored as given, and no link to the indicator is made here.
    super(_bindingComponent, _root, _localFieldCount);
    this.pageIndicator = pageIndicator;
    this.indicatorLayout = indicatorLayout;
    this.viewPager = viewPager;
  }
}
