/*
 * Abstract binding base for a list page: a CoordinatorLayout root, a divider view, a
 * PageStateExceptionView and a FadingEdgeRecyclerView. The constructor forwards the component,
 * root and observed-field count to ViewDataBinding and stores the four views, which stay final for
 * the binding's life.
 */
package app.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.FadingEdgeRecyclerView;
import com.coloros.shortcuts.widget.PageStateExceptionView;

public abstract class FadingListBinding extends ViewDataBinding {
    public final View divider;
    public final CoordinatorLayout coordinatorLayout;
    public final FadingEdgeRecyclerView fadingRecyclerView;
    public final PageStateExceptionView pageStateView;

    protected FadingListBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorLayout, View divider, PageStateExceptionView pageStateView, FadingEdgeRecyclerView fadingRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.divider = divider;
        this.pageStateView = pageStateView;
        this.fadingRecyclerView = fadingRecyclerView;
    }
}
