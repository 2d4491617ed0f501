/*
 * Holds the three views of the news list content: a container, the recycler view and a play-detail
 * root. They are final public fields, filled once by a subclass constructor.
 */
package app.news.databinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

@SuppressLint("UnknownNullness")
public abstract class NewsListContentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final COUIRecyclerView newsRecyclerView;

    @NonNull
    public final RelativeLayout playDetailRoot;

    /**
     * Stores its arguments in the order given; a subclass must match listContainer,
     * newsRecyclerView, playDetailRoot.
     */
    protected NewsListContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout listContainer, COUIRecyclerView newsRecyclerView,
            RelativeLayout playDetailRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listContainer = listContainer;
        this.newsRecyclerView = newsRecyclerView;
        this.playDetailRoot = playDetailRoot;
    }
}
