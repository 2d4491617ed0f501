/*
 * Base binding exposing a recycler view and a frame layout as public final fields, each set once
 * by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

public abstract class RecyclerContainerBinding extends ViewDataBinding {
    public final COUIRecyclerView recyclerView;

    public final FrameLayout frame;

    /**
     * Takes the recycler view first and the frame second, and stores both as given.
     */
    protected RecyclerContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , COUIRecyclerView recyclerView, FrameLayout frame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.frame = frame;
    }
}
