/*
 * Holds typed references to a page indicator and a ViewPager2; a subclass finds both views and
 * passes them to the constructor, which stores them as given.
 */
package app.cardedit.binding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.indicator.COUIPageIndicator2;

public abstract class PageIndicatorBinding extends androidx.databinding.ViewDataBinding {

    protected PageIndicatorBinding(Object bindingComponent, View root, int localFieldCount
            , COUIPageIndicator2 pageIndicator
            , ViewPager2 viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.pageIndicator = pageIndicator;
        this.viewPager = viewPager;
    }
    public final COUIPageIndicator2 pageIndicator;
    public final ViewPager2 viewPager;
}
