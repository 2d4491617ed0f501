/*
 * Gathers the views of the news list screen. These are the collapsing app bar and its toolbar, a
 * divider, the coordinator, a play-detail frame, and the list content from an included layout as a
 * nested binding. All of them are final public fields set once in the constructor.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.COUICollapsableAppBarLayout;
import com.google.android.material.appbar.COUICollapsingToolbarLayout;

@SuppressLint("UnknownNullness")
public abstract class NewsListBinding extends ViewDataBinding {
    @NonNull
    public final COUICollapsableAppBarLayout collapsableAppBar;

    @NonNull
    public final COUICollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final View dividerLine;

    @NonNull
    public final NewsListContentBinding newsListContent;

    @NonNull
    public final CoordinatorLayout newsCoordinator;

    @NonNull
    public final FrameLayout playDetailParent;

    @NonNull
    public final COUIToolbar toolbar;

    /**
     * newsListContent is a child binding; the list's recycler view and containers are reached
     * through its fields.
     */
    protected NewsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            COUICollapsableAppBarLayout collapsableAppBar,
            COUICollapsingToolbarLayout collapsingToolbar,
            View dividerLine, NewsListContentBinding newsListContent,
            CoordinatorLayout newsCoordinator, FrameLayout playDetailParent,
            COUIToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsableAppBar = collapsableAppBar;
        this.collapsingToolbar = collapsingToolbar;
        this.dividerLine = dividerLine;
        this.newsListContent = newsListContent;
        this.newsCoordinator = newsCoordinator;
        this.playDetailParent = playDetailParent;
        this.toolbar = toolbar;
    }
}
