/*
 * Gathers the views of the news detail screen in one object. It holds the loading view,
 * containers, play-detail frame, recycler view and root frame. It also holds the app bar of an
 * included layout as a whole child binding rather than as single views.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.oplus.shortcuts.lab.pelbetix.CustomOverScrollRecycleView;

@SuppressLint("UnknownNullness")
public abstract class NewsDetailBinding extends ViewDataBinding {
    @NonNull
    public final AppBarWithDividerBinding appBarWithDivider;

    @NonNull
    public final LinearLayout loadingView;

    @NonNull
    public final RelativeLayout rootContainer;

    @NonNull
    public final FrameLayout playDetailParent;

    @NonNull
    public final CustomOverScrollRecycleView recyclerView;

    @NonNull
    public final FrameLayout newsRoot;

    /**
     * appBarWithDivider is a child binding, not a view, so the toolbar and divider are reached
     * through its own fields.
     */
    protected NewsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarWithDividerBinding appBarWithDivider, LinearLayout loadingView,
            RelativeLayout rootContainer, FrameLayout playDetailParent,
            CustomOverScrollRecycleView recyclerView,
            FrameLayout newsRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarWithDivider = appBarWithDivider;
        this.loadingView = loadingView;
        this.rootContainer = rootContainer;
        this.playDetailParent = playDetailParent;
        this.recyclerView = recyclerView;
        this.newsRoot = newsRoot;
    }
}
