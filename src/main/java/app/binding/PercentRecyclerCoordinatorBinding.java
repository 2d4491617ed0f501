/*
 * Abstract binding that exposes a percent-width recycler view and the coordinator layout around it
 * as final fields. Subclasses find the two views and pass them in. The constructor stores both
 * after handing the root and field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

/**
 * 用于 COUIPercentWidthRecyclerView 的视图绑定 Model
 */
public abstract class PercentRecyclerCoordinatorBinding extends ViewDataBinding {
    @NonNull
    public final COUIPercentWidthRecyclerView recyclerView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    protected PercentRecyclerCoordinatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                COUIPercentWidthRecyclerView recyclerView, CoordinatorLayout coordinatorLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.coordinatorLayout = coordinatorLayout;
    }
}
