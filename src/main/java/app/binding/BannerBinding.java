/*
 * Declares the binding for a banner layout, exposing its banner view and page indicator as final
 * fields that a generated subclass sets from the inflated views.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.banner.BannerView;
import com.garberex.appcompat.indicator.COUIPageIndicator;

public abstract class BannerBinding extends ViewDataBinding {
    public final BannerView bannerView;
    public final COUIPageIndicator pageIndicator;

    protected BannerBinding(Object _bindingComponent, View _root, int _localFieldCount, BannerView bannerView, COUIPageIndicator pageIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerView = bannerView;
        this.pageIndicator = pageIndicator;
    }
}
