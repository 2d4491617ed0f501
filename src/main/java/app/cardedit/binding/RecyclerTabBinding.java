/*
 * Holds typed references to a page with an app bar, a tab layout, a divider and two recycler
 * views, each stored as passed by a subclass.
 */
package app.cardedit.binding;

import android.view.View;

import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.tablayout.COUITabLayout;
import com.google.android.material.appbar.AppBarLayout;

public abstract class RecyclerTabBinding extends androidx.databinding.ViewDataBinding {

    /**
     * cardContainer and recyclerView share a type, so a subclass that passes them in the wrong
     * order compiles yet swaps the lists.
     */
    protected RecyclerTabBinding(Object bindingComponent, View root, int localFieldCount
            , AppBarLayout appBar
            , COUIRecyclerView cardContainer
            , COUITabLayout tabLayout
            , View dividerLine
            , COUIRecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.cardContainer = cardContainer;
        this.tabLayout = tabLayout;
        this.dividerLine = dividerLine;
        this.recyclerView = recyclerView;
    }
    public final AppBarLayout appBar;
    public final COUIRecyclerView cardContainer;
    public final COUITabLayout tabLayout;
    public final View dividerLine;
    public final COUIRecyclerView recyclerView;
}
