/*
 * Holds the views of a main screen: an included toolbar exposed as its own ToolbarBinding, a
 * COUITabLayout over a COUIViewPager2, a CoordinatorLayout, a placeholder image, and a loading
 * view and page-state view inside a RelativeLayout. The constructor only stores what a subclass
 * resolved and passed in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.coloros.shortcuts.widget.LoadingView;
import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.viewpager.COUIViewPager2;

public abstract class MainBinding extends androidx.databinding.ViewDataBinding {

    protected MainBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull ToolbarBinding innerToolbar,
            @NonNull COUITabLayout tabLayout,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull ImageView placeholderImage,
            @NonNull LoadingView loading,
            @NonNull PageStateExceptionView pageStateView,
            @NonNull RelativeLayout container,
            @NonNull COUIViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        // innerToolbar is a nested binding rather than a View. Its own views are reached through
        // includedToolbar, not through fields declared here.
        this.includedToolbar = innerToolbar;
        this.tabLayout = tabLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.placeholderImage = placeholderImage;
        this.loadingView = loading;
        this.pageStateView = pageStateView;
        // The container parameter is kept as contentLayout, just as loading is kept as
        // loadingView.
        this.contentLayout = container;
        this.viewPager = viewPager;
    }

    // views
    @NonNull
    public final ToolbarBinding includedToolbar;
    @NonNull
    public final COUITabLayout tabLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ImageView placeholderImage;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final PageStateExceptionView pageStateView;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final COUIViewPager2 viewPager;
}
